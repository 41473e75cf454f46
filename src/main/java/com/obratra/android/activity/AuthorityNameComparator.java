package com.obratra.android.activity;

import kotlin.comparisons.ComparisonsKt;

import com.obratra.android.objects.ActivatableAuthority;

import java.util.Comparator;

/**
 * Orders authorities by name through the Kotlin runtime's compareValues (nulls first). Both arguments must be ActivatableAuthority, or
 * the cast throws.
 */
public final class AuthorityNameComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((ActivatableAuthority)a).getAuthorityName(), ((ActivatableAuthority)b).getAuthorityName());
    }
}
