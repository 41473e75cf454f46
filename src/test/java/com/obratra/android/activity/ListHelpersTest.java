/*
 * Checks two small helpers. AuthorityNameComparator must order ActivatableAuthority objects by
 * name. ObjectLists.listOf must keep the argument order, return a list that refuses additions, and
 * reject a null element.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.obratra.android.objects.ActivatableAuthority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ListHelpersTest {

    /**
     * Builds the authority through the app's own JSON converter from a one-field object, so only
     * the name is set.
     */
    private static ActivatableAuthority named(String name) {
        return ApiClient.getJsonConverter().fromJson("{\"AuthorityName\":\"" + name + "\"}", ActivatableAuthority.class);
    }

    @Test
    public void authorityNameComparatorOrdersByName() {
        ActivatableAuthority[] authorities = {named("Westfield"), named("Avon"), named("Kent")};

        // Input order is Westfield, Avon, Kent; sorting by name must give Avon, Kent, Westfield.
        Arrays.sort(authorities, new AuthorityNameComparator());

        assertEquals("Avon", authorities[0].getAuthorityName());
        assertEquals("Kent", authorities[1].getAuthorityName());
        assertEquals("Westfield", authorities[2].getAuthorityName());
    }

    @Test
    public void listOfKeepsTheOrderAndRejectsANull() {
        List list = ObjectLists.listOf("a", "b", "c");

        assertEquals(Arrays.asList("a", "b", "c"), list);
        // The list is unmodifiable: add throws instead of growing it, and a null argument fails at
        // creation.
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(NullPointerException.class, () -> ObjectLists.listOf("a", null, "c"));
    }
}
