package utils;

import android.util.Patterns;

/** Checks of what members type in. */
public class Validators {

    /** Digits, with an optional leading + and spaces between, 10 to 15 digits in all. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.replace(" ", "").matches("\\+?[0-9]{10,15}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Null, or nothing but white space. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
