/*
 * Drives the PIN reset, registration and personal details screens against the account server, with
 * a RecordingListener as login listener so a test can see when a failed session leads to logout.
 * Server answers arrive asynchronously and are awaited with TestSupport.waitUntil, while checks
 * made on the device show at once and are read straight away. Success shows a dialog whose OK
 * finishes the activity with RESULT_OK; a failure arrives as a toast or a dialog, depending on the
 * screen.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.obratra.android.R;
import com.obratra.android.RecordingListener;
import com.obratra.android.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import utils.ListenerHolder;
import utils.Session;

/** The PIN reset, registration and personal details screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();
    private final RecordingListener listener = new RecordingListener();
    private final List<String> loginCalls = listener.calls;

    @Before
    public void setUp() {
        // The rule's before() runs ahead of @Before methods, so this listener is set after
        // resetApp() has cleared the old one.
        ListenerHolder.loginListener = listener;
    }

    /**
     * ShadowAlertDialog keeps the latest dialog, so a caller passes the one it already saw to wait
     * for a newer dialog; null accepts any.
     */
    private static AlertDialog waitForDialog(AlertDialog previous) {
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static ForgottenPasswordActivity resetPinFor(String username) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgottenPasswordActivity.class).putExtra("username", username);
        ForgottenPasswordActivity activity = Robolectric.buildActivity(ForgottenPasswordActivity.class, intent).setup().get();
        activity.findViewById(R.id.reset_password_button).performClick();
        return activity;
    }

    @Test
    public void aResetForAKnownUserShowsTheSentDialogWhoseOkCloses() {
        ForgottenPasswordActivity activity = resetPinFor("alice");

        AlertDialog dialog = waitForDialog(null);
        assertEquals("A new PIN is on its way to you.", shadowOf(dialog).getMessage().toString());
        // The activity stays open while the dialog shows; only its OK finishes it.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(activity::isFinishing);
    }

    @Test
    public void aResetNeedsAUsernameAndShowsTheServersFailure() {
        // A blank username is refused with a toast that is there at once, with no wait.
        resetPinFor("  ");
        assertEquals("Please enter your username.", ShadowToast.getTextOfLatestToast());

        resetPinFor("nobody");
        TestSupport.waitUntil(() -> "No account has this username.".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal comes as a toast here, and no dialog appears at all.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static RegisterActivity register(String phone) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phoneNumberField)).setText(phone);
        activity.findViewById(R.id.buttonSubmitValues).performClick();
        return activity;
    }

    @Test
    public void registeringAValidPhoneCompletesAndDoneClosesWithOk() {
        TestSupport.logIn("casual", "5678");
        // the home screen behind the register screen is stopped with its state saved, as on a device
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().saveInstanceState(new Bundle()).get();

        RegisterActivity activity = register("07700 900999");

        AlertDialog dialog = waitForDialog(null);
        assertEquals("Your account is registered.", shadowOf(dialog).getMessage().toString());
        // The casual account counts as registered once the server agrees.
        assertTrue(Session.isRegistered(activity));
        // The number is stored as typed, space included.
        assertEquals("07700 900999", Session.loginResponse.memberDetails.memberNumber);
        // The stopped home screen's drawer already shows the logout item once registration
        // succeeds.
        assertTrue(((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_logout).isVisible());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedRegistrationOffersRetryWhichSendsAgain() {
        TestSupport.logIn("casual", "5678");
        RegisterActivity activity = register("07700900123");

        AlertDialog failed = waitForDialog(null);
        // The server refuses 07700900123 as already registered, and the dialog's positive button
        // is the retry.
        assertEquals("This number is already registered.", shadowOf(failed).getMessage().toString());
        ((EditText) activity.findViewById(R.id.phoneNumberField)).setText("07700900777");
        // Since the field is changed first and the retry then succeeds, the retry sends the
        // field's current text rather than the first number.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog done = waitForDialog(failed);
        assertEquals("Your account is registered.", shadowOf(done).getMessage().toString());
    }

    @Test
    public void registrationChecksThePhoneAndABadSessionLogsOut() {
        // 12ab fails the phone check on the device, so only a toast appears.
        register("12ab");
        assertEquals("Please enter a valid mobile number.", ShadowToast.getTextOfLatestToast());

        // A token the server does not accept ends in exactly one logout call to the login
        // listener.
        Session.loginToken = "ended";
        register("07700900999");
        TestSupport.waitUntil(() -> !loginCalls.isEmpty());
        assertEquals(List.of("logout"), loginCalls);

        // with no login listener the ended session changes nothing
        ListenerHolder.loginListener = null;
        RegisterActivity unheard = register("07700900999");
        // Nothing visible is awaited here, so the test gives the answer a full second before
        // checking.
        TestSupport.letAnswersArrive();
        assertFalse(unheard.isFinishing());
    }

    @Test
    public void personalDetailsAreCheckedInOrderThenSaved() {
        TestSupport.logIn("alice", "1234");
        PersonalDetailsActivity activity = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.emailInput);
        EditText phone = activity.findViewById(R.id.phoneInput);
        // The email field starts filled from the logged-in member's details.
        assertEquals("alice@example.org", email.getText().toString());

        // The checks run in order: with both fields empty the member is asked for either one; with
        // both invalid the email message wins, so email is checked first; a valid email with a bad
        // phone still gets the phone message.
        String[] expected = {"Please give a mobile number or an email address.", "Please enter a valid email address.", "Please enter a valid mobile number."};
        String[][] inputs = {{"", ""}, {"not-an-email", "12"}, {"alice@example.org", "12"}};
        AlertDialog previous = null;
        for (int i = 0; i < inputs.length; i++) {
            email.setText(inputs[i][0]);
            phone.setText(inputs[i][1]);
            activity.findViewById(R.id.saveButton).performClick();
            // Each refusal is a new dialog, so the one just seen is passed on to wait past it.
            AlertDialog dialog = waitForDialog(previous);
            assertEquals(expected[i], shadowOf(dialog).getMessage().toString());
            previous = dialog;
        }

        ((EditText) activity.findViewById(R.id.surnameInput)).setText("Price");
        // With a surname and a valid phone the save succeeds, giving the display name Alice Price
        // and the new member number.
        phone.setText("07700900321");
        activity.findViewById(R.id.saveButton).performClick();

        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Alice Price", Session.loginResponse.memberDetails.getDisplayName());
        assertEquals("07700900321", Session.loginResponse.memberDetails.memberNumber);
    }
}
