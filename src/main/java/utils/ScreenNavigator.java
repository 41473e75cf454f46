package utils;

import com.obratra.android.activity.ObraTraActivity;

import callbacks.FragmentSelectionListener;
import callbacks.LoginListener;

/** Joins the host screen to the app: its listeners, and the screen it shows first. */
public class ScreenNavigator {
    public static FragmentSelectionListener selectionListener = null;

    /** Keeps both listeners and shows the current screen, or the default one. */
    public static void attach(LoginListener loginListener, FragmentSelectionListener fragmentSelectionListener) {
        ListenerHolder.loginListener = loginListener;
        selectionListener = fragmentSelectionListener;
        fragmentSelectionListener.showFragmentOrDefault(ObraTraActivity.getCurrentFragment());
    }
}
