/*
 * Hides the second child once inflated, then shows or hides it at once, with no sliding, telling
 * each listener; the gravity arguments are ignored here, unlike the library, which picks the
 * drawer by its layout_gravity.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's drawer layout: its first child is the content, its second the
 * drawer, shown over the content while open.
 */
public class DrawerLayout extends FrameLayout {
    public static final int START = Gravity.START;

    private final List<DrawerListener> listeners = new ArrayList<>();

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(View.GONE);
    }

    private View drawer() {
        return getChildAt(1);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        return drawer().getVisibility() == View.VISIBLE;
    }

    public void openDrawer(int gravity) {
        drawer().setVisibility(View.VISIBLE);
        drawer().requestLayout();
        for (DrawerListener listener : listeners) {
            listener.onDrawerOpened(drawer());
        }
    }

    public void closeDrawer(int gravity) {
        if (!isDrawerOpen(gravity)) {
            return;
        }
        drawer().setVisibility(View.GONE);
        for (DrawerListener listener : listeners) {
            listener.onDrawerClosed(drawer());
        }
    }

    public void closeDrawers() {
        closeDrawer(START);
    }
}
