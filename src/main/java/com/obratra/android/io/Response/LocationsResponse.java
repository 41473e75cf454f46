package com.obratra.android.io.Response;

import com.obratra.android.objects.Location;

import api.ApiClient;

/** The locations a search found. */
public class LocationsResponse extends StandardResponse {
    public Location[] locations = null;

    /**
     * Returns null when the text is no JSON object.
     */
    public static LocationsResponse fromJSONString(String jsonString) {
        try {
            return ApiClient.getJsonConverter().fromJson(jsonString, LocationsResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
