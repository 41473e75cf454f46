package com.obratra.android.io.Response;

import api.ApiClient;

/**
 * The status every server answer carries: SUCCESS, FAILED, ERROR, AUTHENTICATION_FAILED or
 * SYSTEM_MAINTENANCE, with the server's description.
 */
public class StandardResponse {
    public String result = "";
    public String resultDescription = "";

    /**
     * Returns null when the text is no JSON object.
     */
    public static StandardResponse fromJSONString(String jsonString) {
        try {
            return ApiClient.getJsonConverter().fromJson(jsonString, StandardResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
