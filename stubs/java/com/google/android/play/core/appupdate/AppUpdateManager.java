package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the app store's in-app update service. There is no store here: every check answers
 * "no update" (availability 1) unless a test sets updateAvailability (2: an update is available).
 */
public final class AppUpdateManager {
    public static int updateAvailability = 1;

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(updateAvailability));
    }
}
