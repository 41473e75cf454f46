/*
 * Shows the member from Session.loginResponse and passes button taps to callbacks set by the host.
 * Each callback is a public field that starts as null, and a tap with no callback set does
 * nothing. Details are filled in onResume rather than onCreateView, so they are refreshed every
 * time the screen resumes.
 */
package com.obratra.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obratra.android.R;
import com.obratra.android.io.Response.LoginResponse;

import callbacks.AccountListener;
import callbacks.LoginListener;
import utils.Session;

/**
 * The logged-in member's details, with the way to edit them, change the PIN or close the account.
 */
public class AccountDetailsFragment extends Fragment {
    /**
     * Closing the account goes through closeAccountCallback. Personal details and PIN change go
     * through updateDetailsCallback. The host may assign the same listener to both.
     */
    public AccountListener closeAccountCallback = null;
    public AccountListener updateDetailsCallback = null;
    public LoginListener loginCallback = null;

    /**
     * Returns null when there is no login response or it has no member details.
     */
    private static LoginResponse.Member member() {
        return Session.loginResponse != null ? Session.loginResponse.memberDetails : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_details, container, false);
        view.findViewById(R.id.personal_details_button).setOnClickListener(v -> {
            if (this.updateDetailsCallback != null) this.updateDetailsCallback.openPersonalDetails();
        });
        view.findViewById(R.id.change_pin_button).setOnClickListener(v -> {
            // Passes this fragment to the listener along with the request.
            if (this.updateDetailsCallback != null) this.updateDetailsCallback.openChangePassword(this);
        });
        view.findViewById(R.id.close_account_button).setOnClickListener(v -> {
            if (this.closeAccountCallback != null) this.closeAccountCallback.openCloseAccount();
        });
        return view;
    }

    /** Shows the member's current details; without a member, login is asked for instead. */
    @Override
    public void onResume() {
        super.onResume();
        LoginResponse.Member member = member();
        if (member != null) {
            // getView is non-null here because onResume runs after onCreateView has returned the
            // view.
            View view = getView();
            ((TextView) view.findViewById(R.id.account_name)).setText(member.getDisplayName());
            ((TextView) view.findViewById(R.id.account_number)).setText(member.memberNumber);
            ((TextView) view.findViewById(R.id.account_email)).setText(member.email);
        } else if (this.loginCallback != null) {
            // Without a member the fields keep their layout defaults, and login is asked for.
            this.loginCallback.openLogin();
        }
    }
}
