/*
 * Changes the logged-in member's PIN. The fields are checked locally first. Then a PINChange
 * carrying the session username goes to the server with the session key. On SUCCESS the new PIN is
 * stored in Session and the screen finishes with RESULT_OK. AUTHENTICATION_FAILED logs out through
 * the registered listener and closes the screen. Any other result shows the server's description,
 * while an unparsed answer or network error shows the default message.
 */
package com.obratra.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.io.Request.PINChange;
import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;
import callbacks.LoginListener;
import dialogs.DialogHelper;
import utils.ActivityHelper;
import utils.ListenerHolder;
import utils.Session;

/**
 * Changes the member's PIN: the current one, and the new one typed twice.
 */
public class ChangePasswordActivity extends ObraTraActivity {
    private EditText currentPinField;
    private EditText newPinField;
    private EditText confirmPinField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ActivityHelper.setupActionBar(this);
        currentPinField = findViewById(R.id.current_pin);
        newPinField = findViewById(R.id.new_pin);
        confirmPinField = findViewById(R.id.confirm_pin);
        findViewById(R.id.change_pin_button).setOnClickListener(v -> changePin());
    }

    private void changePin() {
        PINChange request = new PINChange();
        request.username = Session.username;
        request.currentPIN = currentPinField.getText().toString();
        request.newPIN = newPinField.getText().toString();
        // The empty check runs before the mismatch check. Either failure shows a toast and sends
        // nothing.
        if (request.currentPIN.isEmpty() || request.newPIN.isEmpty()) {
            Toast.makeText(this, R.string.change_pin_enter_all, Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirmation is only compared with the new PIN and is never put into the request.
        if (!request.newPIN.equals(confirmPinField.getText().toString())) {
            Toast.makeText(this, R.string.change_pin_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        new ApiClient().changePin(this, request.toString(), ApiClient.getSessionKey(this), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                StandardResponse response = StandardResponse.fromJSONString(result);
                if (response == null) {
                    DialogHelper.create(ChangePasswordActivity.this, getString(R.string.error_default_message)).show();
                } else if ("SUCCESS".equals(response.result)) {
                    // Session.pin changes only after the server confirms. A failed change leaves
                    // the old PIN in place.
                    Session.pin = request.newPIN;
                    Toast.makeText(ChangePasswordActivity.this, R.string.change_pin_done, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else if ("AUTHENTICATION_FAILED".equals(response.result)) {
                    // No listener may be registered. The screen finishes either way, so the member
                    // does not stay on a screen whose session was refused.
                    LoginListener listener = ListenerHolder.loginListener;
                    if (listener != null) {
                        listener.logout();
                    }
                    finish();
                } else {
                    DialogHelper.create(ChangePasswordActivity.this, response.resultDescription).show();
                }
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                DialogHelper.create(ChangePasswordActivity.this, getString(R.string.error_default_message)).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes the screen, the same as going back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
