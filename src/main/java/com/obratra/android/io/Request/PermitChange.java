package com.obratra.android.io.Request;

/** A change to one of the member's permits: its vehicle list, or which vehicle is active. */
public class PermitChange extends StandardRequest {
    public int stayId = 0;
    public String changeType = "";
    public String[] changeDetails = new String[0];

    public enum ChangeType {
        VEHICLES("VEHICLES"),
        ACTIVE_VEHICLE("ACTIVE_VEHICLE");

        private final String value;

        ChangeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
