/*
 * Wraps an array of Vehicle objects in a StandardResponse. fromJSONString returns null whenever
 * the JSON converter throws, so callers must null-check.
 */
package com.obratra.android.io.Response;

import api.ApiClient;

import com.obratra.android.objects.Vehicle;

public class VehiclesResponse extends StandardResponse {
    public Vehicle[] vehicles;

    public static VehiclesResponse fromJSONString(String jsonString) {
        try {
            return (VehiclesResponse) ApiClient.getJsonConverter().fromJson(jsonString, VehiclesResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
