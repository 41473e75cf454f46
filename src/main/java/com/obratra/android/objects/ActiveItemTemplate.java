package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import api.ApiClient;

import java.util.Date;

/**
 This object describes an ActiveItem Template.
 **/
public class ActiveItemTemplate implements Parcelable {

    /** Template ID */
    public int templateID = 0;
    /** Text shown on the Button */
    public String buttonText = "";
    /** Identifier of the Background image */
    public String backgroundImage = "";

    /** Last Updated Date of the data */
    public Date dateTimeUpdated = null;

    /** List of fields to show the Active Detail list */
    public ActiveItemTemplateDetails[] details = null;

    public static final Creator<ActiveItemTemplate> CREATOR = new Creator<ActiveItemTemplate>() {

        @Override
        public ActiveItemTemplate createFromParcel(Parcel source) {

            return new ActiveItemTemplate(source);
        }

        @Override
        public ActiveItemTemplate[] newArray(int size) {

            return new ActiveItemTemplate[size];
        }

    };

    /**
     * Reads fields in the exact order writeToParcel writes them, so any change on one side must be
     * mirrored on the other.
     */
    public ActiveItemTemplate(Parcel parcel) {
        this.templateID = parcel.readInt();
        this.buttonText = parcel.readString();
        this.backgroundImage = parcel.readString();
        long dateTimeUpdatedMillis = parcel.readLong();
        // A value of -1 in the parcel stands for a null date.
        this.dateTimeUpdated = dateTimeUpdatedMillis != -1 ? new Date(dateTimeUpdatedMillis) : null;

        try {
            // If the details array cannot be read, details is left null and the rest of the
            // template is kept.
            this.details = parcel.createTypedArray(ActiveItemTemplateDetails.CREATOR);
        } catch (Exception exception) {
            this.details = null;
        }
    }

    /**
     Merges a JSON string into a new instance of ActiveItemTemplate.
     @param jsonString  The JSON String containing the ActiveItemTemplate object.
     @return A new instance of ActiveItemTemplate, or null if parsing fails.
     */
    public static ActiveItemTemplate fromJSONString(String jsonString) {

        ActiveItemTemplate activeItemTemplate = null;

        try {
            // Any parse exception is swallowed, so callers must handle a null result.
            activeItemTemplate = ApiClient.getJsonConverter().fromJson(jsonString, ActiveItemTemplate.class);
        } catch (Exception ex) {

        }

        return activeItemTemplate;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.templateID);
        dest.writeString(this.buttonText);
        dest.writeString(this.backgroundImage);
        // A null date is written as -1, which the parcel constructor turns back into null.
        dest.writeLong(this.dateTimeUpdated == null ? -1 : this.dateTimeUpdated.getTime());
        dest.writeTypedArray(this.details, flags);
    }

}
