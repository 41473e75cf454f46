/*
 * Holds the member's edited forename, surname, email address and phone number behind getters and
 * setters, each starting empty. Being a StandardRequest, its toString passes the object to
 * ApiClient's JSON converter.
 */
package com.obratra.android.io.Request;

/** The member's edited name and contact details. */
public class SaveMemberDetailsRequest extends StandardRequest {
    private String forename = "";
    private String surname = "";
    private String emailAddress = "";
    private String phoneNumber = "";

    public String getForename() {
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
