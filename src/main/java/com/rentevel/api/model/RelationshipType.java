/*
 * Whether a follow link is active, parcelled as its ordinal: writeToParcel writes ordinal(), and
 * CREATOR maps the int back through values().
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum RelationshipType implements Parcelable {

    NONE, ACTIVE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }

    public static final Parcelable.Creator<RelationshipType> CREATOR = new Parcelable.Creator<RelationshipType>() {

        @Override
        public RelationshipType createFromParcel(Parcel in) {
            // NONE is 0 and ACTIVE is 1, so a written 1 reads back as ACTIVE; the declared order
            // must stay as it is.
            return RelationshipType.values()[in.readInt()];
        }

        @Override
        public RelationshipType[] newArray(int size) {
            return new RelationshipType[size];
        }

    };

}
