/*
 * Holds one check-in record: who posted it and who served it, the drink, venue, images, rating,
 * comments and like state, with plain getters and setters over private fields. Ratings arrive as
 * strings and are stored as doubles, with -1 marking that none was given, which hasRating reads
 * back. writeToParcel and the private Parcel constructor move every field through an Android
 * Parcel in one fixed order, and CREATOR hands that constructor to the platform. Equality and
 * hashing look only at the string id.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckIn implements Parcelable {

    /**
     * Id kept as a string; getLongId expects it to hold a decimal number.
     */
    private String checkInId;
    private User user;
    private User bartender;
    private Beverage beverage;
    private BeverageSubtype beverageSubtype;
    /**
     * Null on a new instance until set, but never null after unparcelling, since the Parcel
     * constructor always creates the list before filling it.
     */
    private List<Comment> comments;
    private int commentCount;
    private int likeCount;
    private boolean liked;
    /**
     * Set to -1 by setRating(null); a new instance starts at 0.0, which hasRating counts as a
     * rating.
     */
    private double rating;
    private Date date;
    private Venue venue;
    private Images images;
    private String shareUrl;
    private String text;
    private boolean nonAlcoholic;
    private String checkInAsVenueId;
    private int sharingOption;
    private boolean isPrivate;

    public CheckIn() {
    }

    public String getCheckInId() {
        return checkInId;
    }

    /**
     * Parses the id on each call; a null or non-numeric id such as "abc" makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getLongId() {
        return Long.parseLong(checkInId);
    }

    public void setCheckInId(String checkInId) {
        this.checkInId = checkInId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getBartender() {
        return bartender;
    }

    public void setBartender(User bartender) {
        this.bartender = bartender;
    }

    public Beverage getBeverage() {
        return beverage;
    }

    public void setBeverage(Beverage beverage) {
        this.beverage = beverage;
    }

    public BeverageSubtype getBeverageSubtype() {
        return beverageSubtype;
    }

    public void setBeverageSubtype(BeverageSubtype beverageSubtype) {
        this.beverageSubtype = beverageSubtype;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Takes the rating as text: "3.5" stores 3.5, null stores -1 so hasRating returns false, and a
     * non-numeric string makes Double.parseDouble throw NumberFormatException.
     */
    public void setRating(String rating) {
        this.rating = (rating != null) ? Double.parseDouble(rating) : -1;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Returns the first comment's text only when that comment was written by this check-in's own
     * user, compared by user id; any other author, or a null or empty list, gives null. When the
     * list has entries, user and the first comment's user must be set, since their ids are read
     * without a null check.
     */
    public String getCommentText() {
    	if (comments != null && comments.size() > 0) {
    		Comment firstComment = comments.get(0);
    		if (user.getUserId().equals(firstComment.getUser().getUserId())) {
    			return firstComment.getText();
    		}
    	}
    	return null;
    }

    public boolean isNonAlcoholic() {
        return nonAlcoholic;
    }

    public void setNonAlcoholic(boolean nonAlcoholic) {
        this.nonAlcoholic = nonAlcoholic;
    }

    public String getCheckInAsVenueId() {
        return checkInAsVenueId;
    }

    public void setCheckInAsVenueId(String checkInAsVenueId) {
        this.checkInAsVenueId = checkInAsVenueId;
    }

    public int getSharingOption() {
        return sharingOption;
    }

    public void setSharingOption(int sharingOption) {
        this.sharingOption = sharingOption;
    }

    /**
     * True for any rating of 0 or above, so only a negative value such as the -1 from
     * setRating(null) counts as no rating.
     */
    public boolean hasRating() {
        return (rating >= 0);
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
    
    @Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(checkInId);
        out.writeValue(user);
        out.writeValue(bartender);
        out.writeValue(beverage);
        out.writeValue(beverageSubtype);
        out.writeTypedList(comments);
        out.writeInt(commentCount);
        out.writeInt(likeCount);
        out.writeValue(liked);
        out.writeDouble(rating);
        out.writeSerializable(date);
        out.writeValue(venue);
        out.writeValue(images);
        out.writeString(shareUrl);
        out.writeString(text);
        out.writeValue(nonAlcoholic);
        out.writeString(checkInAsVenueId);
        out.writeInt(sharingOption);
        out.writeByte((byte) (isPrivate ? 1 : 0));
    }

    /**
     * Android calls createFromParcel to rebuild a CheckIn from the bytes writeToParcel produced,
     * and newArray to size arrays of them.
     */
    public static final Parcelable.Creator<CheckIn> CREATOR = new Parcelable.Creator<CheckIn>() {
        @Override
        public CheckIn createFromParcel(Parcel in) {
            return new CheckIn(in);
        }

        @Override
        public CheckIn[] newArray(int size) {
            return new CheckIn[size];
        }

    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    private CheckIn(Parcel in) {
        checkInId = in.readString();
        user = (User) in.readValue(User.class.getClassLoader());
        bartender = (User) in.readValue(User.class.getClassLoader());
        beverage = (Beverage) in.readValue(Beverage.class.getClassLoader());
        beverageSubtype = (BeverageSubtype) in.readValue(BeverageSubtype.class.getClassLoader());
        comments = new ArrayList<Comment>();
        in.readTypedList(comments, Comment.CREATOR);
        commentCount = in.readInt();
        likeCount = in.readInt();
        // readValue returns a Boolean that is unboxed into the primitive field, matching the boxed
        // value writeValue stored.
        liked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        rating = in.readDouble();
        date = (Date) in.readSerializable();
        venue = (Venue) in.readValue(Venue.class.getClassLoader());
        images = (Images) in.readValue(Images.class.getClassLoader());
        shareUrl = in.readString();
        text = in.readString();
        nonAlcoholic = (Boolean) in.readValue(Boolean.class.getClassLoader());
        checkInAsVenueId = in.readString();
        sharingOption = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written for isPrivate.
        isPrivate = (in.readByte() != 0);
    }

    /**
     * Only checkInId is compared, so two copies of one check-in with different like counts or
     * comments are equal. A check-in without an id yet equals only itself.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object != null && object instanceof CheckIn) {
            if (this == object) {
                result = true;
            } else {
                CheckIn rhs = (CheckIn) object;
                result = checkInId != null && checkInId.equals(rhs.checkInId);
            }
        }
        return result;
    }
    
    @Override
    public int hashCode() {
    	// Hashes the same id that equals compares, so equal check-ins share a hash; an instance
    	// without an id hashes to 0.
    	return (checkInId != null) ? checkInId.hashCode() : 0;
    }

}
