/*
 * Gathers the device type, app version name, OS release and language code when it is constructed.
 * toString serializes these package-private fields to JSON through the API client's converter.
 * getApplicationLocale separately reads the current locale from the resource configuration.
 */
package com.obratra.android.objects;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import utils.PreferenceStore;

import api.ApiClient;

import java.util.Locale;

/**
 DeviceInfo is extra data showing the type of device in the app
 **/
public class DeviceInfo {

    String deviceType = "ANDROID";
    String applicationVersion = "0";
    String OSVersion = "0";
    String cultureCode = "";

    public DeviceInfo(Context appContext) {

        // With a null context, the defaults "ANDROID", "0", "0" and an empty culture code are
        // kept.
        if (appContext == null) {
            return;
        }

        PackageManager manager = appContext.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(appContext.getPackageName(), 0);
            this.applicationVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        this.OSVersion = Build.VERSION.RELEASE;

        // Add language code
        if (PreferenceStore.getString(appContext, "LANGUAGE", "").equals("")) {
            // An empty stored LANGUAGE preference falls back to the system default locale's
            // language code, for example "en".
            this.cultureCode = Locale.getDefault().getLanguage();
        } else {
            this.cultureCode = PreferenceStore.getString(appContext, "LANGUAGE", "");
        }

    }

    public static Locale getApplicationLocale(Context context) {

        Configuration configuration = context.getResources().getConfiguration();
        // On API 24 and above, the first entry of the configuration's locale list is used. Older
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        } else {
            //noinspection deprecation
            return configuration.locale;
        }
    }

    @Override
    public String toString() {

        return ApiClient.getJsonConverter().toJson(this);
    }
}
