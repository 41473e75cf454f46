/*
 * Registration screen that collects a phone number, optionally pre-filled from the
 * "ARG_MOBILE_NUMBER" extra, checks it with Validators and sends it on a registration request
 * through ApiClient. The reply is parsed as a LoginResponse. On SUCCESS the reply is stored in
 * Session, the casual-account preference is cleared, the login listener is notified and a
 * completion dialog is shown. On AUTHENTICATION_FAILED the user is logged out, and on FAILED or
 * ERROR a retryable error dialog is shown. The activity passes itself to both dialogs: onRetry
 * dismisses the error dialog and resubmits, and onDoneClicked returns RESULT_OK to the caller.
 */
package com.obratra.android.activity;

import dialogs.DialogHelper;
import dialogs.ErrorDialog;
import dialogs.ProgressDialog;

import listeners.RegisterCallbacks;
import listeners.ResultListener;

import api.ApiClient;

import callbacks.LoginListener;

import utils.ActivityHelper;
import utils.ListenerHolder;
import utils.PreferenceStore;
import utils.Session;
import utils.Validators;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.io.Request.RegisterFromPayStayRequest;
import com.obratra.android.io.Response.LoginResponse;

public class RegisterActivity extends ObraTraActivity implements View.OnClickListener, RegisterCallbacks, ResultListener
{
    /**
     * One request object serves the whole activity; each submit only overwrites phoneNumber, so a
     * retry resends it with the field's current text.
     */
    private RegisterFromPayStayRequest registerRequest = new RegisterFromPayStayRequest();

    // UI references.
    private EditText phoneNumberField = null;
    /**
     * Holds the dialog last shown so onDoneClicked can dismiss it; each success replaces the
     * reference.
     */
    private ProgressDialog loadingDialog = null;
    /**
     * Holds the error dialog last shown so onRetry can dismiss it before resubmitting.
     */
    private ErrorDialog errorDialog = null;

    /*****************************************  Lifecycle events  *****************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ActivityHelper.setupActionBar(this);

        // Determine any values given via extras.
        Intent intent = getIntent();
        // Stays empty when there is no intent, no extras or no such key, so the field starts
        // blank.
        String mobileNumber = "";
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("ARG_MOBILE_NUMBER"))
            {
                mobileNumber = extras.getString("ARG_MOBILE_NUMBER");
            }
        }

        // Each view lookup is null-checked, so a missing view leaves that control unwired instead
        // of failing onCreate.
        phoneNumberField = (EditText) findViewById(R.id.phoneNumberField);
        if (phoneNumberField != null)
            phoneNumberField.setText(mobileNumber);

        Button submitButton = (Button) findViewById(R.id.buttonSubmitValues);
        if (submitButton != null)
            submitButton.setOnClickListener(this);

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        if (cancelButton != null)
            cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The action bar's home button closes the screen without setting a result.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*****************************************  Methods  *****************************************/

    @Override
    public void onClick(View view)
    {
        // Dispatches by view id; clicks from any other view using this listener do nothing.
        int i = view.getId();
        if (i == R.id.buttonSubmitValues) {
            submitRegistration();

        } else if (i == R.id.cancelButton) {
            finish();
        }
    }

