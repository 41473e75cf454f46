package com.obratra.android.io.Response;

import api.ApiClient;

/** The answer while the service is down for maintenance: the notice to show. */
public class SystemMessageResponse extends StandardResponse {
    public String maintenanceMessage = "";

    /**
     * Returns null when the text is no JSON object.
     */
    public static SystemMessageResponse fromJSONString(String jsonString) {
        try {
            return ApiClient.getJsonConverter().fromJson(jsonString, SystemMessageResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
