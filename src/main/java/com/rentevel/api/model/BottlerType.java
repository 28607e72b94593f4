package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum BottlerType implements Parcelable {
    BREWERY("brewery"),
    DISTILLERY("distillery"),
    VINEYARD("vineyard");

    private final String value;

    BottlerType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<BottlerType> CREATOR = new Parcelable.Creator<BottlerType>() {
        public BottlerType createFromParcel(Parcel in) {
            return BottlerType.values()[in.readInt()];
        }

        public BottlerType[] newArray(int size) {
            return new BottlerType[size];
        }
    };
}
