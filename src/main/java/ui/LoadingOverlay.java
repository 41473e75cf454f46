/*
 * Covers the screen with a progress view while work runs: show() makes the view visible and
 * topmost and makes the whole window ignore touches, and the returned handle's dismiss() hides the
 * view and lets touches through again.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Shows a progress view over the screen, which takes no touches until dismiss(). */
public class LoadingOverlay {
    private final Activity activity;
    private final View view;

    private LoadingOverlay(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static LoadingOverlay show(Activity activity, View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }
        // Set even when view is null, so touches stay blocked until dismiss() is called.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        return new LoadingOverlay(activity, view);
    }

    public void dismiss() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
