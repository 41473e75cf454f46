/*
 * Hosts the main screen: a navigation drawer, a toolbar and one fragment container whose content
 * follows the login state. Session holds that shared state. updateLoginState and logout read or
 * clear it, store the login token through PreferenceStore, and switch the drawer items, member
 * header and start button to match. Fragment swaps go through showFragment or showDefaultFragment,
 * which record the current fragment in ObraTraActivity for the duplicate check and for the drawer
 * highlighting done in onFragmentShown. Secondary screens are launched through result launchers
 * held in fields, and each result handler acts only on RESULT_OK.
 */
package com.obratra.android.activity;

import callbacks.AccountListener;
import callbacks.FragmentChangeListener;
import callbacks.FragmentSelectionListener;
import callbacks.LoginListener;
import callbacks.RegisterListener;

import api.UserDataStore;

import utils.ActivityHelper;
import utils.PreferenceStore;
import utils.ScreenNavigator;
import utils.Session;

import support.AppResetHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.obratra.android.R;
import com.obratra.android.fragment.AccountDetailsFragment;
import com.obratra.android.fragment.LocationDisplayFragment;
import com.obratra.android.fragment.LoginFragment;
import com.obratra.android.fragment.PaymentHistoryFragment;
import com.obratra.android.fragment.PermitDisplayFragment;
import com.obratra.android.fragment.ServiceUpdatesFragment;
import com.obratra.android.fragment.SettingsFragment;
import com.obratra.android.fragment.SettingsListFragment;
import com.obratra.android.io.Response.LoginResponse;

import java.util.Arrays;
import java.util.List;

