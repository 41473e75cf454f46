/*
 * Alert models one server alert as public fields. Its static checkSystemMessages fetches system
 * messages asynchronously and reacts on the calling screen: it shows a toast for errors, logs out
 * on failed authentication, shows a dialog for maintenance, and otherwise shows the first alert
 * message. The fragment manager is used to put that alert into the layout's alert container.
 */
package com.obratra.android.objects;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obratra.android.R;
import com.obratra.android.fragment.AlertFragment;
import com.obratra.android.io.Request.StandardRequest;
import com.obratra.android.io.Response.AlertResponse;
import com.obratra.android.io.Response.StandardResponse;
import com.obratra.android.io.Response.SystemMessageResponse;
import utils.ListenerHolder;

import api.ApiClient;
import callbacks.LoginListener;
import dialogs.DialogHelper;

import java.util.Date;

/**
 This configuration relates to an Alert.
 **/
public class Alert {

    public int alertID = 0;
    public String alertCode = "";
    public String authorityCode = "";
    public String alertType = "";
    public String alertParent = "";
    public String alertPosition = "";
    public String messageTitle1 = "";
    public String messageTitle2 = "";
    public String messageBody = "";
    public String associatedURL = "";

    public boolean isHideable = false;
    public boolean isCustom = false;
    public int listOrder = 0;
    public Date dateTimeLogged = null;
    public Date dateTimeValidFrom = null;
    public Date dateTimeValidTo = null;
    public Date dateTimeDisabled = null;
    public boolean disabled = false;

    /**
     @param activity The Active Screen
     */
    public static void checkSystemMessages(final Activity activity, final FragmentManager supportFragmentManager, final View alertFragment) {
        // Any null argument ends the check silently, before a request is made.
        if (activity == null) {
            return;
        }
        if (supportFragmentManager == null) {
            return;
        }
        if (alertFragment == null) {
            return;
        }

        ApiClient obraTraService = new ApiClient();
        // The body is an empty StandardRequest in string form, sent with the session key stored
        // for this activity.
        obraTraService.getSystemMessages(activity, new StandardRequest().toString(), ApiClient.getSessionKey(activity), new ApiClient.ResponseCallback() {

            @Override
            public void errorHappened(String error,
                    ApiClient.ErrorType callType) {
                // Every transport error shows the same generic dialog, whatever the error text or
                // call type.
                DialogHelper.create(activity, "Error while getting messages from server.").show();
            }

            @Override
            public void receivedResult(String result, ApiClient.ErrorType callType) {

                // Only the getSystemMessage call type is processed; results for any other type are
                // ignored.
                switch (callType) {
                    default:
                        break;
                    case getSystemMessage:

                        StandardResponse standardResponse = StandardResponse.fromJSONString(result);

                        // The same JSON is parsed first as a StandardResponse to read its result
                        // code. Depending on that code, it is parsed again as a more specific
                        // response type.
                        switch (standardResponse.result) {
                            case "ERROR":
                            case "FAILED":
                                Toast.makeText(activity, standardResponse.resultDescription, Toast.LENGTH_SHORT).show();
                                return;
                            // Nothing is shown to the user here. Logout happens only when a login
                            // listener has been registered in ListenerHolder.
                            case "AUTHENTICATION_FAILED":
                                // ensure that user is logged off
                                LoginListener logoutListener = ListenerHolder.loginListener;
                                if (logoutListener != null) {
                                    logoutListener.logout();
                                }
                                break;
                            case "SYSTEM_MAINTENANCE":
                                // system down, show message
                                final SystemMessageResponse systemMessageResponse = SystemMessageResponse.fromJSONString(result);
                                DialogHelper.create(activity, systemMessageResponse.maintenanceMessage).show();

                                break;
                            // Any result code not listed above is treated as carrying alerts.
                            // Empty, missing or null-first message lists end without changing the
                            // screen.
                            default:

                                // show alerts
                                final AlertResponse alertResponse = AlertResponse.fromJSONString(result);

                                if (alertResponse == null) {
                                    return;
                                }

                                if (alertResponse.messageDetails == null || alertResponse.messageDetails.length == 0) {
                                    return;
                                }

                                if (alertResponse.messageDetails[0] == null) {
                                    return;
                                }

                                // Only the first message detail is shown, even when the server
                                // sends several.
                                final AlertFragment alertoFragment = AlertFragment.newInstance(alertResponse.messageDetails[0]);
                                if (alertoFragment != null) {
                                    FragmentTransaction ft = supportFragmentManager.beginTransaction();
                                    // The fragment is placed by the R.id.alertFragment container
                                    // ID. The alertFragment View argument is only checked for
                                    // null.
                                    ft.replace(R.id.alertFragment, alertoFragment);
                                    ft.commit();
                                    return;
                                }
                        }
                        break;

                }

            }

        });

    }

}
