package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's recycler view: a scrolling view that shows one view an
 * adapter item, laid out by its layout manager, all made at once (nothing is recycled).
 */
public class RecyclerView extends ScrollView {
    private LayoutManager layoutManager = null;
    private Adapter adapter = null;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    /** The stand-in list does not animate, so the animator is not used. */
    public void setItemAnimator(ItemAnimator itemAnimator) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** The view shown for the item at the position. */
    public View getItemView(int position) {
        return ((ViewGroup) getChildAt(0)).getChildAt(position);
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        ViewGroup container = layoutManager.createContainer(getContext());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(container, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            layoutManager.addItem(container, holder.itemView);
        }
        addView(container);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView = null;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.populate();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Lays the items out: the container they go in, and how each is added. */
    public abstract static class LayoutManager {
        abstract ViewGroup createContainer(Context context);

        void addItem(ViewGroup container, View item) {
            container.addView(item);
        }
    }

    public abstract static class ItemAnimator {
    }
}
