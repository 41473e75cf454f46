package androidx.fragment.app;

/** Stand-in for the support library's fragment: the framework's Fragment. */
public class Fragment extends android.app.Fragment {
}
