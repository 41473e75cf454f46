package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import api.ApiClient;

/**
 This object describes an ActiveItem Template Detail.
 **/
public class ActiveItemTemplateDetails implements Parcelable {

    /** What Field value is this? */
    public String fieldType = "";
    /** Source of the field value */
    public String fieldSource = "";
    /** Field specific styles */
    public String[] fieldStyle = null;
    /** Field Label */
    public String label = "";
    /** Field Label specific style */
    public String labelStyle = "";

    /** The kinds of row a detail can show, named by fieldType */
    public enum FieldType {
        TEXT,
        ITEM_STATUS_BLOCK
    }

    public static final Creator<ActiveItemTemplateDetails> CREATOR = new Creator<ActiveItemTemplateDetails>() {

        @Override
        public ActiveItemTemplateDetails createFromParcel(Parcel source) {

            return new ActiveItemTemplateDetails(source);
        }

        @Override
        public ActiveItemTemplateDetails[] newArray(int size) {

            return new ActiveItemTemplateDetails[size];
        }
    };

    /**
     * Read order must match writeToParcel: fieldType, fieldSource, fieldStyle, label, labelStyle.
     */
    public ActiveItemTemplateDetails(Parcel parcel) {
        this.fieldType = parcel.readString();
        this.fieldSource = parcel.readString();

        try {
            // A null fieldStyle is written with length -1 and comes back null here. Only a read
            // failure gives an empty array.
            this.fieldStyle = parcel.createStringArray();
        } catch (Exception exception) {
            this.fieldStyle = new String[0];
        }

        this.label = parcel.readString();
        this.labelStyle = parcel.readString();
    }

    /**
     Merges a JSON string into a new instance of ActiveItemTemplateDetails.
     @param jsonString  The JSON String containing the ActiveItemTemplateDetails object.
     @return A new instance of ActiveItemTemplateDetails, or null if parsing fails.
     */
    public static ActiveItemTemplateDetails fromJSONString(String jsonString) {

        ActiveItemTemplateDetails activeItemFields = null;

        try {
            // Exceptions are swallowed, so null means the JSON could not be parsed.
            activeItemFields = ApiClient.getJsonConverter().fromJson(jsonString, ActiveItemTemplateDetails.class);
        } catch (Exception ex) {

        }

        return activeItemFields;
    }

    /**
     * @return The FieldType named by fieldType, or null for an unknown or missing type.
     */
    public FieldType getFieldType() {
        for (FieldType type : FieldType.values()) {
            if (type.name().equals(this.fieldType)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.fieldType);
        dest.writeString(this.fieldSource);
        // Null is allowed here and is restored as null.
        dest.writeStringArray(this.fieldStyle);
        dest.writeString(this.label);
        dest.writeString(this.labelStyle);
    }

}
