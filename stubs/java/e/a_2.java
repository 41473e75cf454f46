package e;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the support library's resource helper, handing on to the framework. */
public final class a_2 {
    private a_2() {
    }

    /** getDrawable */
    public static Drawable b(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}
