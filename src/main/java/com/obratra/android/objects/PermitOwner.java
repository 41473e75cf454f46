/*
 * Parcelable record of a permit owner's member id, names and contact details, plus a prepared
 * comboText that toString returns as its display text.
 */
package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class PermitOwner implements Parcelable {
    public int memberID = 0;
    public String forename = "";
    public String surname = "";
    public String emailAddress = "";
    public String phone1 = "";
    public String comboText = "";

    @Override
    public String toString() {
        return comboText;
    }

    // Parcelable implementation

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(memberID);
        out.writeString(forename);
        out.writeString(surname);
        out.writeString(emailAddress);
        out.writeString(phone1);
        out.writeString(comboText);
    }

    public static final Parcelable.Creator<PermitOwner> CREATOR
            = new Parcelable.Creator<PermitOwner>() {
        public PermitOwner createFromParcel(Parcel in) {
            return new PermitOwner(in);
        }

        public PermitOwner[] newArray(int size) {
            return new PermitOwner[size];
        }
    };

    /**
     * Reads the six fields in the order writeToParcel writes them. Because this is the only
     * declared constructor, Java supplies no no-argument constructor for this class.
     */
    private PermitOwner(Parcel in) {
        memberID = in.readInt();
        forename = in.readString();
        surname = in.readString();
        emailAddress = in.readString();
        phone1 = in.readString();
        comboText = in.readString();
    }
}
