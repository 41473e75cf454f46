/*
 * Lets a screen ask its host to open an account screen.
 */
package callbacks;

import androidx.fragment.app.Fragment;

/** Opens the account screens. */
public interface AccountListener {
    void openPersonalDetails();

    void openChangePassword(Fragment fragment);

    void openCloseAccount();
}
