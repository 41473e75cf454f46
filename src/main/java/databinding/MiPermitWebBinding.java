package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.obratra.android.R;

/** The views of layout activity_web: its app bar, holding the toolbar, and the web view. */
public final class MiPermitWebBinding {
    private final View root;
    public final AppBar appBar;
    public final WebView webView;

    /** The views of the included layout app_bar. */
    public static final class AppBar {
        public final Toolbar toolbar;

        AppBar(View root) {
            this.toolbar = root.findViewById(R.id.toolbar);
        }
    }

    private MiPermitWebBinding(View root) {
        this.root = root;
        this.appBar = new AppBar(root.findViewById(R.id.appBar));
        this.webView = root.findViewById(R.id.webView);
    }

    public static MiPermitWebBinding inflate(LayoutInflater inflater) {
        return new MiPermitWebBinding(inflater.inflate(R.layout.activity_web, null, false));
    }

    public View getRoot() {
        return root;
    }
}
