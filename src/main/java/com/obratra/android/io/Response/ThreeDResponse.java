package com.obratra.android.io.Response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public final class ThreeDResponse implements Parcelable {
    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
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
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ThreeDResponse(parcel);
        }

        @Override
        public ThreeDResponse[] newArray(int i) {
            return new ThreeDResponse[i];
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

    /**
     * Setters reject null, so values set through them are never null.
     */
    public final void setSessionData(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.sessionData = str;
    }

    public final String getCRes() {
        return this.CRes;
    }

    public final void setCRes(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.CRes = str;
    }

    public final String getPARes() {
        return this.PARes;
    }

    public final void setPARes(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PARes = str;
    }

    public final String getMD() {
        return this.MD;
    }

    public final void setMD(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.MD = str;
    }

    public final String getPaymentID() {
        return this.paymentID;
    }

    public final void setPaymentID(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.paymentID = str;
    }

    public final String getPaymentHash() {
        return this.paymentHash;
    }

    public final void setPaymentHash(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.paymentHash = str;
    }

    /**
     * Reads must follow the exact order of writeToParcel. A null string read from the parcel
     * becomes the text "null" through String.valueOf, not an empty string.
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.sessionData);
        parcel.writeString(this.CRes);
        parcel.writeString(this.PARes);
        parcel.writeString(this.MD);
        parcel.writeString(this.paymentID);
        parcel.writeString(this.paymentHash);
    }
}
