/*
 * Two-valued enum that travels in a Parcel as its ordinal: writeToParcel writes ordinal() as an
 * int, and CREATOR rebuilds the constant by indexing values() with that int.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum Gender implements Parcelable {

    MALE, FEMALE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the position is written, so reordering or inserting constants changes which value
        // an earlier parcel reads back.
        out.writeInt(ordinal());
    }

    public static final Parcelable.Creator<Gender> CREATOR = new Parcelable.Creator<Gender>() {

        @Override
        public Gender createFromParcel(Parcel in) {
            return Gender.values()[in.readInt()];
        }

        @Override
        public Gender[] newArray(int size) {
            return new Gender[size];
        }

    };

}
