/*
 * Parcelable holder of a blog's name and url, filled by Gson from the user info and carried
 * between components in a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, name then url. CREATOR is the static field Android looks up to rebuild instances.
 */
package com.rentevel.tumblr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's Tumblr blogs, as read by Gson from the user info.
 */
public class TumblrBlog implements Parcelable {
    private String name;
    private String url;

    /**
     * Used only by CREATOR; it reads in the same order that writeToParcel writes.
     */
    private TumblrBlog(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(url);
    }

    public static final Parcelable.Creator<TumblrBlog> CREATOR = new Parcelable.Creator<TumblrBlog>() {
        public TumblrBlog createFromParcel(Parcel in) {
            return new TumblrBlog(in);
        }

        public TumblrBlog[] newArray(int size) {
            return new TumblrBlog[size];
        }
    };
}
