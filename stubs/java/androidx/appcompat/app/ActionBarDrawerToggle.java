package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for the support library's drawer toggle: the toolbar's navigation button opens and
 * closes the drawer, and says which it will do.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(DrawerLayout.START)) {
                drawerLayout.closeDrawer(DrawerLayout.START);
            } else {
                drawerLayout.openDrawer(DrawerLayout.START);
            }
        });
    }

    /** The navigation button matches the drawer's state. */
    public void syncState() {
        // Shows a fixed framework menu icon, where the library's toggle draws its own icon that
        // turns between a hamburger and an arrow.
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen(DrawerLayout.START) ? closeDescription : openDescription);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
