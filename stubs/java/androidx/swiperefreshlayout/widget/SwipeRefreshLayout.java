/*
 * A release more than 64 dp below the down point calls the listener; setRefreshing only stores the
 * flag, unlike the library's layout, which shows or hides its progress circle.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's pull-to-refresh layout: pulling its content down from the top
 * calls the refresh listener.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private static final float PULL_DP = 64;

    private OnRefreshListener listener = null;
    private boolean refreshing = false;
    private float downY = 0;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** A pull starts where the content cannot scroll further up. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        return atTop && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing
                && event.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }
}
