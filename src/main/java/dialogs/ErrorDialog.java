/*
 * Wraps one AlertDialog built in create, the only way to get an instance, since the constructor is
 * private. Retry calls the callbacks' onRetry and Cancel just closes. show and dismiss forward to
 * the wrapped dialog, so the same instance can be shown again.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.obratra.android.R;

import listeners.RegisterCallbacks;

/** A failure's message, with Retry, which calls onRetry, and Cancel. */
public class ErrorDialog {
    private final AlertDialog dialog;

    private ErrorDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static ErrorDialog create(Context context, RegisterCallbacks callbacks, String title, String message) {
        return new ErrorDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.retry, (dialog, which) -> callbacks.onRetry())
                .setNegativeButton(R.string.cancel, null)
                .create());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
