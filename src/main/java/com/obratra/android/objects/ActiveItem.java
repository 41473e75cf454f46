/*
 * Holds one stay or permit: its type, location, template, vehicles, active vehicle, vehicle
 * limits, begin and end times, tariff and formatted price. Each field starts with a default. It
 * implements Parcelable, so writeToParcel and the private Parcel constructor must list the same
 * fields with the same types in the same order; any mismatch shifts every later value. Dates
 * travel as epoch milliseconds. supportsActiveVehicle only compares activationType.
 */
package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 The ActiveItem object is one stay or permit of the member, shown on the dashboard
 **/
public class ActiveItem implements Parcelable {

    public int stayID = 0;
    public String permitType = "";
    /** How the item is activated; ACTIVE_VEHICLE items have one vehicle active at a time */
    public String activationType = "";
    public int activeItemTemplateID = 0;
    public Location location = null;
    public ActiveItemTemplate template = null;
    /**
     * Starts as an empty array rather than null, so rows can join it without a check. The vehicle
     * limits default to one each.
     */
    public String[] vehicles = new String[0];
    public String activeVehicle = "";
    public int minimumVehicles = 1;
    public int maximumVehicles = 1;
    public Date dateTimeBeginStay = null;
    public Date dateTimeEndStay = null;
    public String tariffDescription = "";
    public String totalPriceFormatted = "";

    /**
     * Rebuilds items through the private Parcel constructor.
     */
    public static final Creator<ActiveItem> CREATOR = new Creator<ActiveItem>() {

        @Override
        public ActiveItem createFromParcel(Parcel in) {

            return new ActiveItem(in);
        }

        @Override
        public ActiveItem[] newArray(int size) {

            return new ActiveItem[size];
        }
    };

    /**
     * Leaves every field at its declared default.
     */
    public ActiveItem() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; -1 stands for a null date.
     */
    private ActiveItem(Parcel in) {
        this.stayID = in.readInt();
        this.permitType = in.readString();
        this.activationType = in.readString();
        this.activeItemTemplateID = in.readInt();
        // Location and template are nested Parcelables, read with their own class loaders in the
        // order they were written.
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.template = in.readParcelable(ActiveItemTemplate.class.getClassLoader());
        // If a null array was written, createStringArray gives null back rather than an empty
        // array.
        this.vehicles = in.createStringArray();
        this.activeVehicle = in.readString();
        this.minimumVehicles = in.readInt();
        this.maximumVehicles = in.readInt();
        long begin = in.readLong();
        this.dateTimeBeginStay = begin != -1 ? new Date(begin) : null;
        long end = in.readLong();
        this.dateTimeEndStay = end != -1 ? new Date(end) : null;
        this.tariffDescription = in.readString();
        this.totalPriceFormatted = in.readString();
    }

    /** True when one of the item's vehicles is its active vehicle. */
    public boolean supportsActiveVehicle() {
        // A null activationType gives false, since equals is called on the literal.
        return "ACTIVE_VEHICLE".equals(this.activationType);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.stayID);
        dest.writeString(this.permitType);
        dest.writeString(this.activationType);
        dest.writeInt(this.activeItemTemplateID);
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.template, flags);
        dest.writeStringArray(this.vehicles);
        dest.writeString(this.activeVehicle);
        dest.writeInt(this.minimumVehicles);
        dest.writeInt(this.maximumVehicles);
        // getTime gives epoch milliseconds; a null date is written as -1.
        dest.writeLong(this.dateTimeBeginStay == null ? -1 : this.dateTimeBeginStay.getTime());
        dest.writeLong(this.dateTimeEndStay == null ? -1 : this.dateTimeEndStay.getTime());
        dest.writeString(this.tariffDescription);
        dest.writeString(this.totalPriceFormatted);
    }

}
