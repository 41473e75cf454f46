package utils;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's stored settings: plain string and boolean values, and the app mode, theme, language
 * and biometric check that the settings screen sets.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "obratra_preferences";
    private static final String KEY_APP_MODE = "PREFERENCE_APP_MODE";
    private static final String KEY_THEME = "PREFERENCE_THEME";
    private static final String KEY_LANGUAGE = "LANGUAGE";
    private static final String KEY_BIOMETRIC = "PREFERENCE_BIOMETRIC_CHECK";

    /** The app modes: which screen the app opens on. */
    public enum PreferenceKey {
        PayDisplay,
        Permit
    }

    /** The display theme, with the night mode it stands for. */
    public enum Theme {
        System(-1),
        Light(1),
        Dark(2);

        private final int nightMode;

        Theme(int nightMode) {
            this.nightMode = nightMode;
        }

        public int getNightMode() {
            return nightMode;
        }
    }

    private final Context context;

    private PreferenceStore(Context context) {
        this.context = context;
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    /** The stored language, or the device's when none is stored. */
    public String getCultureCode() {
        String language = getString(context, KEY_LANGUAGE, "");
        return language.isEmpty() ? Locale.getDefault().getLanguage() : language;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /** Drops a stored app mode of this key, so that the default mode, Permit, applies again. */
    public static void remove(Context context, PreferenceKey key) {
        if (getString(context, KEY_APP_MODE, "").equals(key.name())) {
            preferences(context).edit().remove(KEY_APP_MODE).apply();
        }
    }

    public static PreferenceKey getAppMode(Context context) {
        String mode = getString(context, KEY_APP_MODE, PreferenceKey.Permit.name());
        return PreferenceKey.PayDisplay.name().equals(mode) ? PreferenceKey.PayDisplay : PreferenceKey.Permit;
    }

    public static void setAppMode(Context context, PreferenceKey key) {
        putString(context, KEY_APP_MODE, key.name());
    }

    public static Theme getTheme(Context context) {
        String theme = getString(context, KEY_THEME, Theme.System.name());
        for (Theme value : Theme.values()) {
            if (value.name().equals(theme)) {
                return value;
            }
        }
        return Theme.System;
    }

    public static void setTheme(Context context, Theme theme) {
        putString(context, KEY_THEME, theme.name());
    }

    /** The display settings are the theme's: its night mode. */
    public static Theme getDisplaySettings(Context context) {
        return getTheme(context);
    }

    public static void setLanguage(Context context, String language) {
        putString(context, KEY_LANGUAGE, language);
    }

    public static boolean isBiometricEnabled(Context context) {
        return getBoolean(context, KEY_BIOMETRIC, Boolean.FALSE);
    }

    public static void setBiometricEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_BIOMETRIC, enabled);
    }

    /** The stored language as a locale, or null when none is stored. */
    private static Locale storedLocale(Context context) {
        String language = getString(context, KEY_LANGUAGE, "");
        return language.isEmpty() ? null : Locale.forLanguageTag(language);
    }

    /** The device's own language, from the system configuration. */
    private static Locale deviceLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Applies the stored language through the per-app language setting (Android 13 and later);
     * with none stored, the empty setting, which follows the device.
     */
    public static void applySettings(Context context) {
        Locale locale = storedLocale(context);
        Locale.setDefault(locale == null ? deviceLocale() : locale);
        context.getSystemService(LocaleManager.class).setApplicationLocales(locale == null ? LocaleList.getEmptyLocaleList() : new LocaleList(locale));
    }

    /**
     * Applies the stored language, or with none stored the device's, to the resources'
     * configuration (before Android 13).
     */
    public static void applyLegacySettings(Context context) {
        Locale locale = storedLocale(context);
        if (locale == null) {
            locale = deviceLocale();
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
