/*
 * Tests the behaviour ObraTraActivity shares with its subclasses: choosing the default fragment
 * from the stored app mode and the login state, mapping back presses to a parent screen, showing
 * the update dialog, and applying settings for theme, language and mode. setUp resets the app's
 * stored state and swaps the static fragmentChangeCallback for a no-op, since static state would
 * otherwise carry over between tests. tearDown restores the default locale that the language tests
 * change. Most tests host a fragment through TestSupport.host and set the current fragment with
 * the static setter. RecordingActivity replaces recreate with a flag, so a test can see that a
 * resume asked for a rebuild.
 */
package com.obratra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.obratra.android.R;
import com.obratra.android.TestSupport;
import com.obratra.android.fragment.AccountDetailsFragment;
import com.obratra.android.fragment.LocationDisplayFragment;
import com.obratra.android.fragment.LoginFragment;
import com.obratra.android.fragment.PermitDisplayFragment;
import com.obratra.android.fragment.SettingsFragment;
import com.obratra.android.io.Response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import utils.PreferenceStore;
import utils.Session;

@RunWith(RobolectricTestRunner.class)
public class ObraTraActivityTest {
    /**
     * Captured when the test instance is created, before any test changes the default locale.
     */
    private final Locale startLocale = Locale.getDefault();

    /** Records what the host is told and whether it was recreated. */
    public static class RecordingActivity extends ObraTraActivity {
        boolean recreated = false;

        /**
         * Records the call instead of rebuilding, so the same instance can still be checked after
         * the resume.
         */
        @Override
        public void recreate() {
            recreated = true;
        }
    }

    @Before
    public void setUp() {
        TestSupport.resetApp();
        // Replaces the static callback with one that does nothing, so setting the current fragment
        // in these tests has no further effect.
        ObraTraActivity.fragmentChangeCallback = f -> { };
    }

    @After
    public void tearDown() {
        Locale.setDefault(startLocale);
    }

    @Test
    public void appModeChoosesTheDefaultFragment() {
        ObraTraActivity activity = TestSupport.host(new SettingsFragment());

        // Permit is the default mode; logged out it falls back to PayDisplay, and keeps to it
        assertTrue(activity.getDefaultFragment() instanceof LocationDisplayFragment);
        assertEquals(PreferenceStore.PreferenceKey.PayDisplay, PreferenceStore.getAppMode(activity));

        PreferenceStore.setAppMode(activity, PreferenceStore.PreferenceKey.Permit);
        // Setting any LoginResponse, even an empty one, is enough for the Permit mode to give
        // PermitDisplayFragment.
        Session.loginResponse = new LoginResponse();
        assertTrue(activity.getDefaultFragment() instanceof PermitDisplayFragment);

        // logging out drops a PayDisplay mode that was only a fall-back
        PreferenceStore.setAppMode(activity, PreferenceStore.PreferenceKey.PayDisplay);
        // Removing the PayDisplay key brings the stored mode back to Permit.
        PreferenceStore.remove(activity, PreferenceStore.PreferenceKey.PayDisplay);
        assertEquals(PreferenceStore.PreferenceKey.Permit, PreferenceStore.getAppMode(activity));
    }

    /**
     * Sets the given fragment as current, presses back and returns what became current, so each
     * mapping can be checked in one line.
     */
    private Fragment backFrom(ObraTraActivity activity, Fragment current) {
        ObraTraActivity.setCurrentFragment(current);
        activity.onBackPressed();
        return ObraTraActivity.getCurrentFragment();
    }

    @Test
    public void backMapsEachScreenToItsParent() {
        ObraTraActivity activity = TestSupport.host(new SettingsFragment());
        // In PayDisplay mode the mode's own screen is LocationDisplayFragment, and every other
        // screen below falls back to it.
        PreferenceStore.setAppMode(activity, PreferenceStore.PreferenceKey.PayDisplay);

        assertTrue(backFrom(activity, new SettingsFragment()) instanceof LocationDisplayFragment);
        assertTrue(backFrom(activity, new AccountDetailsFragment()) instanceof LocationDisplayFragment);
        assertTrue(backFrom(activity, LoginFragment.newInstance(null, null)) instanceof LocationDisplayFragment);
        // not in the current mode: back shows the mode's screen
        assertTrue(backFrom(activity, new PermitDisplayFragment()) instanceof LocationDisplayFragment);
        assertFalse(activity.isFinishing());

        // the mode's own screen leaves for the device's home screen
        backFrom(activity, new LocationDisplayFragment());
        // Back from the mode's own screen does not finish the activity; it starts an intent in the
        // home category.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // with no current screen the activity closes
        ObraTraActivity.clearCurrentFragment();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUpdateDialogShowsOnlyWhenTheStoreHasAnUpdate() {
        ObraTraActivity activity = TestSupport.host(new SettingsFragment());

        // With the availability value left as the reset gives it, no dialog appears.
        activity.checkUpdate();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Sets the static value that checkUpdate reads; with this value the dialog is shown.
        AppUpdateManager.updateAvailability = 2;
        activity.checkUpdate();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void settingsStoreWhatTheAppReads() {
        // Opens the settings screen through the drawer so its radio buttons and checkbox are live
        // views in this activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        activity.getFragmentManager().executePendingTransactions();

        ((RadioButton) activity.findViewById(R.id.mode_pay_display)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.theme_dark)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.language_cy)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.biometric_check)).setChecked(true);

        // Each control writes to PreferenceStore as soon as it is checked; there is no separate
        // save step.
        assertEquals(PreferenceStore.PreferenceKey.PayDisplay, PreferenceStore.getAppMode(activity));
        assertEquals(PreferenceStore.Theme.Dark, PreferenceStore.getTheme(activity));
        assertEquals(2, PreferenceStore.getDisplaySettings(activity).getNightMode());
        assertEquals("cy", PreferenceStore.getInstance(activity).getCultureCode());
        // Choosing a language also changes the JVM's default locale, which tearDown puts back.
        assertEquals("cy", Locale.getDefault().getLanguage());
        assertTrue(PreferenceStore.isBiometricEnabled(activity));

        // "As the device" after Welsh gives back the device's language
        ((RadioButton) activity.findViewById(R.id.language_device)).setChecked(true);
        assertEquals(startLocale, Locale.getDefault());

        // coming back to the screen rebuilds it in the chosen theme
        controller.pause().resume();
        // Idling the main looper runs the work queued by the resume, such as the rebuild, before
        // the configuration is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Masking uiMode keeps only the night bits, so other uiMode flags do not affect the
        // comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void aChangedThemeOrLanguageRecreatesOnResume() {
        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
        RecordingActivity activity = controller.get();

        // With the theme and language unchanged, a resume leaves the activity as it is.
        controller.pause().resume();
        assertFalse(activity.recreated);

        PreferenceStore.setTheme(activity, PreferenceStore.Theme.Dark);
        controller.pause().resume();
        assertTrue(activity.recreated);

        // A second instance is needed because the first has already recorded a recreate.
        RecordingActivity second = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        PreferenceStore.setLanguage(second, "cy");
        // The language is stored and applied before onResume is called directly, and that resume
        // then asks for a recreate.
        PreferenceStore.applySettings(second);
        second.onResume();
        assertTrue(second.recreated);
    }
}
