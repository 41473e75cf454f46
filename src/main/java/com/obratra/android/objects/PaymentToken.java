/*
 * Plain holder for a payment token and its method, card type and description.
 */
package com.obratra.android.objects;

public class PaymentToken {
    public String method = "";
    public String cardType = "";
    public String description = "";
    public String token = "";
}
