package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Follow state between two users, one RelationshipType for each direction (incoming and outgoing),
 * carried through a Parcel as two tagged values in a fixed order.
 */
public class Relationship implements Parcelable {
    private RelationshipType incoming;
    private RelationshipType outgoing;

    public Relationship() {}

    public void setIncoming(RelationshipType incoming) { this.incoming = incoming; }

    public RelationshipType getOutgoing() { return outgoing; }

    public void setOutgoing(RelationshipType outgoing) { this.outgoing = outgoing; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each entry with its type, so a null direction is written and read back
        // as null; incoming then outgoing must match the constructor's order.
        dest.writeValue(incoming);
        dest.writeValue(outgoing);
    }

    private Relationship(Parcel in) {
        // The class loader lets readValue find RelationshipType's CREATOR when it unpacks the
        // Parcelable enum.
        incoming = (RelationshipType) in.readValue(RelationshipType.class.getClassLoader());
        outgoing = (RelationshipType) in.readValue(RelationshipType.class.getClassLoader());
    }

    public static final Creator<Relationship> CREATOR = new Creator<Relationship>() {
        public Relationship createFromParcel(Parcel source) {
            return new Relationship(source);
        }

        public Relationship[] newArray(int size) {
            return new Relationship[size];
        }
    };
}
