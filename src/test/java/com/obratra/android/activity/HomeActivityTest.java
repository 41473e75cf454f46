/*
 * Drives HomeActivity under Robolectric through its navigation drawer, login, logout, activity
 * results and back handling, and checks what the drawer, the header and the current fragment show
 * afterwards. Each test gets a fresh activity from setUp and taps drawer items through the
 * NavigationView's menu. Because those taps only queue fragment transactions, the tests flush them
 * before reading views. Tests that need a member log in through the login screen and wait on
 * Session, whose state decides which drawer items and header text appear. Server answers come from
 * the rule's JSON data, which a test can edit before a tap to change what the next request
 * returns.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.obratra.android.R;
import com.obratra.android.TestSupport;
import com.obratra.android.fragment.LocationDisplayFragment;
import com.obratra.android.fragment.SettingsFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.Session;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Holds the server whose JSON data the app's requests read; a test can edit that data through
     * app.server.getData().
     */
    @Rule
    public final TestSupport.ServerRule app = new TestSupport.ServerRule();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private Menu drawer;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the default fragment and
        // the drawer are ready before any test body runs.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // performIdentifierAction on this menu runs the same handler as a user tapping that drawer
        // item.
        drawer = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
    }

    /**
     * Runs pending fragment transactions after the tap so the chosen screen's views can be found
     * at once; without the flush, findViewById still sees the previous screen.
     */
    private void tap(int itemId) {
        drawer.performIdentifierAction(itemId, 0);
        home.getFragmentManager().executePendingTransactions();
    }

    /**
     * Fails with ClassCastException if the id is not a TextView, and with NullPointerException if
     * the view is absent.
     */
    private String text(int viewId) {
        return ((TextView) home.findViewById(viewId)).getText().toString();
    }

    /**
     * The login request finishes off the main thread, so the helper waits for Session to report a
     * login; the last flush applies any fragment change the login queued.
     */
    private void logInAsAlice() {
        shadowOf(home).clickMenuItem(R.id.menu_login);
        home.getFragmentManager().executePendingTransactions();
        ((EditText) home.findViewById(R.id.login_username)).setText("alice");
        ((EditText) home.findViewById(R.id.login_pin)).setText("1234");
        home.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(Session::isLoggedIn);
        home.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void theStartShowsTheDefaultScreenTheVersionAndTheLoginButton() {
        // getCurrentFragment is static on ObraTraActivity, so it reflects whatever was last set as
        // current.
        assertTrue(ObraTraActivity.getCurrentFragment() instanceof LocationDisplayFragment);
        assertEquals("v4.4.12", text(R.id.versionLabel));
        assertEquals(View.VISIBLE, home.findViewById(R.id.startButton).getVisibility());
        assertTrue(drawer.findItem(R.id.nav_login).isVisible());
        assertFalse(drawer.findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void aDrawerItemShowsItsScreenAndASecondTapAddsNothing() {
        tap(R.id.nav_settings);

        assertTrue(ObraTraActivity.getCurrentFragment() instanceof SettingsFragment);
        assertTrue(drawer.findItem(R.id.nav_settings).isChecked());
        assertFalse(drawer.findItem(R.id.nav_location).isChecked());
        // Recorded so the second tap on the same item can be shown to add no back-stack entry.
        int backStack = home.getFragmentManager().getBackStackEntryCount();

        tap(R.id.nav_settings);
        assertEquals(backStack, home.getFragmentManager().getBackStackEntryCount());

        tap(R.id.nav_location);
        assertTrue(drawer.findItem(R.id.nav_location).isChecked());
        assertFalse(drawer.findItem(R.id.nav_settings).isChecked());
    }

    @Test
    public void loggingInFillsTheHeaderAndShowsTheMembersItems() {
        logInAsAlice();

        assertEquals("Alice Morgan", text(R.id.drawer_member_name));
        assertEquals("07700900123", text(R.id.drawer_member_number));
        assertTrue(drawer.findItem(R.id.nav_view_permits).isVisible());
        assertTrue(drawer.findItem(R.id.nav_account_settings).isVisible());
        assertTrue(drawer.findItem(R.id.nav_logout).isVisible());
        assertFalse(drawer.findItem(R.id.nav_login).isVisible());
        // When logged in, the start button is removed from layout (GONE), not just hidden.
        assertEquals(View.GONE, home.findViewById(R.id.startButton).getVisibility());
    }

    @Test
    public void logoutAfterConfirmingResetsTheDrawerAndTheSession() {
        logInAsAlice();

        // Logout asks for confirmation first, so the session is still active until the positive
        // button is pressed.
        tap(R.id.nav_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Session.isLoggedIn());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !Session.isLoggedIn());

        // After logout the token is an empty string, not null.
        assertEquals("", Session.loginToken);
        assertFalse(drawer.findItem(R.id.nav_logout).isVisible());
        assertFalse(drawer.findItem(R.id.nav_view_permits).isVisible());
        assertTrue(drawer.findItem(R.id.nav_login).isVisible());
        // The header name is hidden but keeps its space (INVISIBLE), unlike the start button.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.drawer_member_name).getVisibility());
        assertEquals("You have been logged out.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCloseAccountResultLogsOut() {
        logInAsAlice();
        // openCloseAccount starts CloseAccountActivity for a result; feeding RESULT_OK back is
        // enough to log the member out.
        home.openCloseAccount();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CloseAccountActivity.class.getName(), started.getComponent().getClassName());

        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null);

        assertFalse(Session.isLoggedIn());
        assertTrue(drawer.findItem(R.id.nav_login).isVisible());
    }

    @Test
    public void aPersonalDetailsResultRefreshesTheHeaderAndTheAccountScreen() {
        logInAsAlice();
        tap(R.id.nav_account_settings);
        // Pausing before the result and resuming after it checks that the account screen also
        // shows the new name once the activity comes back.
        controller.pause();
        home.openPersonalDetails();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        // The name is changed directly in the session so a refreshed header can be told apart from
        // a stale one.
        Session.loginResponse.memberDetails.forename = "Alicia";

        // A cancelled result leaves the header as it was; only RESULT_OK refreshes it.
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("Alice Morgan", text(R.id.drawer_member_name));
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals("Alicia Morgan", text(R.id.drawer_member_name));
        assertEquals("Alicia Morgan", text(R.id.account_name));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        DrawerLayout drawerLayout = home.findViewById(R.id.account_drawer);
        Object shown = ObraTraActivity.getCurrentFragment();
        drawerLayout.openDrawer(DrawerLayout.START);

        // With the drawer open, back only closes the drawer: the same fragment stays current and
        // the activity does not finish.
        home.onBackPressed();

        assertFalse(drawerLayout.isDrawerOpen(DrawerLayout.START));
        assertSame(shown, ObraTraActivity.getCurrentFragment());
        assertFalse(home.isFinishing());
    }

    @Test
    public void paymentHistoryListsTheMembersInvoices() {
        logInAsAlice();
        tap(R.id.nav_payment_history);

        LinearLayout invoices = home.findViewById(R.id.invoice_list);
        // The invoices come from a request that finishes off the main thread, so the test polls
        // until both rows exist.
        TestSupport.waitUntil(() -> invoices.getChildCount() == 2);
        assertEquals("Invoice INV-9001, 01/01/26\nTotal £60.00, to pay £0.00", ((TextView) invoices.getChildAt(0)).getText().toString());
        assertEquals("Invoice INV-9002, 10/12/26\nTotal £4.50, to pay £4.50", ((TextView) invoices.getChildAt(1)).getText().toString());
    }

    @Test
    public void serviceUpdatesShowAnAlertOrTheMaintenanceNotice() {
        tap(R.id.nav_service_updates);
        // The heading view appears only after the messages have loaded, hence the wait followed by
        // another flush.
        TestSupport.waitUntil(() -> home.findViewById(R.id.heading) != null);
        home.getFragmentManager().executePendingTransactions();
        assertEquals("Winter parking", text(R.id.heading));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout).getVisibility());

        // no alerts: nothing is added
        app.server.getData().getAsJsonObject("systemMessages").add("messageDetails", new JsonArray());
        // Leaving for another screen and coming back makes the service-updates screen fetch again,
        // this time with the edited data.
        tap(R.id.nav_location);
        tap(R.id.nav_service_updates);
        // There is no condition to wait on, because the expected outcome is that no dialog appears
        // at all.
        TestSupport.letAnswersArrive();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With maintenance set, the screen shows the maintenance notice in a dialog.
        app.server.getData().getAsJsonObject("systemMessages").addProperty("maintenance", true);
        tap(R.id.nav_location);
        tap(R.id.nav_service_updates);
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The service is down for planned maintenance until 06:00.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
