package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum BeverageSubtype implements Parcelable {
    // Named for Gson too, as menu items are read by reflection.
    @SerializedName("draft") DRAFT("draft"),
    @SerializedName("bottle") BOTTLE("bottle"),
    @SerializedName("can") CAN("can");

    private final String value;

    BeverageSubtype(String value) {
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

    public static final Parcelable.Creator<BeverageSubtype> CREATOR = new Parcelable.Creator<BeverageSubtype>() {
        public BeverageSubtype createFromParcel(Parcel in) {
            return BeverageSubtype.values()[in.readInt()];
        }

        public BeverageSubtype[] newArray(int size) {
            return new BeverageSubtype[size];
        }
    };
}
