/*
 * Parses one fixed ActiveItems JSON reply and checks three things. It checks how fromJSONString
 * links each stay item to a template, and how getItemsForType keeps the items of one type code. It
 * also checks how capitalised JSON keys are read into ActivatableAuthority's getters. Text that
 * cannot be parsed is expected to give null rather than throw.
 */
package com.obratra.android.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    /**
     * There are four stay items, one per linking case. Item 10 has a location template id. Item 11
     * has a location id of 0 and an embedded template. Item 12 has no location. Item 13 has a
     * template id, 3, that no template has, and a null permitType.
     */
    private static final String ITEMS = "{\"result\":\"SUCCESS\","
            + "\"itemTemplates\":[{\"templateID\":1,\"buttonText\":\"one\"},{\"templateID\":2,\"buttonText\":\"two\"}],"
            + "\"stayItems\":["
            + "{\"stayID\":10,\"permitType\":\"RES\",\"activeItemTemplateID\":1,\"location\":{\"activeItemTemplateID\":2}},"
            + "{\"stayID\":11,\"permitType\":\"VIS\",\"activeItemTemplateID\":1,\"location\":{\"activeItemTemplateID\":0},"
            + "\"template\":{\"templateID\":9,\"buttonText\":\"parsed\"}},"
            + "{\"stayID\":12,\"permitType\":\"RES\",\"activeItemTemplateID\":1},"
            + "{\"stayID\":13,\"permitType\":null,\"activeItemTemplateID\":3}]}";

    @Test
    public void fromJSONStringLinksEachItemToItsTemplate() {
        ActiveItems items = ActiveItems.fromJSONString(ITEMS);

        // the location's template id wins over the item's own
        assertSame(items.itemTemplates[1], items.stayItems[0].template);
        // a location with template id 0 keeps the parsed template
        assertEquals("parsed", items.stayItems[1].template.buttonText);
        // without a location the item's own id decides; an unknown id gives no template
        assertSame(items.itemTemplates[0], items.stayItems[2].template);
        assertNull(items.stayItems[3].template);
        // Input that is not JSON yields null, not an exception.
        assertNull(ActiveItems.fromJSONString("not json"));
    }

    @Test
    public void getItemsForTypeKeepsOnlyThatTypeAndSkipsItemsWithoutOne() {
        ActiveItems items = ActiveItems.fromJSONString(ITEMS);
        ActiveItemType type = ActiveItemType.fromJSONString("{\"typeCode\":\"RES\"}");

        // Only stays 10 and 12 have permitType RES. Stay 11 is VIS, and stay 13, with a null type,
        // is left out.
        ActiveItem[] found = items.getItemsForType(type);

        assertEquals(2, found.length);
        assertEquals(10, found[0].stayID);
        assertEquals(12, found[1].stayID);
        // An ActiveItems that has parsed no stay items gives an empty array, not null.
        assertEquals(0, new ActiveItems().getItemsForType(type).length);
    }

    @Test
    public void jsonNamesAreReadIntoActivatableAuthority() {
        // The keys here start with capitals, so this checks that they are mapped onto the getters
        // rather than expected in lower case.
        ActiveItems items = ActiveItems.fromJSONString("{\"activatableAuthorities\":[{\"AuthorityCode\":\"NTH\","
                + "\"AuthorityName\":\"North\",\"PortalUrl\":\"https://portal.obratra.com/n\","
                + "\"ProductDescription\":\"Visitor days\",\"TypeCode\":\"VIS\"}]}");

        ActivatableAuthority authority = items.activatableAuthorities[0];
        assertEquals("NTH", authority.getAuthorityCode());
        assertEquals("North", authority.getAuthorityName());
        assertEquals("https://portal.obratra.com/n", authority.getPortalUrl());
        assertEquals("Visitor days", authority.getProductDescription());
        assertEquals("VIS", authority.getTypeCode());
    }
}
