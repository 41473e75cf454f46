/*
 * Carries six strings that Gson fills from the JSON keys named in the SerializedName annotations,
 * and lets Android pass them between components as a Parcelable. Every field starts as an empty
 * string, and the Kotlin-style setters reject null through checkNotNullParameter. writeToParcel
 * and the Parcel constructor handle the fields in the same fixed order, and the shared CREATOR
 * rebuilds instances through that constructor.
 */
package com.obratra.android.io.Response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public final class ThreeDResponse implements Parcelable {
    /**
     * Android finds this static CREATOR by name to unparcel instances. It is built through the
     * marker constructor with null.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    @SerializedName("SessionData")
    private String sessionData = "";
    @SerializedName("CRes")
    private String CRes = "";
    @SerializedName("PARes")
    private String PARes = "";
    @SerializedName("MD")
    private String MD = "";
    @SerializedName("PaymentID")
    private String paymentID = "";
    @SerializedName("PaymentHash")
    private String paymentHash = "";

    public static final class CREATOR implements Parcelable.Creator<ThreeDResponse> {
        @Override
        public ThreeDResponse createFromParcel(Parcel parcel) {
            // Throws at once if the parcel passed in is null, before any read.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ThreeDResponse(parcel);
        }

        @Override
        public ThreeDResponse[] newArray(int size) {
            return new ThreeDResponse[size];
        }

        private CREATOR() {
        }

        /**
         * The DefaultConstructorMarker argument is ignored; null is passed when building the shared
         * CREATOR.
         */
        public CREATOR(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public ThreeDResponse() {
    }

    public final String getSessionData() {
        return this.sessionData;
    }

    public final void setSessionData(String value) {
        // Passing null throws from checkNotNullParameter, so the fields stay non-null when set
        // through setters. The same holds for every setter below.
        Intrinsics.checkNotNullParameter(value, "value");
        this.sessionData = value;
    }

    public final String getCRes() {
        return this.CRes;
    }

    public final void setCRes(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.CRes = value;
    }

    public final String getPARes() {
        return this.PARes;
    }

    public final void setPARes(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.PARes = value;
    }

    public final String getMD() {
        return this.MD;
    }

    public final void setMD(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.MD = value;
    }

    public final String getPaymentID() {
        return this.paymentID;
    }

    public final void setPaymentID(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.paymentID = value;
    }

    public final String getPaymentHash() {
        return this.paymentHash;
    }

    public final void setPaymentHash(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.paymentHash = value;
    }

    /**
     * Reads must follow writeToParcel's order: sessionData, CRes, PARes, MD, paymentID,
     * paymentHash. String.valueOf turns a null read into the text "null", not an empty string.
     */
    public ThreeDResponse(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.sessionData = String.valueOf(parcel.readString());
        this.CRes = String.valueOf(parcel.readString());
        this.PARes = String.valueOf(parcel.readString());
        this.MD = String.valueOf(parcel.readString());
        this.paymentID = String.valueOf(parcel.readString());
        this.paymentHash = String.valueOf(parcel.readString());
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Changing this order, or adding a field here only, breaks the Parcel constructor's reads.
        parcel.writeString(this.sessionData);
        parcel.writeString(this.CRes);
        parcel.writeString(this.PARes);
        parcel.writeString(this.MD);
        parcel.writeString(this.paymentID);
        parcel.writeString(this.paymentHash);
    }
}
