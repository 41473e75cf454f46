/*
 * Describes a permit type's availability with public mutable fields: counts left to use and buy,
 * duration settings, next purchase date and start options. Parcelable support writes and reads
 * every field in one fixed order. toString renders the object as JSON through ApiClient's
 * converter. isRunningLow and isRunningLowAfter compare availableToUse against a threshold of 5.
 * The nested StartDaysFuture enum maps names to day offsets from -1 to 2 and clamps offsets below
 * -1 to a default.
 */
package com.obratra.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import api.ApiClient;

public class ActivatablePermit implements Parcelable {
    /**
     * The count at or below which the permit counts as running low; only isRunningLowAfter uses
     * it.
     */
    private static final int ACTIVATABLE_PERMIT_THRESHOLD_LOW = 5;
    public static final Parcelable.Creator<ActivatablePermit> CREATOR = new Parcelable.Creator<ActivatablePermit>() {
        @Override
        public ActivatablePermit createFromParcel(Parcel parcel) {
            return new ActivatablePermit(parcel);
        }

        @Override
        public ActivatablePermit[] newArray(int size) {
            return new ActivatablePermit[size];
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

    public enum StartDaysFuture {
        IMMEDIATELY(-1),
        TODAY(0),
        TOMORROW(1),
        AFTER_TOMORROW(2);
        
        public static final boolean ALLOW_IMMEDIATELY_DEFAULT = true;
        public static final boolean ALLOW_TIME_DEFAULT = true;
        /**
         * Returned by validate for any offset below IMMEDIATELY's -1.
         */
        public static final int DEFAULT_VALUE = 14;
        private final int value;

        private StartDaysFuture(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Matches the constant name ignoring case, so "tomorrow" gives TOMORROW. Any other text,
         * such as "next week", falls back to AFTER_TOMORROW. A null name throws
         * NullPointerException from equalsIgnoreCase.
         */
        public static StartDaysFuture fromString(String name) {
            if (name.equalsIgnoreCase(IMMEDIATELY.name())) {
                return IMMEDIATELY;
            }
            if (name.equalsIgnoreCase(TODAY.name())) {
                return TODAY;
            }
            if (name.equalsIgnoreCase(TOMORROW.name())) {
                return TOMORROW;
            }
            return AFTER_TOMORROW;
        }

        public static int validate(int offset) {
            // Offsets of -1 or more pass through unchanged with no upper bound: 3 stays 3 and -1
            // stays -1. Anything lower, such as -2, becomes 14.
            return offset < IMMEDIATELY.value ? DEFAULT_VALUE : offset;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must keep writeToParcel's order, and strings written as null read back as null.
     */
    public ActivatablePermit(Parcel parcel) {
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
        // The date travels as epoch milliseconds, with -1 marking no date; writeToParcel writes -1
        // for a null date.
        long purchaseDateMillis = parcel.readLong();
        this.nextAvailablePurchaseDate = purchaseDateMillis != -1 ? new Date(purchaseDateMillis) : null;
        this.nextAvailablePurchaseAmount = parcel.readInt();
        this.availabilitySummary = parcel.readString();
        this.startDaysFuture = parcel.readInt();
        // Booleans travel as ints; any non-zero value reads back as true.
        this.allowStartImmediately = parcel.readInt() != 0;
        this.allowTimeSelection = parcel.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Every write here pairs with a read in the Parcel constructor. Inserting or reordering a
        // field on one side only shifts all later reads.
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
        // A missing date is written as -1, which the constructor turns back into null.
        parcel.writeLong(date != null ? date.getTime() : -1);
        parcel.writeInt(this.nextAvailablePurchaseAmount);
        parcel.writeString(this.availabilitySummary);
        parcel.writeInt(this.startDaysFuture);
        parcel.writeInt(this.allowStartImmediately ? 1 : 0);
        parcel.writeInt(this.allowTimeSelection ? 1 : 0);
    }

    @Override
    public String toString() {
        // Returns the JSON produced by the shared converter rather than a hand-built field list.
        return ApiClient.getJsonConverter().toJson(this);
    }

    public boolean isRunningLow() {
        // Uses zero as the amount used, so the check is availableToUse <= 5: 5 gives true and 6
        // gives false.
        return isRunningLowAfter(0);
    }

    /**
     * Low means 5 or fewer remain after using some. With availableToUse 8, using 3 leaves 5 (low)
     * and using 2 leaves 6 (not low); negative remainders also count as low.
     */
    public boolean isRunningLowAfter(int used) {
        return this.availableToUse - used <= ACTIVATABLE_PERMIT_THRESHOLD_LOW;
    }
}
