/*
 * Holds a comment's type and body and moves them between components through a Parcel:
 * writeToParcel writes both strings, and CREATOR rebuilds the object by reading them back in that
 * same order.
 */
package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 The LocationComment object is a single comment on a location
 **/
public class LocationComment implements Parcelable {

    public String type = "";
    public String body = "";

    /**
     * Read order must match writeToParcel: type first, then body.
     */
    public LocationComment(Parcel in) {
        this.type = in.readString();
        this.body = in.readString();
    }

    /**
     * Location's parcel constructor passes this CREATOR to createTypedArray to rebuild each entry
     * of its comments array.
     */
    public static final Parcelable.Creator<LocationComment> CREATOR = new Parcelable.Creator<LocationComment>() {
        @Override
        public LocationComment createFromParcel(Parcel in) {
            return new LocationComment(in);
        }

        @Override
        public LocationComment[] newArray(int size) {
            return new LocationComment[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.body);
    }

}