public class HomeActivity extends ObraTraActivity implements LoginListener, RegisterListener, AccountListener, FragmentSelectionListener, FragmentChangeListener {
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * The toolbar's login entry, separate from the drawer's loginItem; it stays null until
     * onCreateOptionsMenu inflates the options menu.
     */
    private MenuItem loginMenuItem = null;
    private ImageView logoView = null;
    private TextView memberNameView = null;
    private TextView memberNumberView = null;
    /**
     * The drawer menu items are looked up in setupNavigation; each stays null until then, or when
     * the menu lacks that id, so the visibility updates null-check them.
     */
    private MenuItem loginItem = null;
    private MenuItem permitsItem = null;
    private MenuItem paymentHistoryItem = null;
    private MenuItem accountDetailsItem = null;
    private MenuItem logoutItem = null;
    private MenuItem settingsItem = null;
    private MenuItem locationItem = null;
    private MenuItem registerItem = null;
    /**
     * The start button; its visibility follows the logged-in-and-registered state in
     * setupNavigation, updateLoginState and logout.
     */
    private Button loginButton = null;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The launchers are created in field initialisers because the AndroidX result API must be
     * registered before the activity is started. The handler names do not match the launcher
     * names: forgotten password leads to onLoginResult, register to onPersonalDetailsResult, and
     * personal details to onMemberDetailsResult.
     */
    private final ActivityResultLauncher forgottenPasswordLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> this.onLoginResult(result));
    private final ActivityResultLauncher closeAccountLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> this.onCloseAccountResult(result));
    /**
     * Saved by onForgottenPassword so that onLoginResult can rebuild the login screen with the
     * same return fragment and username once the reset screen returns.
     */
    private Fragment pendingFragment = null;
    private String pendingUsername = "";
    private final ActivityResultLauncher registerLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> this.onPersonalDetailsResult(result));
    private final ActivityResultLauncher personalDetailsLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> this.onMemberDetailsResult(result));

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the display name when present. On the second line a non-empty member number wins and
     * an empty one falls back to the email, so memberNumber "" with email "a@b" shows "a@b". A
     * null member number leaves that line untouched even when an email exists.
     */
    private void showMemberDetails(LoginResponse.Member member) {
        if (member == null) return;
        if (this.memberNameView != null && member.getDisplayName() != null) {
            this.memberNameView.setText(member.getDisplayName());
            this.memberNameView.setVisibility(View.VISIBLE);
        }
        if (this.memberNumberView != null && member.memberNumber != null) {
            if (!member.memberNumber.equals("")) {
                this.memberNumberView.setText(member.memberNumber);
            } else if (member.email != null) {
                this.memberNumberView.setText(member.email);
            }
            this.memberNumberView.setVisibility(View.VISIBLE);
        }
    }

    private void onLogoutConfirmed(DialogInterface dlg, int which) {
        this.logout();
        Toast.makeText(this, R.string.app_reset_action, Toast.LENGTH_LONG).show();
    }

    /**
     * Reopens the login fragment with the fragment and username saved by onForgottenPassword.
     */
    private void onLoginResult(ActivityResult result) {
        // Null results and any result code other than RESULT_OK are ignored; each result handler
        // below follows the same rule.
        if (result == null || result.getResultCode() != RESULT_OK) return;
        Fragment loginFragment = LoginFragment.newInstance(this, this.pendingFragment, this.pendingUsername);
        this.showFragment(loginFragment);
    }

    private void onCloseAccountResult(ActivityResult result) {
        if (result == null || result.getResultCode() != RESULT_OK) return;
        // Any exception thrown by logout is caught and discarded, so this callback always returns
        // normally.
        try {
            this.logout();
        } catch (Exception ignored) {
        }
    }

    private void onPersonalDetailsResult(ActivityResult result) {
        if (result == null || result.getResultCode() != RESULT_OK) return;
        this.onLoginStateChanged();
    }

    private void onMemberDetailsResult(ActivityResult result) {
        if (result == null || result.getResultCode() != RESULT_OK) return;
        // Refreshes the drawer header from the member details held in Session.loginResponse at the
        // time the personal details screen returns.
        this.showMemberDetails(Session.loginResponse.memberDetails);
    }

    /**
     * Drawer selections reuse the options-menu switch and then close the drawer; the item is
     * always reported as handled.
     */
    private boolean onNavigationItemSelected(MenuItem menuItem) {
        this.onOptionsItemSelected(menuItem);
        this.drawerLayout.closeDrawers();
        return true;
    }

    /**
     * The start button opens registration only for a logged-in but unregistered session; in every
     * other state it shows an informational new-user dialog with a plain OK button.
     */
    private void onLoginButtonClick(View v) {
        if (Session.isLoggedIn() && !Session.isRegistered(this)) {
            this.openRegister();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.login_check_newuser_title);
            alert.setMessage(R.string.login_check_newuser_message);
            alert.setPositiveButton(R.string.ok, null);
            alert.show();
        }
    }

    private void onInstantAppClick(View v) {
        this.launchMainApp();
    }

    private boolean onLogoutItemClick(MenuItem menuItem) {
        this.showLogoutConfirm();
        return true;
    }

    private boolean onRegisterItemClick(MenuItem menuItem) {
        this.openRegister();
        return true;
    }

    private void showLogoutConfirm() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.confirm_logout_title);
        alert.setMessage(R.string.confirm_logout_message);
        alert.setPositiveButton(R.string.confirm_logout_confirm, (dlg, which) -> this.onLogoutConfirmed(dlg, which));
        alert.setNegativeButton(R.string.cancel, null);
        alert.show();
    }

    /**
     * Copies the login token from the session response into Session and preferences, refreshes the
     * header, then sets visibility from two flags. For example, when the user is logged in and
     * registered, permits, account details and logout are shown while the drawer login item and
     * start button are hidden. With no session both flags are false, so login, permits, account
     * details and logout are all hidden.
     */
    private void updateLoginState(boolean showDefault) {
        LoginResponse.Member member = null;
        if (this.loginMenuItem != null) {
            this.loginMenuItem.setVisible(false);
        }
        if (Session.loginResponse != null) {
            member = Session.loginResponse.memberDetails;
            Session.loginToken = Session.loginResponse.loginToken;
            PreferenceStore.putString(this, "PREFERENCE_LOGIN_TOKEN", Session.loginResponse.loginToken);
        }
        this.showMemberDetails(member);
        // loggedIn means a session that is also registered; loggedOut here means a session that is
        // not yet registered, not the absence of a session.
        boolean loggedIn = Session.isLoggedIn() && Session.isRegistered(this);
        boolean loggedOut = Session.isLoggedIn() && !Session.isRegistered(this);
        if (this.loginItem != null) {
            this.loginItem.setVisible(loggedOut);
        }
        if (this.permitsItem != null) {
            this.permitsItem.setVisible(loggedIn);
        }
        if (this.paymentHistoryItem != null) {
            // Payment history is shown in every state, and the register item and toolbar login
            // entry are hidden in every state, whatever the flags say.
            this.paymentHistoryItem.setVisible(true);
        }
        if (this.accountDetailsItem != null) {
            this.accountDetailsItem.setVisible(loggedIn);
        }
        if (this.logoutItem != null) {
            this.logoutItem.setVisible(loggedIn);
        }
        if (this.loginButton != null) {
            this.loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        }
        if (this.registerItem != null) {
            this.registerItem.setVisible(false);
        }
        // The options menu is refreshed after the item visibility changes above.
        ActivityHelper.refreshOptionsMenu(this);
        if (showDefault) {
            this.showDefaultFragment();
        }
    }

    /**
     * Checks the matching item among the six drawer destinations and unchecks the rest; logout and
     * register are not in this list, so they are never checked here.
     */
    private void selectMenuItem(MenuItem item) {
        if (item == null) return;
        List<MenuItem> items = Arrays.asList(
                this.loginItem,
                this.locationItem,
                this.permitsItem,
                this.paymentHistoryItem,
                this.accountDetailsItem,
                this.settingsItem);
        for (MenuItem mi : items) {
            mi.setChecked(mi.equals(item));
        }
    }

    /**
     * Returns without changing anything when the current fragment has the same simple class name,
     * so choosing the screen already shown does not stack a copy. Otherwise it replaces the
     * container, adds a back-stack entry, and records the new fragment as current.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) return;
        Fragment currentFragment = ObraTraActivity.getCurrentFragment();
        if (currentFragment != null && currentFragment.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())) return;
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        ObraTraActivity.setCurrentFragment(fragment);
    }

    private void setupNavigation() {
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.account_drawer);
        NavigationView navigationView = (NavigationView) this.findViewById(R.id.navigation_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(item -> this.onNavigationItemSelected(item));
        }
        // The toggle is built around the toolbar, so onCreate has to set the toolbar before
        // calling this method.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        View headerView = navigationView.getHeaderView(0);
        if (headerView != null) {
            this.memberNameView = (TextView) headerView.findViewById(R.id.drawer_member_name);
            this.memberNumberView = (TextView) headerView.findViewById(R.id.drawer_member_number);
        }
        Menu menu = navigationView.getMenu();
        if (menu != null) {
            this.loginItem = menu.findItem(R.id.nav_login);
            this.permitsItem = menu.findItem(R.id.nav_view_permits);
            this.paymentHistoryItem = menu.findItem(R.id.nav_payment_history);
            this.accountDetailsItem = menu.findItem(R.id.nav_account_settings);
            this.logoutItem = menu.findItem(R.id.nav_logout);
            this.settingsItem = menu.findItem(R.id.nav_settings);
            this.locationItem = menu.findItem(R.id.nav_location);
            this.registerItem = menu.findItem(R.id.nav_register);
            // The start and instant-app buttons are looked up in the activity layout, but only
            // when the drawer menu was found.
            this.loginButton = (Button) this.findViewById(R.id.startButton);
            if (this.loginButton != null) {
                this.loginButton.setOnClickListener(v -> this.onLoginButtonClick(v));
            }
            Button instantAppButton = (Button) this.findViewById(R.id.instantAppButton);
            if (instantAppButton != null) {
                // The instant-app button becomes visible only when running as an instant app; its
                // click starts the full app through launchMainApp.
                if (this.getPackageManager().isInstantApp()) {
                    instantAppButton.setVisibility(View.VISIBLE);
                }
                instantAppButton.setOnClickListener(v -> this.onInstantAppClick(v));
            }
            boolean loggedIn = Session.isLoggedIn() && Session.isRegistered(this);
            // Sets the start button's first state here; updateLoginState and logout change it
            // later.
            this.loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
            if (this.logoutItem != null) {
                this.logoutItem.setOnMenuItemClickListener(item -> this.onLogoutItemClick(item));
            }
            if (this.registerItem != null) {
                this.registerItem.setOnMenuItemClickListener(item -> this.onRegisterItemClick(item));
            }
        }
    }

    /**
     * Unlike showFragment, this skips the duplicate check, adds no back-stack entry, uses an open
     * transition, and records the fragment as current before committing.
     */
    private void showDefaultFragment() {
        Fragment fragment = this.getDefaultFragment();
        ObraTraActivity.setCurrentFragment(fragment);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    private void launchMainApp() {
        // Targets the main-action activity of the full app's package, found by package name alone.
        Intent launchIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT").setPackage("com.obratra.android");
        ActivityCompat.startActivityForResult(this, launchIntent, 1839, null);
    }

    private void openRegister() {
        this.openRegisterWithMobile("");
    }

    /**
     * An empty string means no number, so the extra is added only for a non-empty value;
     * openRegister relies on this by passing "".
     */
    private void openRegisterWithMobile(String mobileNumber) {
        Intent intent = new Intent(this, RegisterActivity.class);
        if (!mobileNumber.isEmpty()) {
            intent.putExtra("ARG_MOBILE_NUMBER", mobileNumber);
        }
        this.registerLauncher.launch(intent);
    }

    @Override
    public void openLogin() {
        showFragment(LoginFragment.newInstance(HomeActivity.this, ObraTraActivity.getCurrentFragment()));
    }

    @Override
    public void openCloseAccount() {
        this.closeAccountLauncher.launch(new Intent(this, CloseAccountActivity.class));
    }

    @Override
    public void registerWithMobile(String mobile) {
        this.openRegisterWithMobile(mobile);
    }

    @Override
    public void openPersonalDetails() {
        this.personalDetailsLauncher.launch(new Intent(this, PersonalDetailsActivity.class));
    }

    @Override
    protected Fragment getDefaultFragment() {
        Fragment fragment = super.getDefaultFragment();
        if (fragment instanceof LocationDisplayFragment) {
            ((LocationDisplayFragment) fragment).registerClickedCallback = this;
        }
        return fragment;
    }

    @Override
    public void onLoggedIn(Fragment f) {
        this.updateLoginState(false);
        Fragment fragmentToShow = f != null ? f : this.getDefaultFragment();
        this.showFragment(fragmentToShow);
    }

    @Override
    public void onBackPressed() {
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        Fragment currentFragment = ObraTraActivity.getCurrentFragment();
        if (currentFragment instanceof LocationDisplayFragment) {
            if (!((LocationDisplayFragment) currentFragment).onBackClicked()) {
                super.onBackPressed();
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle is told of configuration changes so its icon stays in step with the
        // drawer.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 33 and above use applySettings and lower levels use applyLegacySettings. The
        // stored night mode is applied before the layout is inflated.
        if (Build.VERSION.SDK_INT < 33) {
            PreferenceStore.applyLegacySettings(this);
        } else {
            PreferenceStore.applySettings(this);
        }
        AppCompatDelegate.setDefaultNightMode(PreferenceStore.getDisplaySettings(this).getNightMode());
        this.setContentView(R.layout.activity_home);
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // This activity is registered as the static fragment-change callback and with
        // ScreenNavigator before any fragment is shown.
        ObraTraActivity.fragmentChangeCallback = this;
        ScreenNavigator.attach(this, this);
        TextView versionText = (TextView) this.findViewById(R.id.versionLabel);
        if (versionText != null) {
            versionText.setText(String.format("v%s", "4.4.12"));
        }
        this.toolbar = (Toolbar) this.findViewById(R.id.home_toolbar);
        if (this.toolbar != null) {
            this.setSupportActionBar(this.toolbar);
        }
        // setupNavigation runs after the toolbar is set because the drawer toggle needs it.
        this.setupNavigation();
        this.checkUpdate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        this.loginMenuItem = menu.findItem(R.id.menu_login);
        if (this.loginMenuItem != null) {
            // The toolbar login entry starts visible only when no session exists; a later
            // updateLoginState hides it, and logout shows it again.
            this.loginMenuItem.setVisible(!Session.isLoggedIn());
        }
        ActivityHelper.prepareOptionsMenu(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment selectedFragment = null;
        switch (item.getItemId()) {
            case R.id.menu_help:
                this.showToast("help");
                break;
            case R.id.menu_login:
                selectedFragment = LoginFragment.newInstance(HomeActivity.this, ObraTraActivity.getCurrentFragment());
                break;
            case R.id.nav_login:
                selectedFragment = LoginFragment.newInstance(HomeActivity.this, ObraTraActivity.getCurrentFragment());
                break;
            case R.id.nav_view_permits:
                selectedFragment = new PermitDisplayFragment();
                break;
            case R.id.nav_payment_history:
                selectedFragment = new PaymentHistoryFragment();
                break;
            case R.id.nav_service_updates:
                selectedFragment = new ServiceUpdatesFragment();
                break;
            case R.id.nav_settings:
                selectedFragment = new SettingsFragment();
                break;
            case R.id.nav_account_settings:
                selectedFragment = new AccountDetailsFragment();
                AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) selectedFragment;
                // The account details fragment gets this activity as its close-account,
                // update-details and login callback before it is shown.
                accountDetailsFragment.closeAccountCallback = this;
                accountDetailsFragment.updateDetailsCallback = this;
                accountDetailsFragment.loginCallback = this;
                break;
            case R.id.nav_location:
                selectedFragment = new LocationDisplayFragment();
                LocationDisplayFragment locationFragment = (LocationDisplayFragment) selectedFragment;
                locationFragment.registerClickedCallback = this;
                break;
        }
        if (selectedFragment != null) {
            this.showFragment(selectedFragment);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after restoration so the drawer indicator matches the drawer's current
        // open state.
        if (this.drawerToggle == null) return;
        this.drawerToggle.syncState();
    }

    @Override
    public void onForgottenPassword(Fragment fragment, String username) {
        this.pendingFragment = fragment;
        this.pendingUsername = username;
        Intent resetIntent = new Intent(this, ForgottenPasswordActivity.class);
        resetIntent.putExtra("username", username);
        this.forgottenPasswordLauncher.launch(resetIntent);
    }

    @Override
    public void logout() {
        Session.username = "";
        Session.pin = "";
        Session.loginToken = "";
        Session.loginResponse = null;
        PreferenceStore.putString(this, "PREFERENCE_LOGIN_TOKEN", "");
        PreferenceStore.putBoolean(this, "PREFERENCE_CASUAL_ACCOUNT", false);
        PreferenceStore.putBoolean(this, "PREFERENCE_BIOMETRIC_CHECK", false);
        PreferenceStore.remove(this, PreferenceStore.PreferenceKey.PayDisplay);
        UserDataStore.clear(this);
        if (this.loginMenuItem != null) {
            this.loginMenuItem.setVisible(true);
        }
        if (this.memberNameView != null) {
            this.memberNameView.setText("");
            this.memberNameView.setVisibility(View.INVISIBLE);
        }
        if (this.memberNumberView != null) {
            this.memberNumberView.setText("");
            this.memberNumberView.setVisibility(View.INVISIBLE);
        }
        if (this.logoView != null) {
            this.logoView.setVisibility(View.VISIBLE);
        }
        if (this.loginItem != null) {
            this.loginItem.setVisible(true);
        }
        if (this.permitsItem != null) {
            this.permitsItem.setVisible(false);
        }
        if (this.paymentHistoryItem != null) {
            this.paymentHistoryItem.setVisible(false);
        }
        if (this.accountDetailsItem != null) {
            this.accountDetailsItem.setVisible(false);
        }
        if (this.logoutItem != null) {
            this.logoutItem.setVisible(false);
        }
        if (this.registerItem != null) {
            // Evaluated after the Session fields above are cleared, so the register item shows
            // only if Session still reports a logged-in, unregistered state.
            boolean loggedOut = !Session.isLoggedIn() || Session.isRegistered(this);
            this.registerItem.setVisible(!loggedOut);
        }
        if (this.loginButton != null) {
            this.loginButton.setVisibility(View.VISIBLE);
        }
        Fragment defaultFragment = this.getDefaultFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, defaultFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        ObraTraActivity.setCurrentFragment(defaultFragment);
        DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.account_drawer);
        if (drawer != null) {
            drawer.closeDrawers();
        }
        try {
            AppResetHelper.reset(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFragmentShown(Fragment f) {
        MenuItem targetItem = null;
        if (f instanceof AccountDetailsFragment) {
            targetItem = this.accountDetailsItem;
        } else if (f instanceof PaymentHistoryFragment) {
            targetItem = this.paymentHistoryItem;
        } else if (f instanceof SettingsFragment || f instanceof SettingsListFragment) {
            targetItem = this.settingsItem;
        } else if (f instanceof LoginFragment) {
            targetItem = this.loginItem;
        } else if (f instanceof LocationDisplayFragment) {
            targetItem = this.locationItem;
        } else if (f instanceof PermitDisplayFragment) {
            targetItem = this.permitsItem;
        }
        this.selectMenuItem(targetItem);
    }

    @Override
    public void showFragmentOrDefault(Fragment f) {
        // A null fragment means the default screen; either way the duplicate check in showFragment
        // still applies.
        if (f != null) {
            this.showFragment(f);
        } else {
            Fragment defaultFragment = this.getDefaultFragment();
            this.showFragment(defaultFragment);
        }
    }

    @Override
    public void showHome() {
        this.showDefaultFragment();
    }

    @Override
    public void onLoginStateChanged() {
        this.updateLoginState(true);
    }

    @Override
    public void openChangePassword(Fragment f) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        this.startActivity(intent);
    }
}
