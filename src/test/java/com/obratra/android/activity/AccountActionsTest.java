/*
 * Exercises two account screens against a running account server: the rule clears the app's static
 * state and starts the server, and setUp then logs in as alice with PIN 1234, so each screen acts
 * on a live session. Outcomes are checked on the device, through result codes, toasts, dialogs and
 * Session, and also in the server's stored data.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obratra.android.R;
import com.obratra.android.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.Session;

/** Closing the account and changing the PIN, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountActionsTest {
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();

    @Before
    public void setUp() {
        TestSupport.logIn("alice", "1234");
    }

    @Test
    public void closingTheAccountAsksFirstThenClosesItWithOk() {
        CloseAccountActivity activity = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        activity.findViewById(R.id.close_account_button).performClick();

        // The first click only asks; the close request goes out when the dialog's OK is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The answer comes back asynchronously, so the test waits for the activity to finish
        // before reading its result code.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // One member remains in the server's stored members list after the close.
        assertEquals(1, app.server.getData().getAsJsonArray("members").size());
    }

    /**
     * Fills the three PIN fields and clicks without waiting, leaving each caller to wait for what
     * it expects.
     */
    private ChangePasswordActivity changePin(String current, String newPin, String again) {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.current_pin)).setText(current);
        ((EditText) activity.findViewById(R.id.new_pin)).setText(newPin);
        ((EditText) activity.findViewById(R.id.confirm_pin)).setText(again);
        activity.findViewById(R.id.change_pin_button).performClick();
        return activity;
    }

    @Test
    public void aPinChangeNeedsMatchingNewPinsAndTheRightCurrentOne() {
        // A mismatch between the two new PINs is caught before any request, so its toast can be
        // read at once.
        changePin("1234", "2468", "2469");
        assertEquals("The new PINs do not match.", ShadowToast.getTextOfLatestToast());

        // Here the new PINs match, so the request goes out and the wrong current PIN comes back
        // from the server as a dialog.
        changePin("1111", "2468", "2468");
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The current PIN is not correct.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ChangePasswordActivity activity = changePin("1234", "2468", "2468");
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2468", Session.pin);
        // The first stored member is read as alice's record, whose PIN the server now holds as
        // 2468.
        assertEquals("2468", app.server.getData().getAsJsonArray("members").get(0).getAsJsonObject().get("pin").getAsString());
    }
}
