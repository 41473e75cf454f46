/*
 * Shows the member's permits and stays as one text row each. onCreateView inflates the layout,
 * keeps its message text and list, and calls requestItems. That method sends the session key and
 * first reads the reply only as a StandardResponse to learn its status. AUTHENTICATION_FAILED logs
 * out through the login listener, and ERROR or FAILED show the server's description. Any other
 * status reads the same text a second time as ActiveItems and hands its stayItems to showStays. A
 * reply that cannot be read, and a transport error, both show the fetch-error text.
 */
package com.obratra.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obratra.android.R;
import com.obratra.android.io.Response.StandardResponse;
import com.obratra.android.objects.ActiveItem;
import com.obratra.android.objects.ActiveItems;
import com.obratra.android.objects.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import api.ApiClient;
import callbacks.LoginListener;
import utils.ListenerHolder;

/**
 * The member's permits and stays: where, for which vehicles, from when until when.
 */
public class PermitDisplayFragment extends Fragment {
    private TextView messageText = null;
    private LinearLayout permitList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permit_display, container, false);
        this.messageText = view.findViewById(R.id.permit_message);
        this.permitList = view.findViewById(R.id.permit_list);
        this.requestItems();
        return view;
    }

    private void requestItems() {
        final Activity activity = getActivity();
        new ApiClient().fetchItems(activity, ApiClient.getSessionKey(activity), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                // This first read looks only at result and resultDescription. The item data is
                // read from the same text later, in the default branch.
                StandardResponse response = StandardResponse.fromJSONString(result);
                if (response == null) {
                    messageText.setText(R.string.ItemsFetchError);
                    return;
                }
                switch (response.result) {
                    case "AUTHENTICATION_FAILED":
                        LoginListener listener = ListenerHolder.loginListener;
                        if (listener != null) {
                            listener.logout();
                        }
                        break;
                    case "ERROR":
                    case "FAILED":
                        messageText.setText(response.resultDescription);
                        break;
                    // The default branch covers SUCCESS and every other status not listed above,
                    // such as SYSTEM_MAINTENANCE.
                    default:
                        showStays(activity, ActiveItems.fromJSONString(result).stayItems);
                        break;
                }
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                messageText.setText(R.string.ItemsFetchError);
            }
        });
    }

    private void showStays(Activity activity, ActiveItem[] stays) {
        // Old rows are cleared before anything else, so an empty answer also leaves the list
        // empty.
        this.permitList.removeAllViews();
        if (stays == null || stays.length == 0) {
            this.messageText.setText(R.string.permits_none);
            return;
        }
        this.messageText.setText(R.string.permits_heading);
        // Dates and times show as two-digit day, month and year with 24-hour hours and minutes.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm", DeviceInfo.getApplicationLocale(activity));
        for (ActiveItem stay : stays) {
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_text_row, this.permitList, false);
            // A missing location, vehicle list or date becomes an empty string in the row.
            // Vehicles are joined with a comma and a space, so {"AB1", "CD2"} becomes "AB1, CD2".
            row.setText(activity.getString(R.string.permit_row,
                    stay.location != null ? stay.location.locationName : "",
                    stay.vehicles != null ? String.join(", ", stay.vehicles) : "",
                    formatDate(format, stay.dateTimeBeginStay),
                    formatDate(format, stay.dateTimeEndStay)));
            this.permitList.addView(row);
        }
    }

    /**
     * The same format object is used for both dates of a row; a null date gives an empty string.
     */
    private static String formatDate(SimpleDateFormat format, Date date) {
        return date != null ? format.format(date) : "";
    }
}
