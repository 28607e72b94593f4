/*
 * Stateless Parcelable: writeToParcel writes no bytes and the parcel constructor reads none, so
 * unparcelling always returns a new empty instance.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried in a Venue's parcel only; no member of it is read.
 */
public class Special implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing because nothing was written; a field added later needs a matching write in
     * writeToParcel, placed in the same order.
     */
    private Special(Parcel in) {
    }

    public static final Parcelable.Creator<Special> CREATOR = new Parcelable.Creator<Special>() {
        public Special createFromParcel(Parcel source) {
            return new Special(source);
        }

        public Special[] newArray(int size) {
            return new Special[size];
        }
    };
}
