/*
 * Implements both host interfaces for the screen tests: each call appends one entry to calls, in
 * call order, so a test can compare the whole list, for example List.of("logout") after a single
 * logout. onForgottenPassword adds the username after a space, and only onLoggedIn and
 * onForgottenPassword keep their fragment in target.
 */
package com.obratra.android;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import callbacks.AccountListener;
import callbacks.LoginListener;

/** Records the calls the screens make to their host. */
public class RecordingListener implements LoginListener, AccountListener {
    public final List<String> calls = new ArrayList<>();
    public Fragment target = null;

    @Override
    public void onLoggedIn(Fragment target) {
        this.target = target;
        calls.add("onLoggedIn");
    }

    @Override
    public void onForgottenPassword(Fragment target, String username) {
        this.target = target;
        calls.add("onForgottenPassword " + username);
    }

    @Override
    public void onLoginStateChanged() {
        calls.add("onLoginStateChanged");
    }

    @Override
    public void openLogin() {
        calls.add("openLogin");
    }

    @Override
    public void logout() {
        calls.add("logout");
    }

    @Override
    public void openPersonalDetails() {
        calls.add("openPersonalDetails");
    }

    @Override
    public void openChangePassword(Fragment fragment) {
        calls.add("openChangePassword");
    }

    @Override
    public void openCloseAccount() {
        calls.add("openCloseAccount");
    }
}
