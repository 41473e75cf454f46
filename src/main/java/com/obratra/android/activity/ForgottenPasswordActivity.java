/*
 * Collects a username and asks the server, through ApiClient.sendForgottenPin, to send a PIN reset
 * for it. onCreate prefills the field from the "username" intent extra and routes both the reset
 * button and the field's editor actions into requestPinReset. requestPinReset checks the trimmed
 * text, builds a forgotten-type PINChange request and shows a loading overlay. Both callbacks
 * dismiss that overlay first; receivedResult then turns the server's result string into a logout,
 * a toast, or a confirmation dialog whose OK button finishes the activity.
 */
package com.obratra.android.activity;

import dialogs.DialogHelper;
import ui.LoadingOverlay;

import callbacks.LoginListener;

import utils.ActivityHelper;
import utils.ListenerHolder;

import api.ApiClient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.io.Request.PINChange;
import com.obratra.android.io.Response.StandardResponse;

public class ForgottenPasswordActivity extends ObraTraActivity implements View.OnClickListener {
    /**
     * Set from the "username" intent extra in onCreate and otherwise left as the empty string; it
     * is only copied into the field, and submission reads the field instead.
     */
    public String username = "";
    private EditText usernameField = null;
    private View progressView = null;

    /**
     * True only when the field exists and holds non-blank text, so input such as "   " trims to
     * empty and counts as missing.
     */
    private boolean hasUsername() {
        EditText u = this.usernameField;
        return u != null && !u.getText().toString().trim().isEmpty();
    }

    // Submit on the reset action or the keyboard's "done" action
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != 2131296953 && actionId != EditorInfo.IME_ACTION_DONE) return false;
        requestPinReset();
        return true;
    }

    /**
     * The check comes first so the user gets a toast instead of a request with an empty username.
     * The text is trimmed again before it goes into the request, so " bob " is sent as "bob". The
     * overlay handle is final so both callbacks below can dismiss it.
     */
    private void requestPinReset() {
        if (!hasUsername()) {
            Toast.makeText(this, R.string.mip_enter_username, Toast.LENGTH_SHORT).show();
            return;
        }
        EditText field = this.usernameField;
        if (field == null) return;
        final String uname = field.getText().toString().trim();
        PINChange request = new PINChange();
        request.changeType = PINChange.CHANGE_TYPE_FORGOTTEN;
        request.username = uname;
        final LoadingOverlay overlay = LoadingOverlay.show(this, this.progressView);
        // The request is sent as its string form, and its outcome is handled in receivedResult or
        // errorHappened below.
        new ApiClient().sendForgottenPin(this, request.toString(), null, new ApiClient.ResponseCallback() {
            // Runs when the success dialog's OK button is pressed. No result code is set before
            // finish, so the caller receives RESULT_CANCELED.
            private void onSuccessDialogDismissed(DialogInterface dialog, int option) {
                ForgottenPasswordActivity.this.finish();
            }
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                overlay.dismiss();
                // Only responses tagged forgottenPIN are parsed; any other tag is dropped with
                // nothing shown beyond the overlay going away.
                if (errorType != ApiClient.ErrorType.forgottenPIN) return;
                StandardResponse response = StandardResponse.fromJSONString(result);
                String status = response.result;
                switch (status) {
                    // An authentication failure asks the shared login listener, when one is
                    // registered, to log the user out; with no listener the response is ignored.
                    case "AUTHENTICATION_FAILED":
                        LoginListener loginListener = ListenerHolder.loginListener;
                        if (loginListener != null) {
                            loginListener.logout();
                            return;
                        }
                        return;
                    case "ERROR": case "FAILED":
                        Toast.makeText(ForgottenPasswordActivity.this, response.resultDescription, Toast.LENGTH_SHORT).show();
                        return;
                    case "SUCCESS":
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ForgottenPasswordActivity.this);
                        dialog.setMessage(R.string.pin_reset_sent);
                        dialog.setPositiveButton(R.string.ok, (d, w) -> onSuccessDialogDismissed(d, w));
                        dialog.show();
                        return;
                    // Unrecognised statuses are shown the same way as ERROR and FAILED, using the
                    // server's description text.
                    default:
                        Toast.makeText(ForgottenPasswordActivity.this, response.resultDescription, Toast.LENGTH_SHORT).show();
                        return;
                }
            }
            @Override
            public void errorHappened(String result, ApiClient.ErrorType errorType) {
                overlay.dismiss();
                // Request failures show a generic failure dialog built from a string resource; the
                // server's text in result is not shown.
                DialogHelper.create(ForgottenPasswordActivity.this, ForgottenPasswordActivity.this.getString(R.string.pin_reset_request_failed)).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.parentOnBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reset_password_button) {
            requestPinReset();
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.setContentView(R.layout.activity_forgotten_password);
        ActivityHelper.setupActionBar(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            BaseBundle extras = intent.getExtras();
            // containsKey is checked first because get on a missing key would return null and the
            // toString call would then throw.
            if (extras != null && extras.containsKey("username")) {
                this.username = extras.get("username").toString();
            }
        }
        this.progressView = this.findViewById(R.id.reset_pin_progress);
        // Make reset pin button submit
        Button btnResetPIN = (Button) this.findViewById(R.id.reset_password_button);
        if (btnResetPIN != null) {
            btnResetPIN.setOnClickListener(this);
        }
        // Show username if there is one
        this.usernameField = (EditText) this.findViewById(R.id.forgotten_password_field);
        // Editor actions on the username field go through the same submit path as a click.
        if (this.usernameField != null)
            this.usernameField.setOnEditorActionListener((v, id, evt) -> onEditorAction(v, id, evt));
        String unText = this.username;
        // Prefilling the field lets a user who arrived with a known username submit without
        // typing.
        if (unText != null && this.usernameField != null) {
            this.usernameField.setText(unText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        // Neither this path nor the success path sets RESULT_OK, so the caller always sees a
        // cancelled result from this screen.
        this.setResult(RESULT_CANCELED);
        this.finish();
        return true;
    }
}
