package com.obratra.android.object;

import com.obratra.android.io.Response.StandardResponse;

import d.c.a.c.b_2;

public class PaymentHistoryData extends StandardResponse {
    public int tabIndex = 0;
    public Invoice[] invoices = null;

    /**
     * Any exception while parsing yields null instead of propagating, so callers must check for
     * null.
     */
    public static PaymentHistoryData fromJSONString(String data) {
        try {
            return b_2.s().h(data, PaymentHistoryData.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public String toString() {
        return b_2.s().p(this);
    }
}
