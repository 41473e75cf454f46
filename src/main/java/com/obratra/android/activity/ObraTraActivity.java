/*
 * Base activity for the app's screens. It keeps the fragment now on screen in a static field
 * shared by every instance and maps Back from each known fragment, by class name, to a destination
 * fragment. It recreates itself on resume when the default locale or stored theme has changed
 * since creation. On resume it prompts for biometrics when that is enabled and a session is logged
 * in, and on pause it can clear that biometric session. Subclasses may call checkUpdate to offer a
 * dialog that opens the store listing.
 */
package com.obratra.android.activity;

import callbacks.FragmentChangeListener;

import utils.ListenerHolder;
import utils.PreferenceStore;
import utils.Session;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.obratra.android.R;
import com.obratra.android.fragment.AccountDetailsFragment;
import com.obratra.android.fragment.LocationDisplayFragment;
import com.obratra.android.fragment.LoginFragment;
import com.obratra.android.fragment.PermitDisplayFragment;
import com.obratra.android.fragment.SettingsFragment;

import java.util.Locale;

public class ObraTraActivity extends AppCompatActivity
{
	private static final String debugName = "ObraTraActivity";
	/**
	 * Static, so every activity reads the same value; it changes only through setCurrentFragment
	 * and clearCurrentFragment.
	 */
	private static Fragment currentFragment;
	private Locale startLocale = null;
	private PreferenceStore.Theme startTheme = null;
	/**
	 * Must be assigned before setCurrentFragment has any effect.
	 */
	public static FragmentChangeListener fragmentChangeCallback;

	public static void clearCurrentFragment()
	{
		currentFragment = null;
	}

	public static Fragment getCurrentFragment()
	{
		return currentFragment;
	}

	/**
	 * If the fragment or the callback is null, currentFragment keeps its old value and no listener
	 * is told.
	 */
	public static void setCurrentFragment(Fragment fragment)
	{
		if (fragment != null && fragmentChangeCallback != null)
		{
			currentFragment = fragment;
			fragmentChangeCallback.onFragmentShown(fragment);
		}
	}

	protected void checkBiometrics()
	{
		if (Session.isLoggedIn())
		{
			if (PreferenceStore.isBiometricEnabled(this))
			{
				ListenerHolder.promptBiometric(this);
			}
		}
	}

	protected void checkUpdate()
	{
		AppUpdateManagerFactory.create(this).getAppUpdateInfo().addOnSuccessListener(info -> onUpdateCheckResult(info));
	}

	/**
	 * Permit mode without a login rewrites the stored mode to PayDisplay, so later calls also
	 * return the location display. Example: mode Permit, logged out, gives a stored PayDisplay and
	 * a LocationDisplayFragment.
	 */
	protected Fragment getDefaultFragment()
	{
		PreferenceStore.PreferenceKey key = PreferenceStore.getAppMode(this);

		if (key == PreferenceStore.PreferenceKey.PayDisplay)
			return new LocationDisplayFragment();

		if (key == PreferenceStore.PreferenceKey.Permit)
		{
			if (Session.isLoggedIn())
				return new PermitDisplayFragment();

			PreferenceStore.setAppMode(this, PreferenceStore.PreferenceKey.PayDisplay);
			return new LocationDisplayFragment();
		}

		return new LocationDisplayFragment();
	}

	private void goToHome()
	{
		// Brings up the launcher without finishing this activity.
		Intent MyIntent = new Intent(Intent.ACTION_MAIN);
		MyIntent.addCategory(Intent.CATEGORY_HOME);
		MyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(MyIntent);
	}

	private void onUpdateConfirmed(DialogInterface dialog, int which)
	{
		openStoreListing();
	}

	private void onUpdateCheckResult(AppUpdateInfo info)
	{
		// 2 means an update is available
		if (info.updateAvailability() == 2)
			showUpdateDialog();
	}

