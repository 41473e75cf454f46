/*
 * Carries the 3-D Secure page body and the response path between components through a Parcel. Both
 * values are fixed at construction. writeToParcel writes body then suffix, and CREATOR reads them
 * back in that same order.
 */
package com.obratra.android.io.Request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A 3-D Secure check: the page to show, and the path of the page that ends the check.
 */
public class ThreeDRequestDetails implements Parcelable {
    private final String body;
    private final String responseUrlSuffix;

    public static final Creator<ThreeDRequestDetails> CREATOR = new Creator<ThreeDRequestDetails>() {
        @Override
        public ThreeDRequestDetails createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes body and
            // the second becomes the suffix, matching writeToParcel.
            return new ThreeDRequestDetails(in.readString(), in.readString());
        }

        @Override
        public ThreeDRequestDetails[] newArray(int size) {
            return new ThreeDRequestDetails[size];
        }
    };

    public ThreeDRequestDetails(String body, String responseUrlSuffix) {
        this.body = body;
        this.responseUrlSuffix = responseUrlSuffix;
    }

    public String getBody() {
        return body;
    }

    public String getResponseUrlSuffix() {
        return responseUrlSuffix;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
        dest.writeString(responseUrlSuffix);
    }
}
