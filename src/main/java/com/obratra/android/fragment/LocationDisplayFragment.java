package com.obratra.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obratra.android.R;

import callbacks.RegisterListener;
import utils.Session;

/**
 * The pay-and-display screen. A logged-in casual member is offered to register their account.
 */
public class LocationDisplayFragment extends Fragment {
    public RegisterListener registerClickedCallback = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_display, container, false);
        View registerButton = view.findViewById(R.id.register_button);
        boolean casual = Session.isLoggedIn() && !Session.isRegistered(getActivity());
        registerButton.setVisibility(casual ? View.VISIBLE : View.GONE);
        registerButton.setOnClickListener(v -> this.onRegisterClicked());
        return view;
    }

    private void onRegisterClicked() {
        if (this.registerClickedCallback != null && Session.loginResponse.memberDetails != null) {
            this.registerClickedCallback.registerWithMobile(Session.loginResponse.memberDetails.memberNumber);
        }
    }

    /** @return true when the screen used the back press itself; it has nothing to go back to. */
    public boolean onBackClicked() {
        return false;
    }
}
