/*
 * Account data for one user: profile text, counters, linked-service credentials, image sets and
 * the follow relationship, passed between components through a Parcel. writeToParcel and the
 * private parcel constructor walk the fields in one fixed order, and each field must be read back
 * with the matching method at the same position. Nested Images and Relationship objects, the
 * Gender enum and the boolean flags go through writeValue/readValue, which tag each value with its
 * type; strings, ints and the Date use their own typed calls.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

/**
 * Parcelable user model. Identity is the userId alone, as equals and hashCode show.
 */
public class User implements Parcelable {
    private String userId;
    private String username;
    private String accessToken;
    private Date birthDate;
    private String name;
    private String bio;
    private String url;
    private String location;
    private String email;
    private String password;
    /**
     * Kept as a String and set independently of birthDate, so this class does not keep the two in
     * step.
     */
    private String age;
    private Gender gender;
    private boolean superUser;
    private boolean trusted;
    private boolean showAds;
    /**
     * Counters are stored exactly as given; nothing here checks their range, so a negative or
     * stale value passes through unchanged.
     */
    private int checkInCount;
    private int favoriteCount;
    private int followersCount;
    private int followingCount;
    private int todoCount;
    private int notificationCount;
    /**
     * An int rather than an enum, so a combined flag value such as NotificationOption.ALL's 31 can
     * be stored as is; no bits are checked here.
     */
    private int notificationOption;
    private boolean notify;
    private String facebookId;
    private String facebookUsername;
    private String facebookToken;
    private String foursquareToken;
    private String foursquareUsername;
    private String tumblrBlogName;
    private String tumblrSecret;
    private String tumblrToken;
    private String tumblrBlogUrl;
    private String twitterToken;
    private String twitterUsername;
    private String twitterSecret;
    private Images avatarImages;
    private Images backgroundImages;
    /**
     * May be null; isFollowing treats null as not following.
     */
    private Relationship relationship;

    public User() {}

    /**
     * An account counts as linked once its token is set; unlinking stores an empty token.
     */
    public boolean isFacebookLinked() { return !TextUtils.isEmpty(facebookToken); }

    /**
     * As with Facebook, TextUtils.isEmpty treats null and "" alike, so either one means not
     * linked.
     */
    public boolean isTwitterLinked() { return !TextUtils.isEmpty(twitterToken); }

    public boolean isTumblrLinked() { return !TextUtils.isEmpty(tumblrToken); }

    public boolean isFoursquareLinked() { return !TextUtils.isEmpty(foursquareToken); }

    /**
     * Gives the same result as isFoursquareLinked; this class has no separate authenticated state.
     */
    public boolean isFoursquareAuthenticated() { return isFoursquareLinked(); }

