package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.obratra.android.R;

/** Plain message dialogs. */
public class DialogHelper {

    /** A dialog with the text and an OK button that closes it; the caller shows it. */
    public static AlertDialog create(Context context, String text) {
        return new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
