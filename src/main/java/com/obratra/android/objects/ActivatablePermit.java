package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import api.ApiClient;

public class ActivatablePermit implements Parcelable {
    private static final int ACTIVATABLE_PERMIT_THRESHOLD_LOW = 5;
    public static final Parcelable.Creator<ActivatablePermit> CREATOR = new Parcelable.Creator<ActivatablePermit>() {
        @Override
        public ActivatablePermit createFromParcel(Parcel parcel) {
            return new ActivatablePermit(parcel);
        }

        @Override
        public ActivatablePermit[] newArray(int i) {
            return new ActivatablePermit[i];
        }
    };
    public boolean allowStartImmediately;
    public boolean allowTimeSelection;
    public String authorityCode;
    public String authorityName;
    public String availabilitySummary;
    public int availableToBuy;
    public int availableToUse;
    public String durationType;
    public int durationLength;
    public int nextAvailablePurchaseAmount;
    public Date nextAvailablePurchaseDate;
    public int permitDurationID;
    public int permitTypeID;
    public String portalUrl;
    public String scheduleLookupType;
    public int spanMinimum;
    public int startDaysFuture;
    public String typeCode;
    public String typeDescription;

    /**
     * Each constant carries a day offset: -1 for immediately, 0 for today, 1 and 2 for the
     * following days.
     */
    public enum StartDaysFuture {
        IMMEDIATELY(-1),
        TODAY(0),
        TOMORROW(1),
        AFTER_TOMORROW(2);
        
        public static final boolean ALLOW_IMMEDIATELY_DEFAULT = true;
        public static final boolean ALLOW_TIME_DEFAULT = true;
        /**
         * validate substitutes this value for any offset below -1.
         */
        public static final int DEFAULT_VALUE = 14;
        private final int value;

        private StartDaysFuture(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Matches the constant names case-insensitively. Any other text, including an empty
         * string, yields AFTER_TOMORROW, and a null argument throws.
         */
        public static StartDaysFuture fromString(String str) {
            StartDaysFuture startDaysFuture = IMMEDIATELY;
            if (str.equalsIgnoreCase(startDaysFuture.name())) {
                return startDaysFuture;
            }
            StartDaysFuture startDaysFuture2 = TODAY;
            if (str.equalsIgnoreCase(startDaysFuture2.name())) {
                return startDaysFuture2;
            }
            StartDaysFuture startDaysFuture3 = TOMORROW;
            if (str.equalsIgnoreCase(startDaysFuture3.name())) {
                return startDaysFuture3;
            }
            return AFTER_TOMORROW;
        }

        /**
         * Only values below -1 are replaced, with no upper bound: -3 gives 14, -1 stays -1, 30
         * stays 30.
         */
        public static int validate(int i) {
            return i < IMMEDIATELY.value ? DEFAULT_VALUE : i;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The defaults set first are all overwritten by the reads that follow. Reads must keep
     * writeToParcel's order, and strings written as null read back as null.
     */
    public ActivatablePermit(Parcel parcel) {
        this.authorityCode = "";
        this.authorityName = "";
        this.typeCode = "";
        this.typeDescription = "";
        this.permitTypeID = 0;
        this.permitDurationID = 0;
        this.durationType = "";
        this.durationLength = 0;
        this.scheduleLookupType = "";
        this.spanMinimum = 0;
        this.availableToUse = 0;
        this.availableToBuy = 0;
        this.nextAvailablePurchaseDate = null;
        this.nextAvailablePurchaseAmount = 0;
        this.availabilitySummary = "";
        this.authorityCode = parcel.readString();
        this.authorityName = parcel.readString();
        this.portalUrl = parcel.readString();
        this.typeCode = parcel.readString();
        this.typeDescription = parcel.readString();
        this.permitTypeID = parcel.readInt();
        this.permitDurationID = parcel.readInt();
        this.durationType = parcel.readString();
        this.durationLength = parcel.readInt();
        this.scheduleLookupType = parcel.readString();
        this.spanMinimum = parcel.readInt();
        this.availableToUse = parcel.readInt();
        this.availableToBuy = parcel.readInt();
        // -1 marks an absent date, so a date of exactly -1 ms from the epoch would also come back
        // as null.
        long readLong = parcel.readLong();
        this.nextAvailablePurchaseDate = readLong != -1 ? new Date(readLong) : null;
        this.nextAvailablePurchaseAmount = parcel.readInt();
        this.availabilitySummary = parcel.readString();
        this.startDaysFuture = parcel.readInt();
        boolean z = false;
        // Booleans travel as ints 1 and 0, and any nonzero value reads as true.
        this.allowStartImmediately = parcel.readInt() != 0;
        this.allowTimeSelection = parcel.readInt() != 0 ? true : z;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.authorityCode);
        parcel.writeString(this.authorityName);
        parcel.writeString(this.portalUrl);
        parcel.writeString(this.typeCode);
        parcel.writeString(this.typeDescription);
        parcel.writeInt(this.permitTypeID);
        parcel.writeInt(this.permitDurationID);
        parcel.writeString(this.durationType);
        parcel.writeInt(this.durationLength);
        parcel.writeString(this.scheduleLookupType);
        parcel.writeInt(this.spanMinimum);
        parcel.writeInt(this.availableToUse);
        parcel.writeInt(this.availableToBuy);
        Date date = this.nextAvailablePurchaseDate;
        parcel.writeLong(date != null ? date.getTime() : -1);
        parcel.writeInt(this.nextAvailablePurchaseAmount);
        parcel.writeString(this.availabilitySummary);
        parcel.writeInt(this.startDaysFuture);
        parcel.writeInt(this.allowStartImmediately ? 1 : 0);
        parcel.writeInt(this.allowTimeSelection ? 1 : 0);
    }

    @Override
    public String toString() {
        // Renders the object as JSON through the shared converter.
        return ApiClient.getJsonConverter().toJson(this);
    }

    /**
     * Same check assuming no further permits are used.
     */
    public boolean isRunningLow() {
        return isRunningLowAfter(0);
    }

    /**
     * Low means 5 or fewer remain after using i. With availableToUse 8, i of 3 leaves 5 (low) and
     * i of 2 leaves 6 (not low); negative remainders also count as low.
     */
    public boolean isRunningLowAfter(int i) {
        return this.availableToUse - i <= 5;
    }
}
