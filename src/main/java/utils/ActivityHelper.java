package utils;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toolbar;

import com.obratra.android.R;

/** The action bar and options-menu chores that the screens share. */
public class ActivityHelper {

    /** Shows the action bar's home button as "up". */
    public static void setupActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Makes the screen's toolbar its action bar, with home as up. */
    public static void applyWindowSettings(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setActionBar(toolbar);
        }
        setupActionBar(activity);
    }

    public static void refreshOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    /** Puts each item in the action bar where there is room. */
    public static void prepareOptionsMenu(Activity activity, Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    public static void setMenuItemEnabled(Activity activity, Menu menu, int itemId, boolean enabled) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }
}
