package S0;

import android.content.Context;

/**
 * Stand-in for the app store's in-app update service. There is no store here: every check answers
 * "no update" (availability 1) unless a test sets updateAvailability (2: an update is available).
 */
public final class c_2 {
    public static int updateAvailability = 1;

    private c_2() {
    }

    /** The update manager for this context. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** The check for update information. */
    public Check a() {
        return new Check();
    }

    /** A check in progress; its listener gets the update information. */
    public static final class Check {
        public void d(Listener listener) {
            listener.onSuccess(new a_2(updateAvailability));
        }
    }

    public interface Listener {
        void onSuccess(Object info);
    }
}
