/*
 * Parcelable with no state: writeToParcel writes no bytes and the parcel constructor reads none,
 * so a round trip always yields a fresh empty instance.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried in a Venue's parcel only; no member of it is read.
 */
public class Hours implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Must read exactly what writeToParcel writes, here nothing, so the values after it in an
     * enclosing parcel stay aligned.
     */
    private Hours(Parcel in) {
    }

    public static final Parcelable.Creator<Hours> CREATOR = new Parcelable.Creator<Hours>() {
        public Hours createFromParcel(Parcel source) {
            return new Hours(source);
        }

        public Hours[] newArray(int size) {
            return new Hours[size];
        }
    };
}
