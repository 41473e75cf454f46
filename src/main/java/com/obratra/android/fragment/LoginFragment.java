/*
 * Reads username and PIN and posts a LoginRequest through ApiClient.login, which sends no session
 * key. On SUCCESS it fills Session with the username, PIN, token and whole response. It then
 * stores the casual-account flag and calls listener.onLoggedIn with the target given at creation.
 * Listener, target and username live only in fields set by newInstance, not in the fragment's
 * arguments.
 */
package com.obratra.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obratra.android.R;
import com.obratra.android.io.Request.LoginRequest;
import com.obratra.android.io.Response.LoginResponse;

import api.ApiClient;
import callbacks.LoginListener;
import dialogs.DialogHelper;
import utils.PreferenceStore;
import utils.Session;

/**
 * Logs the member in with username and PIN, then hands on to the target screen through the
 * listener.
 */
public class LoginFragment extends Fragment {
    private LoginListener listener = null;
    private Fragment target = null;
    /**
     * Starts as an empty string, so setText in onCreateView never receives null from the
     * one-argument path.
     */
    private String username = "";
    private EditText usernameField = null;
    private EditText pinField = null;

    /**
     * Same as the three-argument form with an empty username.
     */
    public static LoginFragment newInstance(LoginListener listener, Fragment target) {
        return newInstance(listener, target, "");
    }

    public static LoginFragment newInstance(LoginListener listener, Fragment target, String username) {
        LoginFragment fragment = new LoginFragment();
        fragment.listener = listener;
        fragment.target = target;
        fragment.username = username;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        this.usernameField = view.findViewById(R.id.login_username);
        this.usernameField.setText(this.username);
        this.pinField = view.findViewById(R.id.login_pin);
        view.findViewById(R.id.login_button).setOnClickListener(v -> this.login());
        view.findViewById(R.id.forgotten_pin_button).setOnClickListener(v -> this.onForgottenPinClicked());
        return view;
    }

    private void onForgottenPinClicked() {
        if (this.listener != null) {
            // Passes the trimmed text currently typed, together with the target, so the
            // forgotten-PIN flow keeps both.
            this.listener.onForgottenPassword(this.target, this.usernameField.getText().toString().trim());
        }
    }

    private void login() {
        // Captured once, so both callbacks use the activity that was current when the request was
        // sent.
        final Activity activity = getActivity();
        final LoginRequest request = new LoginRequest();
        // The username is trimmed and the PIN is not, so spaces typed in a PIN are sent as they
        // are.
        request.username = this.usernameField.getText().toString().trim();
        request.pin = this.pinField.getText().toString();
        // Either field empty shows a toast and sends nothing.
        if (request.username.isEmpty() || request.pin.isEmpty()) {
            Toast.makeText(activity, R.string.login_enter_details, Toast.LENGTH_SHORT).show();
            return;
        }
        new ApiClient().login(activity, request.toString(), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                LoginResponse response = LoginResponse.fromJSONString(result);
                // A null parse result or any result other than SUCCESS shows a toast. It uses the
                // server's description when that is non-empty, else the default message; Session
                // is left unchanged.
                if (response == null || !"SUCCESS".equals(response.result)) {
                    String description = response != null ? response.resultDescription : null;
                    Toast.makeText(activity, description != null && !description.isEmpty() ? description : activity.getString(R.string.error_default_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Session is filled before the listener is called, so the target screen finds the
                // member logged in.
                Session.username = request.username;
                Session.pin = request.pin;
                Session.loginToken = response.loginToken;
                Session.loginResponse = response;
                // The casual flag is also stored in preferences.
                PreferenceStore.putBoolean(activity, "PREFERENCE_CASUAL_ACCOUNT", response.casualAccount);
                if (listener != null) {
                    listener.onLoggedIn(target);
                }
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                // A network or HTTP failure shows login_request_failed in a dialog. This differs
                // from the toast used when the server refuses the login.
                DialogHelper.create(activity, activity.getString(R.string.login_request_failed)).show();
            }
        });
    }
}