    /**
     * False when no relationship is set; otherwise true only when the outgoing direction is
     * ACTIVE, so an active incoming link alone never makes this true.
     */
    public boolean isFollowing() {
        return relationship != null && relationship.getOutgoing() == RelationshipType.ACTIVE;
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getAccessToken() { return accessToken; }

    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

    public void setBirthDate(Date birthDate) { this.birthDate = birthDate; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getBio() { return bio; }

    public void setBio(String bio) { this.bio = bio; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getAge() { return age; }

    public void setAge(String age) { this.age = age; }

    public Gender getGender() { return gender; }

    public void setGender(Gender gender) { this.gender = gender; }

    public void setSuperUser(boolean superUser) { this.superUser = superUser; }

    public void setTrusted(boolean trusted) { this.trusted = trusted; }

    public void setShowAds(boolean showAds) { this.showAds = showAds; }

    public int getCheckInCount() { return checkInCount; }

    public void setCheckInCount(int checkInCount) { this.checkInCount = checkInCount; }

    public int getFavoriteCount() { return favoriteCount; }

    public void setFavoriteCount(int favoriteCount) { this.favoriteCount = favoriteCount; }

    public int getFollowersCount() { return followersCount; }

    public void setFollowersCount(int followersCount) { this.followersCount = followersCount; }

    public int getFollowingCount() { return followingCount; }

    public void setFollowingCount(int followingCount) { this.followingCount = followingCount; }

    public int getTodoCount() { return todoCount; }

    public void setTodoCount(int todoCount) { this.todoCount = todoCount; }

    public int getNotificationCount() { return notificationCount; }

    public void setNotificationCount(int notificationCount) { this.notificationCount = notificationCount; }

    public void setNotificationOption(int notificationOption) { this.notificationOption = notificationOption; }

    public boolean isNotify() { return notify; }

    public void setNotify(boolean notify) { this.notify = notify; }

    public void setFacebookId(String facebookId) { this.facebookId = facebookId; }

    public String getFacebookUsername() { return facebookUsername; }

    public void setFacebookUsername(String facebookUsername) { this.facebookUsername = facebookUsername; }

    public String getFacebookToken() { return facebookToken; }

    public void setFacebookToken(String facebookToken) { this.facebookToken = facebookToken; }

    public String getFoursquareToken() { return foursquareToken; }

    public void setFoursquareToken(String foursquareToken) { this.foursquareToken = foursquareToken; }

    public String getFoursquareUsername() { return foursquareUsername; }

    public void setFoursquareUsername(String foursquareUsername) { this.foursquareUsername = foursquareUsername; }

    public String getTumblrBlogName() { return tumblrBlogName; }

    public void setTumblrBlogName(String tumblrBlogName) { this.tumblrBlogName = tumblrBlogName; }

    public String getTumblrSecret() { return tumblrSecret; }

    public void setTumblrSecret(String tumblrSecret) { this.tumblrSecret = tumblrSecret; }

    public String getTumblrToken() { return tumblrToken; }

    public void setTumblrToken(String tumblrToken) { this.tumblrToken = tumblrToken; }

    public String getTumblrBlogUrl() { return tumblrBlogUrl; }

    public void setTumblrBlogUrl(String tumblrBlogUrl) { this.tumblrBlogUrl = tumblrBlogUrl; }

    public String getTwitterToken() { return twitterToken; }

    public void setTwitterToken(String twitterToken) { this.twitterToken = twitterToken; }

    public String getTwitterUsername() { return twitterUsername; }

    public void setTwitterUsername(String twitterUsername) { this.twitterUsername = twitterUsername; }

    public void setTwitterSecret(String twitterSecret) { this.twitterSecret = twitterSecret; }

    public Images getAvatarImages() { return avatarImages; }

    public void setAvatarImages(Images avatarImages) { this.avatarImages = avatarImages; }

    public Images getBackgroundImages() { return backgroundImages; }

    public void setBackgroundImages(Images backgroundImages) { this.backgroundImages = backgroundImages; }

    public Relationship getRelationship() { return relationship; }

    public void setRelationship(Relationship relationship) { this.relationship = relationship; }

    @Override
    public boolean equals(Object o) {
        // Compares only userId, matching hashCode, so two instances with different profile data
        // but the same id are equal.
        return (o != null && o instanceof User) ? userId.equals(((User) o).userId) : false;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id so hashing never dereferences null; equal ids give equal hashes,
        // as equals requires.
        return (userId != null) ? userId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel's layout: each write has a counterpart at the same position in
        // the private constructor, so a new field needs both a write and a read placed to match.
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(accessToken);
        // Date has no typed Parcel call, so it goes through writeSerializable; a null date is
        // written and read back as null.
        dest.writeSerializable(birthDate);
        dest.writeString(name);
        dest.writeString(bio);
        dest.writeString(url);
        dest.writeString(location);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(age);
        // Gender is Parcelable, so writeValue stores it with its class name, and readValue later
        // needs Gender's class loader to find its CREATOR; a null gender round-trips as null.
        dest.writeValue(gender);
        // The primitive flags are boxed to Boolean here; the constructor casts them back and
        // unboxes them, which works because a primitive is never written as null.
        dest.writeValue(superUser);
        dest.writeValue(trusted);
        dest.writeValue(showAds);
        dest.writeInt(checkInCount);
        dest.writeInt(favoriteCount);
        dest.writeInt(followersCount);
        dest.writeInt(followingCount);
        dest.writeInt(todoCount);
        dest.writeInt(notificationCount);
        dest.writeInt(notificationOption);
        dest.writeValue(notify);
        dest.writeString(facebookId);
        dest.writeString(facebookUsername);
        dest.writeString(facebookToken);
        dest.writeString(foursquareToken);
        dest.writeString(foursquareUsername);
        dest.writeString(tumblrBlogName);
        dest.writeString(tumblrSecret);
        dest.writeString(tumblrToken);
        dest.writeString(tumblrBlogUrl);
        dest.writeString(twitterToken);
        dest.writeString(twitterUsername);
        dest.writeString(twitterSecret);
        // writeValue also accepts null, so the image sets and the relationship may be absent; each
        // non-null one is written through its own writeToParcel.
        dest.writeValue(avatarImages);
        dest.writeValue(backgroundImages);
        dest.writeValue(relationship);
    }

    /**
     * Mirrors writeToParcel. A Parcel has no field names, so one skipped or extra read shifts
     * every value after it.
     */
    private User(Parcel in) {
        userId = in.readString();
        username = in.readString();
        accessToken = in.readString();
        // readSerializable returns Object, so the cast to Date is needed; it yields null when a
        // null date was written.
        birthDate = (Date) in.readSerializable();
        name = in.readString();
        bio = in.readString();
        url = in.readString();
        location = in.readString();
        email = in.readString();
        password = in.readString();
        age = in.readString();
        gender = (Gender) in.readValue(Gender.class.getClassLoader());
        // The cast unboxes to boolean; these values were written from primitives, so they are
        // never null here.
        superUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        trusted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showAds = (Boolean) in.readValue(Boolean.class.getClassLoader());
        checkInCount = in.readInt();
        favoriteCount = in.readInt();
        followersCount = in.readInt();
        followingCount = in.readInt();
        todoCount = in.readInt();
        notificationCount = in.readInt();
        notificationOption = in.readInt();
        notify = (Boolean) in.readValue(Boolean.class.getClassLoader());
        facebookId = in.readString();
        facebookUsername = in.readString();
        facebookToken = in.readString();
        foursquareToken = in.readString();
        foursquareUsername = in.readString();
        tumblrBlogName = in.readString();
        tumblrSecret = in.readString();
        tumblrToken = in.readString();
        tumblrBlogUrl = in.readString();
        twitterToken = in.readString();
        twitterUsername = in.readString();
        twitterSecret = in.readString();
        // The Images class loader lets readValue locate Images.CREATOR for the nested object.
        avatarImages = (Images) in.readValue(Images.class.getClassLoader());
        backgroundImages = (Images) in.readValue(Images.class.getClassLoader());
        relationship = (Relationship) in.readValue(Relationship.class.getClassLoader());
    }

    /**
     * The static entry point the Parcelable framework uses to rebuild users; newArray only
     * allocates, and its elements start as null.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
