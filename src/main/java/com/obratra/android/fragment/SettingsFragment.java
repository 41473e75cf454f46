/*
 * Builds the settings screen. Each control is first set from PreferenceStore, and only then given
 * a listener that writes every change back. Setting the state before adding the listener keeps the
 * stored value from being written straight back. Theme and language buttons are matched to values
 * by their position in the parallel arrays below.
 */
package com.obratra.android.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.obratra.android.R;

import java.util.Arrays;

import utils.PreferenceStore;

/**
 * The app's settings: the screen it opens on, its theme, its language and the biometric check.
 */
public class SettingsFragment extends Fragment {
    /**
     * The order must follow PreferenceStore.Theme's constants: a button's position here is used as
     * the theme's ordinal in both directions.
     */
    private static final int[] THEME_BUTTONS = {R.id.theme_system, R.id.theme_light, R.id.theme_dark};
    private static final int[] LANGUAGE_BUTTONS = {R.id.language_device, R.id.language_en, R.id.language_cy};
    /**
     * Position i holds the language code stored when button i of LANGUAGE_BUTTONS is chosen, so
     * the two arrays must stay the same length and order.
     */
    private static final String[] LANGUAGES = {"", "en", "cy"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        RadioGroup appMode = view.findViewById(R.id.app_mode_group);
        // Any stored mode other than PayDisplay checks the permit button.
        appMode.check(PreferenceStore.getAppMode(activity) == PreferenceStore.PreferenceKey.PayDisplay ? R.id.mode_pay_display : R.id.mode_permit);
        appMode.setOnCheckedChangeListener((group, id) -> PreferenceStore.setAppMode(activity,
                id == R.id.mode_pay_display ? PreferenceStore.PreferenceKey.PayDisplay : PreferenceStore.PreferenceKey.Permit));

        RadioGroup theme = view.findViewById(R.id.theme_group);
        theme.check(THEME_BUTTONS[PreferenceStore.getTheme(activity).ordinal()]);
        theme.setOnCheckedChangeListener((group, id) -> PreferenceStore.setTheme(activity, PreferenceStore.Theme.values()[indexOf(THEME_BUTTONS, id)]));

        RadioGroup language = view.findViewById(R.id.language_group);
        // A stored code that is not in LANGUAGES gives indexOf -1, which Math.max raises to 0. For
        // example, "fr" checks the first button, language_device.
        language.check(LANGUAGE_BUTTONS[Math.max(0, Arrays.asList(LANGUAGES).indexOf(PreferenceStore.getString(activity, "LANGUAGE", "")))]);
        language.setOnCheckedChangeListener((group, id) -> this.onLanguageChosen(activity, LANGUAGES[indexOf(LANGUAGE_BUTTONS, id)]));

        CheckBox biometric = view.findViewById(R.id.biometric_check);
        biometric.setChecked(PreferenceStore.isBiometricEnabled(activity));
        biometric.setOnCheckedChangeListener((button, checked) -> PreferenceStore.setBiometricEnabled(activity, checked));
        return view;
    }

    /**
     * Returns the position of the view id. An unknown id gives 0, which chooses the first theme or
     * the first language.
     */
    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return 0;
    }

    /** Stores the language and applies it, as the app does at its start. */
    private void onLanguageChosen(Activity activity, String language) {
        PreferenceStore.setLanguage(activity, language);
        // Below API 33 the legacy path applies the stored settings; from API 33 on, applySettings
        // does.
        if (Build.VERSION.SDK_INT < 33) {
            PreferenceStore.applyLegacySettings(activity);
        } else {
            PreferenceStore.applySettings(activity);
        }
    }
}
