/*
 * Holds four URLs for one image at different sizes and moves them through a Parcel as plain
 * strings. writeToParcel and the private parcel constructor handle the fields in one fixed order,
 * and that shared order is the only thing that puts each string back into the right field.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Images implements Parcelable {
    private String fullUrl;
    private String smallUrl;
    private String standardUrl;
    private String thumbnailUrl;

    public Images() {}

    public String getFullUrl() { return fullUrl; }

    public void setFullUrl(String fullUrl) { this.fullUrl = fullUrl; }

    public String getSmallUrl() { return smallUrl; }

    public void setSmallUrl(String smallUrl) { this.smallUrl = smallUrl; }

    public String getStandardUrl() { return standardUrl; }

    public void setStandardUrl(String standardUrl) { this.standardUrl = standardUrl; }

    public String getThumbnailUrl() { return thumbnailUrl; }

    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is full, small, standard, thumbnail and must match the private constructor;
        // writeString accepts null, so an unset URL round-trips as null.
        dest.writeString(fullUrl);
        dest.writeString(smallUrl);
        dest.writeString(standardUrl);
        dest.writeString(thumbnailUrl);
    }

    /**
     * Reads follow the written order; swapping two reads would silently swap URLs rather than
     * fail.
     */
    private Images(Parcel in) {
        fullUrl = in.readString();
        smallUrl = in.readString();
        standardUrl = in.readString();
        thumbnailUrl = in.readString();
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        public Images createFromParcel(Parcel source) {
            return new Images(source);
        }

        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
