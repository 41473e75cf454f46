package com.google.android.gms.location;

import android.app.Activity;

/** Stand-in for the location services' entry point: the location client of an activity. */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
