/*
 * Checks the account, permit and location fragments when hosted in an activity through
 * TestSupport.host. Each fragment's callback fields are set before hosting and a recording
 * listener captures the calls in order. Login state is either a hand-built LoginResponse with only
 * a forename and member number, or a real login against the rule's server. The tests cover button
 * routing, the redirect to login when no member is set, the permit list text, a rejected session
 * and the casual-account register button.
 */
package com.obratra.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obratra.android.R;
import com.obratra.android.RecordingListener;
import com.obratra.android.TestSupport;
import com.obratra.android.io.Response.LoginResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import callbacks.RegisterListener;
import utils.ListenerHolder;
import utils.PreferenceStore;
import utils.Session;

@RunWith(RobolectricTestRunner.class)
public class AccountAndPermitFragmentsTest {
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();
    /**
     * Records callback names in order and serves as every callback the fragments are given.
     */
    private final RecordingListener listener = new RecordingListener();

    /**
     * Builds the smallest login response the fragments read, with only the forename set and no
     * token.
     */
    private static void logInAs(String forename) {
        Session.loginResponse = new LoginResponse();
        Session.loginResponse.memberDetails = new LoginResponse.Member();
        Session.loginResponse.memberDetails.forename = forename;
    }

    @Test
    public void accountButtonsReachTheirCallbacks() {
        logInAs("Alice");
        AccountDetailsFragment fragment = new AccountDetailsFragment();
        // One recorder fills all three callback fields, so the order of recorded names shows which
        // button reaches which callback.
        fragment.closeAccountCallback = listener;
        fragment.updateDetailsCallback = listener;
        fragment.loginCallback = listener;
        Activity activity = TestSupport.host(fragment);

        assertEquals("Alice", ((TextView) activity.findViewById(R.id.account_name)).getText().toString());
        activity.findViewById(R.id.personal_details_button).performClick();
        activity.findViewById(R.id.change_pin_button).performClick();
        activity.findViewById(R.id.close_account_button).performClick();

        // The change PIN button reaches openChangePassword.
        assertEquals(Arrays.asList("openPersonalDetails", "openChangePassword", "openCloseAccount"), listener.calls);
    }

    @Test
    public void accountDetailsWithoutAMemberAskForLogin() {
        // With no login response set, hosting alone makes the fragment call openLogin.
        AccountDetailsFragment fragment = new AccountDetailsFragment();
        fragment.loginCallback = listener;

        TestSupport.host(fragment);

        assertEquals(Arrays.asList("openLogin"), listener.calls);
    }

    @Test
    public void permitsListTheMembersStaysAndABadSessionLogsOut() {
        Session.loginToken = "not-a-session";
        ListenerHolder.loginListener = listener;
        // Hosting starts the permit load; the server rejects the token and the static login
        // listener receives "logout".
        TestSupport.host(new PermitDisplayFragment());

        TestSupport.waitUntil(() -> !listener.calls.isEmpty());
        assertEquals("logout", listener.calls.get(0));
    }

    @Test
    public void permitsShowLocationVehiclesAndDates() {
        TestSupport.logIn("alice", "1234");

        Activity activity = TestSupport.host(new PermitDisplayFragment());

        LinearLayout list = activity.findViewById(R.id.permit_list);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(2, list.getChildCount());
        String first = ((TextView) list.getChildAt(0)).getText().toString();
        // Each child is one TextView: the location name, the comma-joined registrations, then the
        // start and end in dd/MM/yy HH:mm joined by an en dash.
        assertEquals("North Street Residents\nAB12CDE, XY65ZZA\n01/01/26 00:00 – 31/12/27 23:59", first);
        assertEquals("Your permits", ((TextView) activity.findViewById(R.id.permit_message)).getText().toString());
    }

    @Test
    public void registerIsOfferedOnlyToACasualMember() {
        // Logged out, the register button is hidden.
        Activity loggedOut = TestSupport.host(new LocationDisplayFragment());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.register_button).getVisibility());

        logInAs("Chris");
        Session.loginResponse.memberDetails.memberNumber = "07700900456";
        // The casual flag is stored through the first host activity's context before a new
        // fragment is hosted, so the second fragment sees it and shows the button.
        PreferenceStore.putBoolean(loggedOut, "PREFERENCE_CASUAL_ACCOUNT", true);
        LocationDisplayFragment fragment = new LocationDisplayFragment();
        RecordingRegister register = new RecordingRegister();
        fragment.registerClickedCallback = register;
        Activity casual = TestSupport.host(fragment);

        casual.findViewById(R.id.register_button).performClick();
        // The member number is handed on as the mobile number.
        assertEquals("07700900456", register.mobile);
        // Back is not handled by this fragment.
        assertFalse(fragment.onBackClicked());
    }

    /**
     * Keeps the last mobile number it is given.
     */
    private static class RecordingRegister implements RegisterListener {
        String mobile = null;

        @Override
        public void registerWithMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
