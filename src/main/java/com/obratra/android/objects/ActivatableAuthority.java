/*
 * Describes an authority as five immutable strings: code, name, portal URL, product description
 * and type code. Gson reads them from the keys named in the SerializedName annotations, getters
 * expose them, and Parcelable support lets Android pass instances between components. The CREATOR
 * rebuilds instances through the Parcel constructor, which reads in the same order writeToParcel
 * writes.
 */
package com.obratra.android.objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.obratra.android.io.Response.StandardResponse;

public final class ActivatableAuthority extends StandardResponse implements Parcelable {
    /**
     * Companion has no members; its single instance is built with a null marker.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Android looks up this field by name to recreate instances. The input parcel must be non-null
     * or checkNotNullParameter throws.
     */
    public static final android.os.Parcelable.Creator<ActivatableAuthority> CREATOR = new android.os.Parcelable.Creator<ActivatableAuthority>() {
        @Override
        public ActivatableAuthority createFromParcel(Parcel input) {
            Intrinsics.checkNotNullParameter(input, "input");
            return new ActivatableAuthority(input);
        }

        @Override
        public ActivatableAuthority[] newArray(int size) {
            return new ActivatableAuthority[size];
        }
    };
    @SerializedName("AuthorityCode")
    private final String authorityCode;
    @SerializedName("AuthorityName")
    private final String authorityName;
    @SerializedName("PortalUrl")
    private final String portalUrl;
    @SerializedName("ProductDescription")
    private final String productDescription;
    @SerializedName("TypeCode")
    private final String typeCode;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getAuthorityCode() {
        return this.authorityCode;
    }

    public final String getAuthorityName() {
        return this.authorityName;
    }

    public final String getPortalUrl() {
        return this.portalUrl;
    }

    public final String getProductDescription() {
        return this.productDescription;
    }

    public final String getTypeCode() {
        return this.typeCode;
    }

    public ActivatableAuthority(Parcel parcel) {
        // The name "input" only appears in the exception message thrown for a null parcel.
        Intrinsics.checkNotNullParameter(parcel, "input");
        String authorityCode = parcel.readString();
        // A null string read from the parcel becomes an empty string, so every field of a
        // parcelled copy is non-null. The same substitution applies to the four fields below.
        this.authorityCode = authorityCode != null ? authorityCode : "";
        String authorityName = parcel.readString();
        this.authorityName = authorityName != null ? authorityName : "";
        String portalUrl = parcel.readString();
        this.portalUrl = portalUrl != null ? portalUrl : "";
        String productDescription = parcel.readString();
        this.productDescription = productDescription != null ? productDescription : "";
        String typeCode = parcel.readString();
        this.typeCode = typeCode != null ? typeCode : "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match the constructor's reads exactly: code, name, portal URL,
        // product description, type code.
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.authorityCode);
        parcel.writeString(this.authorityName);
        parcel.writeString(this.portalUrl);
        parcel.writeString(this.productDescription);
        parcel.writeString(this.typeCode);
    }
}
