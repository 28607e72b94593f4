/*
 * Lists the beverage categories. Each carries the lowercase string that toString returns, maps to
 * the kind of bottler that makes it, and parcels itself by ordinal.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum BeverageType implements Parcelable {
    BEER("beer"),
    SPIRITS("spirits"),
    WINE("wine"),
    COCKTAIL("cocktail"),
    OTHER("other");

    private final String value;

    BeverageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    /**
     * Only BEER, SPIRITS and WINE map to a bottler type. COCKTAIL and OTHER return null, so
     * callers must check for null.
     */
    public BottlerType getBottlerType() {
        return (this == BEER)
                ? BottlerType.BREWERY
                : (this == SPIRITS)
                ? BottlerType.DISTILLERY
                : (this == WINE)
                ? BottlerType.VINEYARD
                : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the ordinal is written, and createFromParcel indexes values() with it, so
        // reordering or inserting constants changes which type a parcel decodes to. For example,
        // WINE is written as 2.
        out.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<BeverageType> CREATOR = new Parcelable.Creator<BeverageType>() {
        public BeverageType createFromParcel(Parcel in) {
            return BeverageType.values()[in.readInt()];
        }

        public BeverageType[] newArray(int size) {
            return new BeverageType[size];
        }
    };
}
