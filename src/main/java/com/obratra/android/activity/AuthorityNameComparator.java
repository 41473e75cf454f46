package com.obratra.android.activity;

import N1.TextCollator;

import com.obratra.android.objects.ActivatableAuthority;

import java.util.Comparator;

/**
 * Orders authorities by name through TextCollator. Both arguments must be ActivatableAuthority, or
 * the cast throws.
 */
public final class AuthorityNameComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return TextCollator.compare(((ActivatableAuthority)a).getAuthorityName$app_StandardRelease(), ((ActivatableAuthority)b).getAuthorityName$app_StandardRelease());
    }
}
