package com.google.android.play.core.appupdate;

import android.content.Context;

/** Stand-in for the app store's update service factory: the update manager for a context. */
public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
