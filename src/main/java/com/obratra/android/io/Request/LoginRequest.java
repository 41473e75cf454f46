package com.obratra.android.io.Request;

/** Logs a member in with their username and PIN. */
public class LoginRequest extends StandardRequest {
    public String username = "";
    public String pin = "";
}
