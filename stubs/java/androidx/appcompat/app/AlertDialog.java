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

        public Builder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Returns the framework's dialog, where the library's builder returns its own AlertDialog
         * type.
         */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
