/*
 * Inflates activity_summary with no parent and looks up its refresh layout, recycler view and two
 * text views once, in the private constructor. inflate is the only way to build one, and callers
 * take the inflated tree from getRoot. findViewById gives null for an id the layout lacks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obratra.android.R;

/** The views of layout activity_summary. */
public final class SummaryBinding {
    private final View root;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView messageText;
    public final TextView descriptionText;

    private SummaryBinding(View root) {
        this.root = root;
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.messageText = root.findViewById(R.id.messageText);
        this.descriptionText = root.findViewById(R.id.descriptionText);
    }

    public static SummaryBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are not applied until it is
        // attached elsewhere.
        return new SummaryBinding(inflater.inflate(R.layout.activity_summary, null, false));
    }

    public View getRoot() {
        return root;
    }
}
