/*
 * Makes one row for each menu item present at construction and holds the menu in a framework
 * PopupMenu; items added later get no row, unlike the library's view, which follows changes to its
 * menu.
 */
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obratra.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the material navigation drawer's view: the header and menu its layout names
 * (app:headerLayout, app:menu), the menu drawn as one row an item that follows the item's
 * visibility and checked state. A tapped row runs the item's own click listener, else the
 * view's item listener.
 */
public class NavigationView extends LinearLayout {
    private final List<View> headers = new ArrayList<>();
    private final List<TextView> rows = new ArrayList<>();
    private final PopupMenu popupMenu;
    private OnNavigationItemSelectedListener listener = null;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int[] names = {R.attr.headerLayout, R.attr.menu};
        TypedArray attributes = context.obtainStyledAttributes(attrs, names);
        int headerLayout = attributes.getResourceId(0, 0);
        int menuRes = attributes.getResourceId(1, 0);
        attributes.recycle();

        if (headerLayout != 0) {
            View header = LayoutInflater.from(context).inflate(headerLayout, this, false);
            headers.add(header);
            addView(header);
        }
        popupMenu = new PopupMenu(context, this);
        popupMenu.setOnMenuItemClickListener(item -> listener != null && listener.onNavigationItemSelected(item));
        if (menuRes != 0) {
            popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        }
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.navigation_row, this, false);
            row.setText(item.getTitle());
            row.setOnClickListener(v -> menu.performIdentifierAction(item.getItemId(), 0));
            rows.add(row);
            addView(row);
        }
    }

    public View getHeaderView(int index) {
        return index < headers.size() ? headers.get(index) : null;
    }

    public Menu getMenu() {
        return popupMenu.getMenu();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Rows take their item's visibility and checked state only here, so a change to an item shows
     * at the next measure rather than at once.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < rows.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = rows.get(i);
            row.setVisibility(item.isVisible() ? VISIBLE : GONE);
            row.setActivated(item.isChecked());
            row.setTypeface(null, item.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
