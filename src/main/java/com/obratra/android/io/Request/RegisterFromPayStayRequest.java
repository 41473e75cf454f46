package com.obratra.android.io.Request;

/** Registers the casual account made when paying for a stay, under a phone number. */
public class RegisterFromPayStayRequest extends StandardRequest {
    public String phoneNumber = "";
}
