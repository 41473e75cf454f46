package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;

/**
 The ActiveItemType object describes a type of active item
 **/
public class ActiveItemType extends StandardResponse implements Parcelable {

    public String typeCode = "";
    public String typeDescription = "";
    public String activationType = "";
    public String[] recentActivatedVehicles = null;

    /**
     * Read order must match writeToParcel: code, description, activation type, vehicles.
     */
    public ActiveItemType(Parcel in) {
        this.typeCode = in.readString();
        this.typeDescription = in.readString();
        this.activationType = in.readString();
        // Never null after a parcel round trip, because null is written as an empty array.
        this.recentActivatedVehicles = in.createStringArray();
    }

    public static final Creator<ActiveItemType> CREATOR = new Creator<ActiveItemType>() {

        @Override
        public ActiveItemType createFromParcel(Parcel in) {

            return new ActiveItemType(in);
        }

        @Override
        public ActiveItemType[] newArray(int size) {

            return new ActiveItemType[size];
        }
    };

    /**
     Merges a JSON string into a new instance of ActiveItemType.
     @param jsonString  The JSON String containing the ActiveItemType object.
     @return A new instance of an ActiveItemType, or null if parsing fails.
     */
    public static ActiveItemType fromJSONString(String jsonString) {

        ActiveItemType activeItemType = null;

        try {
            // Exceptions are swallowed, so null means parsing failed.
            activeItemType = ApiClient.getJsonConverter().fromJson(jsonString, ActiveItemType.class);
        } catch (Exception ex) {

        }

        return activeItemType;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.typeCode);
        dest.writeString(this.typeDescription);
        dest.writeString(this.activationType);
        // A null list is written as String[0] and reads back as an empty array.
        dest.writeStringArray(this.recentActivatedVehicles == null ? new String[0] : this.recentActivatedVehicles);
    }

}
