package com.obratra.android.io.Response;

import api.ApiClient;

/**
 * The answer to a login: the session's token and the member's details. A casual account was made
 * when paying for a stay and is not registered yet.
 */
public class LoginResponse extends StandardResponse {
    public String loginToken = "";
    public boolean casualAccount = false;
    public Member memberDetails = null;

    public static class Member {
        public String forename = "";
        public String surname = "";
        public String email = "";
        /** The member's phone number, which is also their member number. */
        public String memberNumber = "";

        /** Forename and surname, or whichever of them is given. */
        public String getDisplayName() {
            return String.format("%s %s", forename == null ? "" : forename, surname == null ? "" : surname).trim();
        }
    }

    /**
     * Returns null when the text is no JSON object.
     */
    public static LoginResponse fromJSONString(String jsonString) {
        try {
            return ApiClient.getJsonConverter().fromJson(jsonString, LoginResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
