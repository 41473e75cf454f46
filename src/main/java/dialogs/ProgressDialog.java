/*
 * Wraps one AlertDialog built in create, the only way to get an instance. Because it is not
 * cancelable, back and outside touches do not close it; only Done does, calling the listener's
 * onDoneClicked. show and dismiss forward to the wrapped dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.obratra.android.R;

import listeners.ResultListener;

/** A finished step's message, with a Done button that calls onDoneClicked. */
public class ProgressDialog {
    private final AlertDialog dialog;

    private ProgressDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static ProgressDialog create(Context context, ResultListener listener, String title, String message) {
        return new ProgressDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.done, (dialog, which) -> listener.onDoneClicked())
                .create());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
