/*
 * Writes model objects into an Android Parcel and reads them back through each class's CREATOR,
 * checking that nulls and optional fields survive. The cases are a null date and a null field
 * style, and a null vehicle list that returns as an empty array. They also cover a location's
 * category and payment fields, and a permit's date parsed with the app's API JSON converter.
 */
package com.obratra.android.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ParcelRulesTest {

    /**
     * Writing leaves the data position at the end, so it is set back to 0 before reading. The
     * parcel is recycled once the copy is built.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void aNullDateTravelsAsMinusOneAndComesBackNull() {
        // No dateTimeUpdated is given, so it is null before writing and must be null again after
        // reading.
        ActiveItemTemplate template = ActiveItemTemplate.fromJSONString("{\"templateID\":4,\"details\":[{\"fieldType\":\"TEXT\",\"fieldStyle\":null}]}");

        ActiveItemTemplate copy = roundTrip(template, ActiveItemTemplate.CREATOR);

        assertEquals(4, copy.templateID);
        assertNull(copy.dateTimeUpdated);
        assertNull(copy.details[0].fieldStyle);
        assertEquals(ActiveItemTemplateDetails.FieldType.TEXT, copy.details[0].getFieldType());
    }

    @Test
    public void aNullVehicleListComesBackEmpty() {
        ActiveItemType type = ActiveItemType.fromJSONString("{\"typeCode\":\"RES\"}");

        ActiveItemType copy = roundTrip(type, ActiveItemType.CREATOR);

        assertEquals("RES", copy.typeCode);
        // The JSON omits recentActivatedVehicles, yet the copy is expected to hold an empty array
        // rather than null.
        assertEquals(0, copy.recentActivatedVehicles.length);
    }

    @Test
    public void aLocationKeepsItsCategoryAndPaymentDetails() {
        Location location = Location.fromJSONString("{\"locationCode\":\"NTH01\",\"category\":\"CAR_PARK\",\"paymentSchemes\":[\"CARD\"],\"hasCashless\":true,\"hasCashlessCasual\":true,\"what3WordsWords\":\"a.b.c\"}");

        Location copy = roundTrip(location, Location.CREATOR);

        assertEquals("CAR_PARK", copy.category);
        assertArrayEquals(new String[] {"CARD"}, copy.paymentSchemes);
        assertEquals(true, copy.hasCashless);
        assertEquals(true, copy.hasCashlessCasual);
        assertEquals("a.b.c", copy.what3WordsWords);
    }

    @Test
    public void permitDatesSurviveTheRoundTrip() {
        // Parsed with ApiClient's JSON converter, which turns the date string into the field's
        // value.
        ActivatablePermit permit = ApiClient.getJsonConverter().fromJson(
                "{\"typeCode\":\"VIS\",\"nextAvailablePurchaseDate\":\"2026-12-20T08:00:00\",\"allowTimeSelection\":true}", ActivatablePermit.class);

        ActivatablePermit copy = roundTrip(permit, ActivatablePermit.CREATOR);

        assertEquals(permit.nextAvailablePurchaseDate, copy.nextAvailablePurchaseDate);
        assertEquals(true, copy.allowTimeSelection);
        // Clearing the date on the original covers the null case of the same field.
        permit.nextAvailablePurchaseDate = null;
        assertNull(roundTrip(permit, ActivatablePermit.CREATOR).nextAvailablePurchaseDate);
    }
}
