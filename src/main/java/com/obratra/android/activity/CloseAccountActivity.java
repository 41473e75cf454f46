/*
 * Asks for confirmation in a dialog, then sends CloseAccount with the session key. On SUCCESS it
 * shows a toast, sets RESULT_OK and finishes. Any other outcome keeps the screen open and shows a
 * dialog with the server's description or the default message.
 */
package com.obratra.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;
import dialogs.DialogHelper;
import utils.ActivityHelper;

/**
 * Closes the member's account once they confirm; the caller gets RESULT_OK when it is closed.
 */
public class CloseAccountActivity extends ObraTraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        ActivityHelper.setupActionBar(this);
        findViewById(R.id.close_account_button).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        // Only the positive button sends the request. The negative button has no listener, so it
        // just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.account_close)
                .setMessage(R.string.close_account_confirm)
                .setPositiveButton(R.string.close_account_action, (dialog, which) -> closeAccount())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void closeAccount() {
        new ApiClient().closeAccount(this, ApiClient.getSessionKey(this), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                StandardResponse response = StandardResponse.fromJSONString(result);
                // A null parse result and a non-SUCCESS result both take the else branch. The null
                // check guards the read of resultDescription there.
                if (response != null && "SUCCESS".equals(response.result)) {
                    Toast.makeText(CloseAccountActivity.this, R.string.close_account_done, Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // When a response was parsed, its own description is shown. When none was
                    // parsed, the default error text is shown.
                    DialogHelper.create(CloseAccountActivity.this, response != null ? response.resultDescription : getString(R.string.error_default_message)).show();
                }
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                DialogHelper.create(CloseAccountActivity.this, getString(R.string.error_default_message)).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button leaves without closing the account, and no result is set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
