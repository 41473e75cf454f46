package com.google.android.play.core.appupdate;

/** Stand-in for the app store's update information: the update availability. */
public final class AppUpdateInfo {
    private final int availability;

    AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    /** 1: no update, 2: an update is available. */
    public int updateAvailability() {
        return availability;
    }
}
