package com.obratra.android.io.Request;

/** A PIN reset for a forgotten PIN, or a member's change of their PIN. */
public class PINChange extends StandardRequest {
    public static final String CHANGE_TYPE_FORGOTTEN = "FORGOTTEN";
    public static final String CHANGE_TYPE_CHANGE = "CHANGE";

    public String changeType = CHANGE_TYPE_CHANGE;
    public String username = "";
    public String currentPIN = "";
    public String newPIN = "";
}
