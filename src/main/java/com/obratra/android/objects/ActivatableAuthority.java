package com.obratra.android.objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.obratra.android.io.Response.StandardResponse;

/**
 * Immutable after construction: every field is final and set either by the JSON converter or by
 * the Parcel constructor.
 */
public final class ActivatableAuthority extends StandardResponse implements Parcelable {
    /**
     * Companion has no members and carries no state.
     */
    public static final Companion Companion = new Companion(null);
    public static final android.os.Parcelable.Creator<ActivatableAuthority> CREATOR = new android.os.Parcelable.Creator<ActivatableAuthority>() {
        @Override
        public ActivatableAuthority createFromParcel(Parcel input) {
            Intrinsics.checkNotNullParameter(input, "input");
            return new ActivatableAuthority(input);
        }

        @Override
        public ActivatableAuthority[] newArray(int i) {
            return new ActivatableAuthority[i];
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

    public final String getAuthorityName$app_StandardRelease() {
        return this.authorityName;
    }

    public final String getPortalUrl$app_StandardRelease() {
        return this.portalUrl;
    }

    public final String getProductDescription$app_StandardRelease() {
        return this.productDescription;
    }

    public final String getTypeCode() {
        return this.typeCode;
    }

    /**
     * Strings read as null fall back to "", so a parcelled instance never holds null fields. Read
     * order must match writeToParcel.
     */
    public ActivatableAuthority(Parcel parcel) {
        String str = "";
        Intrinsics.checkNotNullParameter(parcel, "input");
        String readString = parcel.readString();
        this.authorityCode = readString != null ? readString : str;
        String readString2 = parcel.readString();
        this.authorityName = readString2 != null ? readString2 : str;
        String readString3 = parcel.readString();
        this.portalUrl = readString3 != null ? readString3 : str;
        String readString4 = parcel.readString();
        this.productDescription = readString4 != null ? readString4 : str;
        String readString5 = parcel.readString();
        this.typeCode = readString5 != null ? readString5 : str;
    }

    /**
     * Field order here defines the parcel layout expected by the Parcel constructor. Both must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.authorityCode);
        parcel.writeString(this.authorityName);
        parcel.writeString(this.portalUrl);
        parcel.writeString(this.productDescription);
        parcel.writeString(this.typeCode);
    }
}
