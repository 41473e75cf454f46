package p0;

import android.app.Activity;

/** Stand-in for the location services' entry point: the location client of an activity. */
public final class e_2 {
    private e_2() {
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }
}
