/*
 * Describes a producer of beverages: its type, location, contact details, images, owned venues, a
 * relationship object and a check-in count. It is passed between Android components as a
 * Parcelable. Values come from plain setters or the three-argument constructor. writeToParcel and
 * the private Parcel constructor must handle the same fields in the same order, including the
 * typed list of venues, which relies on Venue's own CREATOR.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Bottler implements Parcelable {
    /**
     * Public constant for a bottlerId value. Compare it with equals, since ids are Strings.
     */
    public static final String HOMEBREW_BOTTLER_ID = "homebrew";

    private String bottlerId;
    private BottlerType bottlerType;
    private String name;
    private String bottlerDescription;
    private String shortDescription;
    /**
     * Plain doubles with no range check. They stay 0.0 when unset.
     */
    private double longitude;
    private double latitude;
    private String address;
    private String phoneNumber;
    private String city;
    private String state;
    private Images avatarImages;
    private Images backgroundImages;
    /**
     * Written with writeTypedList, so every element must be a parcelable Venue.
     */
    private List<Venue> ownedVenues;
    private Relationship relationship;
    private int checkInCount;

    public Bottler() {
    }

    /**
     * Sets only id, name and address. Every other field keeps its Java default (null, 0.0 or 0)
     * until a setter is called.
     */
    public Bottler(String bottlerId, String name, String address) {
        this.bottlerId = bottlerId;
        this.name = name;
        this.address = address;
    }

    public int getCheckInCount() { return checkInCount; }

    public void setCheckInCount(int checkInCount) { this.checkInCount = checkInCount; }

    public String getBottlerId() {
        return bottlerId;
    }

    public void setBottlerId(String bottlerId) {
        this.bottlerId = bottlerId;
    }

    public BottlerType getBottlerType() {
        return bottlerType;
    }

    public void setBottlerType(BottlerType bottlerType) {
        this.bottlerType = bottlerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBottlerDescription() {
        return bottlerDescription;
    }

    public void setBottlerDescription(String bottlerDescription) {
        this.bottlerDescription = bottlerDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Images getAvatarImages() {
        return avatarImages;
    }

    public void setAvatarImages(Images avatarImages) {
        this.avatarImages = avatarImages;
    }

    public Images getBackgroundImages() {
        return backgroundImages;
    }

    public void setBackgroundImages(Images backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    public List<Venue> getOwnedVenues() {
        return ownedVenues;
    }

    public void setOwnedVenues(List<Venue> ownedVenues) {
        this.ownedVenues = ownedVenues;
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here must mirror the Parcel constructor exactly. On both sides the venue
        // list, relationship and checkInCount come last.
        out.writeString(bottlerId);
        out.writeValue(bottlerType);
        out.writeString(name);
        out.writeString(bottlerDescription);
        out.writeString(shortDescription);
        out.writeDouble(longitude);
        out.writeDouble(latitude);
        out.writeString(address);
        out.writeString(phoneNumber);
        out.writeString(city);
        out.writeString(state);
        out.writeValue(avatarImages);
        out.writeValue(backgroundImages);
        // writeTypedList writes a count followed by each venue, using Venue's Parcelable
        // implementation.
        out.writeTypedList(ownedVenues);
        out.writeValue(relationship);
        out.writeInt(checkInCount);
    }

    private Bottler(Parcel in) {
        bottlerId = in.readString();
        bottlerType = (BottlerType) in.readValue(BottlerType.class.getClassLoader());
        name = in.readString();
        bottlerDescription = in.readString();
        shortDescription = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        address = in.readString();
        phoneNumber = in.readString();
        city = in.readString();
        state = in.readString();
        avatarImages = (Images) in.readValue(Images.class.getClassLoader());
        backgroundImages = (Images) in.readValue(Images.class.getClassLoader());
        // A new list is created before readTypedList fills it, so ownedVenues is never null after
        // unparceling, even when no venues were written.
        ownedVenues = new ArrayList<>();
        // Venue.CREATOR rebuilds each element, so Venue's own read order must match its write
        // order for this list to decode.
        in.readTypedList(ownedVenues, Venue.CREATOR);
        relationship = (Relationship) in.readValue(Relationship.class.getClassLoader());
        checkInCount = in.readInt();
    }

    /**
     * Android's static factory for unparceling. It delegates to the private constructor.
     */
    public static final Creator<Bottler> CREATOR = new Creator<Bottler>() {
        public Bottler createFromParcel(Parcel source) {
            return new Bottler(source);
        }

        public Bottler[] newArray(int size) {
            return new Bottler[size];
        }
    };
}
