/*
 * Parcelable line of a tariff board holding a heading, duration text and value, as read by
 * TariffBoard. The only constructor is the protected Parcel one.
 */
package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TariffDetail implements Parcelable {
    public String heading = "";
    public String duration = "";
    public BigDecimal tariffValue = new BigDecimal(0);
    protected TariffDetail(Parcel in) {
        this.heading = in.readString();
        this.duration = in.readString();
        // The value travels as its string form, so new BigDecimal(String) restores the same scale;
        // for example, 2.50 comes back as 2.50, not 2.5.
        this.tariffValue = new BigDecimal(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heading);
        dest.writeString(duration);
        dest.writeString(tariffValue.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TariffDetail> CREATOR = new Creator<TariffDetail>() {
        @Override
        public TariffDetail createFromParcel(Parcel in) {
            return new TariffDetail(in);
        }

        @Override
        public TariffDetail[] newArray(int size) {
            return new TariffDetail[size];
        }
    };
}
