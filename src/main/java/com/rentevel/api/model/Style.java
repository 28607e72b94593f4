/*
 * A named style with its id, filled from JSON and passed between components through a Parcel as
 * two strings.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Read by Gson reflection ("id", "name"); there is no style deserializer.
 */
public class Style implements Parcelable {
    @SerializedName("id")
    private String styleId;
    private String name;

    public String getStyleId() { return styleId; }

    public String getName() { return name; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first and then the name; the private constructor reads them in that
        // order, and null strings survive the round trip.
        dest.writeString(styleId);
        dest.writeString(name);
    }

    /**
     * No public constructor is declared, so instances come only from this parcel path or from
     * deserialization.
     */
    private Style(Parcel in) {
        styleId = in.readString();
        name = in.readString();
    }

    public static final Creator<Style> CREATOR = new Creator<Style>() {
        public Style createFromParcel(Parcel source) {
            return new Style(source);
        }

        public Style[] newArray(int size) {
            return new Style[size];
        }
    };
}
