/*
 * Shows the service's system messages. onCreateView only inflates the layout. onViewCreated then
 * passes the hosting activity, its support fragment manager and the alertFragment view from the
 * inflated layout to Alert.checkSystemMessages, which decides what appears. The lookup sits in
 * onViewCreated because that view only exists once inflation has finished.
 */
package com.obratra.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obratra.android.R;
import com.obratra.android.objects.Alert;

/**
 * The service's system messages: the current alert, or the maintenance notice.
 */
public class ServiceUpdatesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_updates, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Alert.checkSystemMessages(activity, activity.getSupportFragmentManager(), view.findViewById(R.id.alertFragment));
    }
}
