/*
 * Shows one Alert in an inflated layout, taking text colour, button drawable and background
 * drawable from the alert's type string. newInstance stores the alert in the public message field.
 * onCreateView inflates the view hidden, looks up its child views, and calls displayMessage only
 * when an alert is set. displayMessage fills the texts, wires the open and dismiss buttons, and
 * then sets the layout child visible. The three type lookups share one switch and fall back to the
 * information resources.
 */
package com.obratra.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obratra.android.R;
import com.obratra.android.objects.Alert;

public class AlertFragment extends Fragment {

    public Alert message = null;
    private View layout = null;
    private Button open = null;
    private Button dismiss = null;
    private TextView heading =  null;
    private TextView subHeading = null;
    private TextView body = null;

    /**
     * Needs message to be non-null, which onCreateView checks, and associatedURL to be non-null
     * for the isEmpty call. A view that findViewById did not find is skipped. For example,
     * alertType "WARNING" gives the warning text colour, the warning button drawable and the
     * warning background.
     */
    private void displayMessage() {

        int resFont = getTypeFont();
        int resBackground = getTypeBackground();
        int resButton = getTypeButton();

        if (heading != null) {
            heading.setText(message.messageTitle1);
            heading.setTextColor(ContextCompat.getColor(getContext(), resFont));
        }

        if (subHeading != null) {
            subHeading.setText(message.messageTitle2);
            subHeading.setTextColor(ContextCompat.getColor(getContext(), resFont));
        }

        if (body != null) {
            body.setText(message.messageBody);
            body.setTextColor(ContextCompat.getColor(getContext(), resFont));
        }

        // With an empty URL, the open button gets no listener and keeps the background from the
        // layout.
        if (!message.associatedURL.isEmpty()) {
            if (open != null) {
                open.setBackgroundResource(resButton);
                open.setOnClickListener((v) -> {
                    // Links without a scheme are opened as http
                    if (!message.associatedURL.startsWith("http://") && !message.associatedURL.startsWith("https://")) {
                        message.associatedURL = "http://" + message.associatedURL;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.associatedURL)));
                });
            }
        }

        if (dismiss != null) {
            // Only the visibility changes here; the click listener below is still attached to the
            // hidden button.
            if (!message.isHideable) {
                dismiss.setVisibility(View.GONE);
            }

            dismiss.setOnClickListener((v) -> {
                // Hides only the layout child; the fragment stays attached.
                if (layout != null) layout.setVisibility(View.GONE);
            });
        }

        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(resBackground);
        }

    }

    /**
     * Matching is case-sensitive, so "warning" in lower case gets the information drawable.
     */
    @DrawableRes
    private int getTypeBackground() {
        if (message != null && message.alertType != null) {
            switch (message.alertType) {
                case "INFORMATION":
                    return R.drawable.alert_background_information;
                case "WARNING":
                    return R.drawable.alert_background_warning;
                case "DANGER":
                    return R.drawable.alert_background_danger;
            }
        }
        return R.drawable.alert_background_information;
    }

    @DrawableRes
    private int getTypeButton() {
        if (message != null && message.alertType != null) {
            switch (message.alertType) {
                case "INFORMATION":
                    return R.drawable.alert_button_information;
                case "WARNING":
                    return R.drawable.alert_button_warning;
                case "DANGER":
                    return R.drawable.alert_button_danger;
            }
        }
        return R.drawable.alert_button_information;
    }

    @ColorRes
    private int getTypeFont() {
        if (message != null && message.alertType != null) {
            switch (message.alertType) {
                case "INFORMATION":
                    return R.color.alert_text_information;
                case "WARNING":
                    return R.color.alert_text_warning;
                case "DANGER":
                    return R.color.alert_text_danger;
            }

        }
        return R.color.alert_text_information;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public AlertFragment() {
        // Required empty public constructor
    }

    /**
     * The alert is kept only in the field, not in the fragment's arguments Bundle.
     */
    public static AlertFragment newInstance(Alert message) {
        AlertFragment fragment = new AlertFragment();
        fragment.message = message;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the XML root are not applied. The view
        // starts GONE.
        View view = inflater.inflate(R.layout.fragment_alert, null);
        view.setVisibility(View.GONE);

        layout = view.findViewById(R.id.layout);
        dismiss = view.findViewById(R.id.dismiss);
        open = view.findViewById(R.id.open);
        heading = view.findViewById(R.id.heading);
        subHeading = view.findViewById(R.id.subHeading);
        body = view.findViewById(R.id.body);

        // With no alert, the views keep their inflated content and stay hidden.
        if (message != null) displayMessage();

        return view;
    }
}
