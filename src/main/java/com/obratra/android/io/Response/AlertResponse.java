package com.obratra.android.io.Response;

import com.obratra.android.objects.Alert;

import api.ApiClient;

/** The service's current alerts, first the one to show. */
public class AlertResponse extends StandardResponse {
    public Alert[] messageDetails = null;

    /**
     * Returns null when the text is no JSON object.
     */
    public static AlertResponse fromJSONString(String jsonString) {
        try {
            return ApiClient.getJsonConverter().fromJson(jsonString, AlertResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
