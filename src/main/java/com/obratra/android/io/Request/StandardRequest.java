package com.obratra.android.io.Request;

import api.ApiClient;

/**
 * The base of every request: its JSON, as sent to the server, is its text form.
 */
public class StandardRequest {

    @Override
    public String toString() {
        return ApiClient.getJsonConverter().toJson(this);
    }
}
