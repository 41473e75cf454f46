package androidx.core.content;

import android.content.Context;

/** Stand-in for the support library's context helpers, handing on to the framework. */
public final class a_2 {
    private a_2() {
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** getColor */
    public static int b(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
