package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's app-wide night mode: AppCompatActivity applies the mode set
 * here to each activity it creates (-1 follow the device, 1 no, 2 yes), and a changed mode
 * rebuilds the activities already running.
 */
public final class AppCompatDelegate {
    static int defaultNightMode = -1;

    /** The process's application and its running activities; a new application starts anew. */
    private static Context application;
    private static final List<Activity> activities = new ArrayList<>();

    private AppCompatDelegate() {
    }

    static void onCreated(Activity activity, Context applicationContext) {
        if (applicationContext != application) {
            application = applicationContext;
            activities.clear();
            defaultNightMode = -1;
        }
        activities.add(activity);
    }

    static void onDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /** A changed mode rebuilds the running activities once this call returns. */
    public static void setDefaultNightMode(int mode) {
        if (mode == defaultNightMode) {
            return;
        }
        defaultNightMode = mode;
        Handler mainThread = new Handler(Looper.getMainLooper());
        for (Activity activity : activities) {
            mainThread.post(() -> {
                if (!activity.isDestroyed()) {
                    activity.recreate();
                }
            });
        }
    }
}
