package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the support library's alert dialog, handing on to the framework's. */
public final class AlertDialog {
    private AlertDialog() {
    }

    public static final class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setTitle */
        public Builder k(int title) {
            builder.setTitle(title);
            return this;
        }

        /** setMessage */
        public Builder f(int message) {
            builder.setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public Builder i(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public Builder g(int text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** show */
        public android.app.AlertDialog m() {
            return builder.show();
        }
    }
}
