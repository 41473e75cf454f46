package utils;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import com.obratra.android.R;

import callbacks.LoginListener;

/**
 * The listeners the whole app reaches, and the biometric check of a logged-in member.
 */
public class ListenerHolder {
    public static LoginListener loginListener = null;

    private static boolean biometricChecked = false;

    /**
     * Asks the device to recognise the member once a session; a failed or refused check logs out.
     */
    public static void promptBiometric(Activity activity) {
        if (biometricChecked || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.biometric_title))
                .setNegativeButton(activity.getString(R.string.biometric_logout), activity.getMainExecutor(), (dialog, which) -> failBiometric())
                .build();
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                biometricChecked = true;
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                failBiometric();
            }
        });
    }

    private static void failBiometric() {
        if (loginListener != null) {
            loginListener.logout();
        }
    }

    /** The next resume checks again. */
    public static void clearBiometricSession() {
        biometricChecked = false;
    }
}
