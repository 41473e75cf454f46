/*
 * JSON-backed response holding invoices and a tab index. fromJSONString returns null when parsing
 * throws any exception, and toString gives the JSON form.
 */
package com.obratra.android.objects;

import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;

public class PaymentHistoryData extends StandardResponse {
    public int tabIndex = 0;
    public Invoice[] invoices = null;

    public static PaymentHistoryData fromJSONString(String data) {
        try {
            return ApiClient.getJsonConverter().fromJson(data, PaymentHistoryData.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public String toString() {
        return ApiClient.getJsonConverter().toJson(this);
    }
}
