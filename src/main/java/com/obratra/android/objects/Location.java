/*
 * Models one location, filled from JSON with fromJSONString or rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order. Distance helpers convert the
 * Android distance between coordinates from metres to miles; sortByDistance orders arrays with
 * those helpers, and findInArray looks locations up by ID. toLocation turns the stored coordinates
 * into an android.location.Location for these calculations.
 */
package com.obratra.android.objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obratra.android.R;
import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 The Location object is a single location
 **/
public class Location extends StandardResponse implements Parcelable {

    public int locationID = 0;
    public String locationCode = "";
    public String locationName = "";
    public String areaName = "";
    public String authorityCode = "";
    public String postcode = "";
    public int spaces = 0;
    public int activeItemTemplateID = 0;
    public int startDaysAgo = 0;
    /**
     * A latitude or longitude of exactly 0 is treated by the distance methods as having no
     * position.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String category = "";
    public String[] paymentSchemes = null;
    public boolean hasCashless = false;
    public boolean hasCashlessCasual = false;
    public TariffDetail[] tariffDetails = null;
    public LocationComment[] comments = null;
    public String what3WordsWords = "";

    public Location() {

        super();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Any field added, removed or
     * reordered must change in both places.
     */
    private Location(Parcel in) {
        this.locationID = in.readInt();
        this.locationCode = in.readString();
        this.locationName = in.readString();
        this.areaName = in.readString();
        this.authorityCode = in.readString();
        this.postcode = in.readString();
        this.spaces = in.readInt();
        this.activeItemTemplateID = in.readInt();
        this.startDaysAgo = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.category = in.readString();
        this.paymentSchemes = in.createStringArray();
        // Booleans travel as ints: 1 for true and 0 for false.
        this.hasCashless = in.readInt() != 0;
        this.hasCashlessCasual = in.readInt() != 0;
        this.tariffDetails = in.createTypedArray(TariffDetail.CREATOR);
        this.comments = in.createTypedArray(LocationComment.CREATOR);
        this.what3WordsWords = in.readString();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     Merges a JSON string into a new instance of Location.
     @param jsonString The JSON String containing the Location object.
     @return A new instance of Location, or null if parsing fails.
     */
    public static Location fromJSONString(String jsonString) {

        Location location = null;

        try {
            location = ApiClient.getJsonConverter().fromJson(jsonString, Location.class);
        } catch (Exception ex) {

        }

        return location;
    }

    /**
     * Sorts the array in place by getDistance from mLastLocation, with Double.compare comparing the two
     * distances. Nothing happens if either argument is null.
     */
    public static void sortByDistance(android.location.Location mLastLocation, Location[] potentialLocations) {
        if (mLastLocation == null) {
            return;
        }

        if (potentialLocations == null) {
            return;
        }

        // Array elements must be non-null. Locations without coordinates measure as 0 and so sort
        // first. Arrays.sort on objects is stable, so equal distances keep their original order.
        Arrays.sort(potentialLocations, (location1, location2) -> {
            double distanceLocation1 = location1.getDistance(mLastLocation);
            double distanceLocation2 = location2.getDistance(mLastLocation);
            return Double.compare(distanceLocation1, distanceLocation2);
        });
    }

    /**
     * Returns the first location whose ID matches, or null when none matches or the array is null.
     */
    public static Location findInArray(Location[] locationArray, int locationID) {
        if (locationArray == null) {
            return null;
        }
        for (Location location : locationArray) {
            if (location.locationID == locationID) {
                return location;
            }
        }
        return null;
    }

    public String getDistanceString(android.location.Location currentLocation, Context context) {
        if (currentLocation == null) {
            return "";
        }
        // This returns an empty string instead of a distance, so no text is shown for a missing
        // position.
        if ((this.latitude == 0) || (this.longitude == 0)) {
            return "";
        }

        float distance = currentLocation.distanceTo(this.toLocation());
        // Multiplying metres by 1.09361 gives yards, and dividing by 1760 gives miles. For
        // example, 2414 m becomes about 2640 yards, which is about 1.49998 miles.
        float distanceMiles = (distance * 1.09361f) / 1760;

        // "#.#" keeps at most one decimal and drops a trailing zero. Continuing the example,
        // 1.49998 becomes "1.5" and 2.0 becomes "2", each followed by the localized miles label.
        DecimalFormat df = new DecimalFormat("#.#");
        String distanceString = String.format("%s %s", df.format(distanceMiles), context.getString(R.string.ui_miles));

        return distanceString;
    }

    /**
     Gets the distance between this location and another
     @param currentLocation The current location to calculate from
     @return The distance in miles
     */
    public double getDistance(android.location.Location currentLocation) {
        if (currentLocation == null) {
            return 0;
        }
        // This returns 0, the same value as a real zero distance, so callers cannot tell the two
        // cases apart.
        if ((this.latitude == 0) || (this.longitude == 0)) {
            return 0;
        }

        float distance = currentLocation.distanceTo(this.toLocation());
        distance = distance * 1.09361f;
        // The float result in miles is widened to double on return.
        return distance / 1760;
    }

    public String getShortcutID() {
        return String.format("SHORTCUT_CREATE_STAY_%s", locationCode);
    }

    public android.location.Location toLocation() {

        // The provider name is empty because the object only carries coordinates for distanceTo.
        android.location.Location location = new android.location.Location("");
        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);

        return location;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.locationID);
        dest.writeString(this.locationCode);
        dest.writeString(this.locationName);
        dest.writeString(this.areaName);
        dest.writeString(this.authorityCode);
        dest.writeString(this.postcode);
        dest.writeInt(this.spaces);
        dest.writeInt(this.activeItemTemplateID);
        dest.writeInt(this.startDaysAgo);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.category);
        dest.writeStringArray(this.paymentSchemes);
        dest.writeInt(this.hasCashless ? 1 : 0);
        dest.writeInt(this.hasCashlessCasual ? 1 : 0);
        dest.writeTypedArray(this.tariffDetails, flags);
        dest.writeTypedArray(this.comments, flags);
        dest.writeString(this.what3WordsWords);
    }
}
