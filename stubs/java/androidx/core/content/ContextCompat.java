package androidx.core.content;

import android.content.Context;

/** Stand-in for the support library's context helpers, handing on to the framework. */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
