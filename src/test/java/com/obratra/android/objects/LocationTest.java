/*
 * Checks Location's distance helpers under Robolectric against one fixed reference point built by
 * here(). sortByDistance is expected to reorder the given array in place, nearest first, and
 * getDistanceString to give miles to one decimal place, or an empty string when either position is
 * missing.
 */
package com.obratra.android.objects;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Builds a Location holding only the code and coordinates, which are the only fields these
     * tests read, by setting them directly.
     */
    private static Location at(String code, double latitude, double longitude) {
        Location location = new Location();
        location.locationCode = code;
        location.latitude = latitude;
        location.longitude = longitude;
        return location;
    }

    private static android.location.Location here() {
        android.location.Location here = new android.location.Location("");
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        return here;
    }

    @Test
    public void sortByDistancePutsTheNearestFirst() {
        // All three share the reference longitude, so their order depends only on the latitude
        // gap: 0.01 for NEAR, 0.3 for MID and 1.0 for FAR.
        Location[] locations = {at("FAR", 52.5, -0.12), at("NEAR", 51.51, -0.12), at("MID", 51.8, -0.12)};

        Location.sortByDistance(here(), locations);

        assertEquals("NEAR", locations[0].locationCode);
        assertEquals("MID", locations[1].locationCode);
        assertEquals("FAR", locations[2].locationCode);
    }

    @Test
    public void getDistanceStringGivesMilesWithOneDecimalOrNothingWithoutCoordinates() {
        Context context = RuntimeEnvironment.getApplication();
        // a tenth of a degree of latitude is about 6.9 miles
        assertEquals("6.9 miles", at("A", 51.6, -0.12).getDistanceString(here(), context));
        // The test expects an empty string when the location's latitude is 0, which counts as
        // having no coordinates, and also when the current position is null.
        assertEquals("", at("B", 0, -0.12).getDistanceString(here(), context));
        assertEquals("", at("C", 51.6, -0.12).getDistanceString(null, context));
    }
}