    private void submitRegistration()
    {
        // An invalid number stops here, after isPhoneNumberValid has already shown its toast.
        if (!isPhoneNumberValid())
            return;

        // Complete new details on registration request.
        registerRequest.phoneNumber = phoneNumberField.getText().toString();

        // Perform registration request immediately.
        ApiClient apiClient = new ApiClient();
        // The request is serialised with toString and sent with the stored session key; the
        // outcome arrives in one of the two callbacks below.
        apiClient.send(this, registerRequest.toString(), ApiClient.getSessionKey(this), new ApiClient.ResponseCallback()
        {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType)
            {
                // Parse result value into the assumed login response.
                LoginResponse loginResponse = LoginResponse.fromJSONString(result);

                // Process the result.
                switch (loginResponse.result)
                {
                    case "SUCCESS":
                        // The stored response keeps the session's current login token instead of
                        // the token carried in the registration reply.
                        loginResponse.loginToken = Session.loginToken;

                        // Save updated details.
                        Session.loginResponse = loginResponse;

                        // Flag the account as no longer casual.
                        PreferenceStore.putBoolean(RegisterActivity.this, "PREFERENCE_CASUAL_ACCOUNT", false);

                        // Notify any listeners to authentication events.
                        LoginListener loginListener = ListenerHolder.loginListener;
                        // The listener is optional; with none registered, only the session and the
                        // preference change.
                        if (loginListener != null)
                            loginListener.onLoginStateChanged();

                        // The activity stays open until the user confirms this dialog, which leads
                        // to onDoneClicked and RESULT_OK.
                        showLoadingFromInner(RegisterActivity.this);
                        break;

                    // A rejected session logs out through the listener; no dialog is shown here,
                    // and nothing visible happens when no listener is set.
                    case "AUTHENTICATION_FAILED":
                        if (ListenerHolder.loginListener != null)
                            ListenerHolder.loginListener.logout();
                        break;

                    // FAILED and ERROR share one branch; a result string matching no case falls
                    // out of the switch with no action.
                    case "FAILED":
                    case "ERROR":
                        // Display the error message, and allow details to be edited.
                        String errorMessage = loginResponse.resultDescription;
                        // A null or empty description is replaced by the default error text.
                        if (errorMessage == null || errorMessage.equals("")) {
                            errorMessage = getString(R.string.error_default_message);
                        }

                        showErrorMessage(RegisterActivity.this, errorMessage);
                        break;
                }
            }

            // Transport failures show a one-off dialog from DialogHelper instead of the retryable
            // ErrorDialog.
            @Override
            public void errorHappened(String errorCode, ApiClient.ErrorType errorType)
            {
                // Handle error scenarios.
                DialogHelper.create(RegisterActivity.this,
                        getString(R.string.error_registration_request)).show();
            }
        });
    }

    /**
     * Static bridge used from the anonymous callback with RegisterActivity.this; it only forwards
     * to the instance method.
     */
    private static void showErrorMessage(RegisterActivity parent, String errorMessage)
    {
        parent.showErrorDialog(errorMessage);
    }

    private void showErrorDialog(String errorMessage)
    {
        // A new dialog is built on every error and replaces errorDialog, so onRetry dismisses only
        // the newest one.
        errorDialog = ErrorDialog.create(this, this,
                                    getString(R.string.dialog_title_registration),
                                    errorMessage);
        errorDialog.show();
    }

    /**
     * Static bridge used from the anonymous callback; it forwards to showLoadingDialog.
     */
    private static void showLoadingFromInner(RegisterActivity parent)
    {
        parent.showLoadingDialog();
    }

    private void showLoadingDialog()
    {
        loadingDialog = ProgressDialog.create(this, this,
                                    getString(R.string.dialog_title_registration_success),
                                    getString(R.string.dialog_message_registration_complete));
        loadingDialog.show();
    }

    /*****************************************  Validation  *****************************************/

    private boolean isPhoneNumberValid()
    {
        // Without a field there is nothing to check, so the method returns true; otherwise it
        // returns the validator's verdict and shows a short toast when that verdict is false.
        if (phoneNumberField != null)
        {
            boolean valid = Validators.isValidPhone(phoneNumberField.getText().toString());
            if (!valid) {
                Toast.makeText(this, R.string.error_invalid_phone_number, Toast.LENGTH_SHORT).show();
            }

            return valid;
        }

        return true;
    }

    /*****************************************  Callbacks  *****************************************/

    @Override
    public void onRetry()
    {
        // The old error dialog is removed first, so a second failure does not leave it on screen
        // behind the new one.
        if (errorDialog != null)
            errorDialog.dismiss();

        submitRegistration();
    }

    @Override
    public void onDoneClicked()
    {
        if (loadingDialog != null)
            loadingDialog.dismiss();

        // Close off and return to the calling activity.
        setResult(RESULT_OK);
        // RESULT_OK carries no data; it only tells the caller that registration completed.
        finish();
    }
}
