/*
 * Places the items in a framework GridLayout, each in a zero-width, weight-1 column, so the
 * columns share the width equally.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/** Stand-in for the support library's grid layout: the items in rows of spanCount equal columns. */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    ViewGroup createContainer(Context context) {
        GridLayout container = new GridLayout(context);
        container.setColumnCount(spanCount);
        return container;
    }

    @Override
    void addItem(ViewGroup container, View item) {
        ViewGroup.LayoutParams given = item.getLayoutParams();
        GridLayout.LayoutParams params = given instanceof ViewGroup.MarginLayoutParams
                ? new GridLayout.LayoutParams((ViewGroup.MarginLayoutParams) given) : new GridLayout.LayoutParams();
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        params.width = 0;
        container.addView(item, params);
    }
}
