/*
 * Drives LoginFragment against the rule's server by hosting it, typing a PIN and clicking the
 * login button, then waits for the result on the recording listener, a toast or a dialog. A
 * successful login fills the static Session and passes the target fragment on with the callback.
 * Failures leave Session.loginResponse null. The forgotten-PIN path hands the typed username on
 * without a request.
 */
package com.obratra.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obratra.android.R;
import com.obratra.android.RecordingListener;
import com.obratra.android.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.Session;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();
    private final RecordingListener listener = new RecordingListener();
    /**
     * Passed to newInstance so the tests can check that this same object comes back with the
     * callback.
     */
    private final SettingsFragment target = new SettingsFragment();

    /**
     * Hosts the fragment with the username already filled in, then types the PIN and presses
     * login.
     */
    private Activity logIn(String username, String pin) {
        Activity activity = TestSupport.host(LoginFragment.newInstance(listener, target, username));
        ((EditText) activity.findViewById(R.id.login_pin)).setText(pin);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void theRightPinStoresTheSessionAndGoesOnToTheTarget() {
        // These credentials belong to a casual account on the server.
        Activity activity = logIn("casual", "5678");

        TestSupport.waitUntil(() -> !listener.calls.isEmpty());
        assertEquals("onLoggedIn", listener.calls.get(0));
        assertSame(target, listener.target);
        assertEquals("Chris Evans", Session.loginResponse.memberDetails.getDisplayName());
        assertFalse(Session.loginToken.isEmpty());
        // the casual flag marks the account unregistered
        assertTrue(Session.isLoggedIn());
        // A casual account is logged in but not registered.
        assertFalse(Session.isRegistered(activity));
    }

    @Test
    public void aWrongPinShowsTheServersDescription() {
        // The wrong PIN makes the fragment show the server's resultDescription as a toast, with no
        // callback and no session stored.
        logIn("alice", "9999");

        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The username or PIN is not correct.", ShadowToast.getTextOfLatestToast());
        assertTrue(listener.calls.isEmpty());
        assertNull(Session.loginResponse);
    }

    @Test
    public void anUnreachableServerShowsTheRequestFailedDialog() {
        // With the server stopped, the request fails and a dialog is shown instead of a toast.
        app.server.stop();
        logIn("alice", "1234");

        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(Session.loginResponse);
    }

    @Test
    public void forgottenPinHandsOnTheTypedUsername() {
        // Built without a username; the one typed with surrounding spaces reaches the callback
        // trimmed.
        Activity activity = TestSupport.host(LoginFragment.newInstance(listener, target));
        ((EditText) activity.findViewById(R.id.login_username)).setText(" alice ");

        activity.findViewById(R.id.forgotten_pin_button).performClick();

        assertEquals("onForgottenPassword alice", listener.calls.get(0));
        assertSame(target, listener.target);
    }
}
