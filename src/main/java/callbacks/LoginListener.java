package callbacks;

import androidx.fragment.app.Fragment;

/** Told of logging in and out; HomeActivity is the one the app registers. */
public interface LoginListener {
    /** Logged in; target is the screen to go on to, or null for the default one. */
    void onLoggedIn(Fragment target);

    void onForgottenPassword(Fragment target, String username);

    void onLoginStateChanged();

    void openLogin();

    void logout();
}
