package com.obratra.android.fragment;

import androidx.fragment.app.Fragment;

/** A list of settings; the app only checks for it, and shows none. */
public class SettingsListFragment extends Fragment {
}
