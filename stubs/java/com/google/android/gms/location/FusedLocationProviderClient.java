package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the location services' client: the device's last known location, the newest the
 * framework's LocationManager has from its GPS or network provider (null when there is none or
 * the app may not read it).
 */
public final class FusedLocationProviderClient {
    private final Activity activity;

    FusedLocationProviderClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException notAllowed) {
                // no permission, or no such provider: this one gives nothing
            }
        }
        return new Task<>(newest);
    }
}
