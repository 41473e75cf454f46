/*
 * Vehicle record used both as a JSON response and as a Parcelable. fromJSONString parses it,
 * findInArray picks one out of an array by id, and toString returns vehicleDescription for
 * display. The parcel carries the id and five text fields but not the disable and enable flags.
 */
package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.obratra.android.io.Response.StandardResponse;

import api.ApiClient;

public class Vehicle extends StandardResponse implements Parcelable {
    public int vehicleID;
    public String VRM;
    public String vehicleMake;
    public String vehicleModel;
    public String vehicleColour;
    public String vehicleDescription;

    public boolean disableVehicle = false;
    public boolean enableVehicle = false;

    /**
     * Sets every field to an empty or zero default, so an instance built with this constructor
     * never holds null strings.
     */
    public Vehicle() {
        vehicleID = 0;
        VRM = "";
        vehicleMake = "";
        vehicleModel = "";
        vehicleColour = "";
        vehicleDescription = "";
        disableVehicle = false;
        enableVehicle = false;
    }

    public static Vehicle fromJSONString(String data) {
        try {
            return ApiClient.getJsonConverter().fromJson(data, Vehicle.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Linear scan returning the first vehicle with a matching id, or null when the array is null
     * or holds no match.
     */
    public static Vehicle findInArray(Vehicle[] vehicles, int vehicleId){
        if (vehicles == null)
            return null;

        for(Vehicle veh : vehicles){
            if (veh.vehicleID == vehicleId)
                return veh;
        }

        return null;
    }

    public String toString() {
        return vehicleDescription;
    }

    // Parcelable implementation

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(vehicleID);
        out.writeString(VRM);
        out.writeString(vehicleMake);
        out.writeString(vehicleModel);
        out.writeString(vehicleColour);
        out.writeString(vehicleDescription);
    }

    public static final Parcelable.Creator<Vehicle> CREATOR
            = new Parcelable.Creator<Vehicle>() {
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them; disableVehicle and enableVehicle are
     * not in the parcel and stay at their false initialisers.
     */
    private Vehicle(Parcel in) {
        vehicleID = in.readInt();
        VRM = in.readString();
        vehicleMake = in.readString();
        vehicleModel = in.readString();
        vehicleColour = in.readString();
        vehicleDescription = in.readString();
    }
}
