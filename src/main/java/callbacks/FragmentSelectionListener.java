package callbacks;

import androidx.fragment.app.Fragment;

/** Shows a screen in the host's content. */
public interface FragmentSelectionListener {
    /** Shows f, or the default screen when f is null. */
    void showFragmentOrDefault(Fragment f);

    void showHome();
}
