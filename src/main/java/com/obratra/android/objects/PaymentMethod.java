/*
 * JSON-backed card details response. fromJSONString returns null for any parse failure rather than
 * throwing, and toString serialises the object back to JSON through the same converter.
 */
package com.obratra.android.objects;

import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;

public class PaymentMethod extends StandardResponse {
    public String nameOnCard = "";
    public String cardNumber = "";
    public String cardNumberMasked = "";
    public String validFrom = "";
    public String validTo = "";
    public String issueNumber = "";
    public String cvv = "";
    public String[] merchantCodes;

    public static PaymentMethod fromJSONString(String data) {
        try {
            return ApiClient.getJsonConverter().fromJson(data, PaymentMethod.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public String toString() {
        return ApiClient.getJsonConverter().toJson(this);
    }
}
