/*
 * Shows the member's invoices on the payment history screen. onCreateView inflates the layout,
 * keeps its message text and list, and asks the server for the history using the stored session
 * key. The reply text is read as PaymentHistoryData, and the callback picks one of four outcomes.
 * An unreadable reply or a transport error shows the failure text. AUTHENTICATION_FAILED asks the
 * registered login listener to log out, another non-SUCCESS result shows the server's description,
 * and SUCCESS passes the invoices to showInvoices. Both view fields are set before the request
 * starts, so the callbacks find them filled.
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
import com.obratra.android.objects.DeviceInfo;
import com.obratra.android.objects.Invoice;
import com.obratra.android.objects.PaymentHistoryData;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import api.ApiClient;
import callbacks.LoginListener;
import utils.ListenerHolder;

/**
 * The member's invoices: number, date, total and what is still to pay.
 */
public class PaymentHistoryFragment extends Fragment {
    /**
     * One text view serves as error line, empty notice and list heading, depending on the outcome.
     */
    private TextView messageText = null;
    private LinearLayout invoiceList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_history, container, false);
        this.messageText = view.findViewById(R.id.payment_history_message);
        this.invoiceList = view.findViewById(R.id.invoice_list);
        final Activity activity = getActivity();
        new ApiClient().fetchPaymentHistory(activity, ApiClient.getSessionKey(activity), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                PaymentHistoryData history = PaymentHistoryData.fromJSONString(result);
                // A null parse result gets the same failure text as a transport error.
                if (history == null) {
                    messageText.setText(R.string.payment_history_failed);
                } else if ("AUTHENTICATION_FAILED".equals(history.result)) {
                    // With no listener registered, nothing happens and the message text keeps
                    // whatever it showed before.
                    LoginListener listener = ListenerHolder.loginListener;
                    if (listener != null) {
                        listener.logout();
                    }
                } else if (!"SUCCESS".equals(history.result)) {
                    messageText.setText(history.resultDescription);
                } else {
                    showInvoices(activity, history.invoices);
                }
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                messageText.setText(R.string.payment_history_failed);
            }
        });
        return view;
    }

    private void showInvoices(Activity activity, Invoice[] invoices) {
        // A missing invoice array and an empty one both end here, with the "none" text and no
        // rows.
        if (invoices == null || invoices.length == 0) {
            this.messageText.setText(R.string.payment_history_none);
            return;
        }
        this.messageText.setText(R.string.nav_payment_history);
        // Two-digit day, month and year in the app's chosen locale, each padded with a leading
        // zero.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", DeviceInfo.getApplicationLocale(activity));
        // Amounts always use UK currency formatting whatever the app language, so 12.5 is shown as
        // £12.50.
        NumberFormat money = NumberFormat.getCurrencyInstance(Locale.UK);
        for (Invoice invoice : invoices) {
            // The list is passed as parent so the row gets its layout parameters, but attachToRoot
            // is false because addView adds it below. The cast needs the row layout's root to be a
            // TextView.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_text_row, this.invoiceList, false);
            // An invoice without a date gets an empty date slot rather than failing the format
            // call.
            row.setText(activity.getString(R.string.invoice_row, invoice.invoiceNumber,
                    invoice.dateTime != null ? dateFormat.format(invoice.dateTime) : "",
                    money.format(invoice.totalAmount), money.format(invoice.outstandingAmount)));
            this.invoiceList.addView(row);
        }
    }
}