	private void openStoreListing()
	{
		try
		{
			// Tries the store app's URI first; if no activity can handle it, the web listing page
			// is opened instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getPackageName()))));
		}
		catch (ActivityNotFoundException notFound)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", getPackageName()))));
		}
	}

	private void showUpdateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.dialog_update_title);
		builder.setMessage(R.string.dialog_update_body);
		builder.setPositiveButton(R.string.dialog_update_action, (dialog, which) -> onUpdateConfirmed(dialog, which));
		// A null listener means Cancel only dismisses the dialog.
		builder.setNegativeButton(R.string.action_cancel, null);
		builder.show();
	}

	@Override
	public void onBackPressed()
	{
		// With no tracked fragment the platform's normal Back runs.
		if (currentFragment == null)
		{
			super.onBackPressed();
			return;
		}

		Fragment target = null;

		// Matching is by simple class name, so a renamed fragment class falls into the default
		// branch.
		switch (currentFragment.getClass().getSimpleName())
		{
			case "ViewListActivity":
			case "LanguageListActivity":
				target = new SettingsFragment();
				break;

			case "AccountDetailsFragment":
			case "LoginFragment":
			case "SettingsFragment":
				target = getDefaultFragment();
				break;

			case "PayStayCreateFragment":
			case "PaymentCreateFragment":
			case "ChangePasswordFragment":
				target = new AccountDetailsFragment();
				break;

			case "SettingsListFragment":
			case "PaymentHistoryFragment":
			case "ServiceUpdatesFragment":
				target = getDefaultFragment();
				break;

			// On the home fragment of the current mode, Back leaves to the launcher; in the other
			// mode it goes to the default fragment.
			case "LocationDisplayFragment":
				if (PreferenceStore.getAppMode(this) == PreferenceStore.PreferenceKey.PayDisplay)
				{
					goToHome();
				} else
				{
					target = getDefaultFragment();
				}
				break;

			case "PermitDisplayFragment":
				if (PreferenceStore.getAppMode(this) == PreferenceStore.PreferenceKey.Permit)
				{
					goToHome();
				} else
				{
					target = getDefaultFragment();
				}
				break;

			case "ForgottenPasswordFragment":
				target = LoginFragment.newInstance(ListenerHolder.loginListener, null);
				break;

			// Unknown fragments use normal Back and leave target null, so no transaction follows.
			default:
				super.onBackPressed();
				break;
		}

		// The target is recorded as current before it is swapped in and added to the back stack;
		// without fragmentChangeCallback the record step is skipped.
		if (target != null)
		{
			setCurrentFragment(target);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, target);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Snapshots taken here are what recreateIfChanged compares against on each resume.
		startLocale = Locale.getDefault();
		startTheme = PreferenceStore.getTheme(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Toolbar appBar = findViewById(R.id.appBar);
		if (appBar != null)
		{
			setSupportActionBar(appBar);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// The biometric session is cleared only when the stored "PREFERENCE_BIOMETRIC_CHECK" flag
		// is true, which defaults to false.
		if (Session.isLoggedIn() && PreferenceStore.getBoolean(this, "PREFERENCE_BIOMETRIC_CHECK", Boolean.FALSE))
			ListenerHolder.clearBiometricSession();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		checkBiometrics();
		// The biometric prompt is requested before any recreation check.
		recreateIfChanged();
	}

	/**
	 * Lets subclasses bypass the fragment-based Back mapping and use the platform behaviour
	 * directly.
	 */
	protected void parentOnBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Locale is compared first and returns after recreating, so a change to both locale and theme
	 * causes a single recreate.
	 */
	private void recreateIfChanged()
	{
		Locale locale = Locale.getDefault();
		if (!startLocale.equals(locale))
		{
			recreate();
			return;
		}

		PreferenceStore.Theme theme = PreferenceStore.getTheme(this);
		if (!startTheme.equals(theme))
			recreate();
	}
}
