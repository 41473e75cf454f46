/*
 * Lets the signed-in member edit name, email and phone, prefilled from
 * Session.loginResponse.memberDetails. The save button runs saveDetails, which checks the contact
 * fields with validateInputs and sends the four values. On a SUCCESS reply it copies them back
 * into the session, sets RESULT_OK and closes; any other reply, or a transport error, shows the
 * save error and keeps the screen open. Back and the toolbar home button both go through
 * parentOnBackPressed.
 */
package com.obratra.android.activity;

import dialogs.DialogHelper;

import api.ApiClient;

import utils.ActivityHelper;
import utils.Session;
import utils.Validators;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obratra.android.R;
import com.obratra.android.io.Request.SaveMemberDetailsRequest;
import com.obratra.android.io.Response.LoginResponse;
import com.obratra.android.io.Response.StandardResponse;

public final class PersonalDetailsActivity extends ObraTraActivity {

    /**
     * Set in onCreate. saveDetails and validateInputs read them, so they assume onCreate found all
     * four views.
     */
    private EditText forenameInput;
    private EditText surnameInput;
    private EditText phoneInput;
    private EditText emailInput;

    /**
     * errorCode is a string resource id, shown as the message of a helper dialog.
     */
    private final void showErrorMessage(int errorCode) {
        DialogHelper.create(this, this.getString(errorCode)).show();
    }

    private static final void onSaveClicked(PersonalDetailsActivity activity, View v) {
        activity.saveDetails();
    }

    /**
     * Forename and surname are sent as typed with no check; only the contact fields are validated.
     */
    private final void saveDetails() {
        if (!this.validateInputs()) {
            return;
        }

        final SaveMemberDetailsRequest request = new SaveMemberDetailsRequest();
        request.setForename(forenameInput.getText().toString());
        request.setSurname(surnameInput.getText().toString());
        request.setEmailAddress(emailInput.getText().toString());
        request.setPhoneNumber(phoneInput.getText().toString());

        ApiClient.ResponseCallback handler = new ApiClient.ResponseCallback() {
            // A transport error leaves the screen open with the save error.
            @Override
            public void errorHappened(String result, ApiClient.ErrorType responseType) {
                showErrorMessage(R.string.DetailsSaveError);
            }

            @Override
            public void receivedResult(String result, ApiClient.ErrorType responseType) {
                StandardResponse response = StandardResponse.fromJSONString(result);
                // Any result other than SUCCESS, including a missing one, shows the save error.
                if (!Intrinsics.areEqual(response.result, "SUCCESS")) {
                    DialogHelper.create(PersonalDetailsActivity.this, PersonalDetailsActivity.this.getString(R.string.DetailsSaveError)).show();
                } else {
                    // update the session with the new details
                    Session.loginResponse.memberDetails.forename = request.getForename();
                    Session.loginResponse.memberDetails.surname = request.getSurname();
                    Session.loginResponse.memberDetails.email = request.getEmailAddress();
                    // The phone input is saved back to memberNumber, the same field onCreate loads
                    // it from.
                    Session.loginResponse.memberDetails.memberNumber = request.getPhoneNumber();

                    Toast.makeText(PersonalDetailsActivity.this, PersonalDetailsActivity.this.getString(R.string.DetailsSaveOK), Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller the details were saved.
                    PersonalDetailsActivity.this.setResult(RESULT_OK);
                    PersonalDetailsActivity.this.finish();
                }
            }
        };

        (new ApiClient()).saveMemberDetails(this, request.toString(), ApiClient.getSessionKey(this), handler);
    }

    /**
     * Needs at least one of phone and email, and each one given must pass its validator. Checks
     * run in order and stop at the first failure, so with a bad email and a bad phone only the
     * email error shows. Text is not trimmed before the checks.
     */
    private boolean validateInputs() {
        String phone = phoneInput.getText().toString();
        String email = emailInput.getText().toString();

        if (phone.length() == 0 && email.length() == 0) {
            this.showErrorMessage(R.string.ErrorNoContactDetails);
            return false;
        } else if (email.length() > 0 && !Validators.isValidEmail(email)) {
            this.showErrorMessage(R.string.ErrorEmailAddress);
            return false;
        } else if (phone.length() > 0 && !Validators.isValidPhone(phone)) {
            this.showErrorMessage(R.string.ErrorPhoneNumber);
            return false;
        } else {
            return true;
        }
    }

    /**
     * System back goes through parentOnBackPressed, as the toolbar home button does.
     */
    @Override
    public void onBackPressed() {
        parentOnBackPressed();
    }

    /**
     * Loads the session's member details into the four inputs; the phone input shows memberNumber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personal_details);
        ActivityHelper.setupActionBar(this);

        Button saveButton = findViewById(R.id.saveButton);
        if (saveButton != null) {
            saveButton.setOnClickListener(v -> onSaveClicked(this, v));
        }

        // Assumes Session.loginResponse.memberDetails is already set.
        LoginResponse.Member memberDetails = Session.loginResponse.memberDetails;

        forenameInput = findViewById(R.id.forenameInput);
        forenameInput.setText(memberDetails.forename);

        surnameInput = findViewById(R.id.surnameInput);
        surnameInput.setText(memberDetails.surname);

        emailInput = findViewById(R.id.emailInput);
        emailInput.setText(memberDetails.email);

        phoneInput = findViewById(R.id.phoneInput);
        phoneInput.setText(memberDetails.memberNumber);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            parentOnBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
