package utils;

import android.content.Context;

import com.obratra.android.io.Response.LoginResponse;

/**
 * The logged-in member: the login answer and its one login token.
 */
public class Session {
    public static String username = "";
    public static String pin = "";
    public static String loginToken = "";
    public static LoginResponse loginResponse = null;

    public static boolean isLoggedIn() {
        return loginResponse != null;
    }

    /** A casual account, made on paying for a stay, is not registered. */
    public static boolean isRegistered(Context context) {
        return !PreferenceStore.getBoolean(context, "PREFERENCE_CASUAL_ACCOUNT", Boolean.FALSE);
    }
}
