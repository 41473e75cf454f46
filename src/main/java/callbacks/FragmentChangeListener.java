package callbacks;

import androidx.fragment.app.Fragment;

/** Told of each screen that becomes the current one. */
public interface FragmentChangeListener {
    void onFragmentShown(Fragment f);
}
