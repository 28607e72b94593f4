/*
 * Holds a venue's profile: name and descriptions, coordinates, postal details, images, opening
 * hours, specials, followers, per-drink ratings and counts, the viewer's relationship, favorite
 * and owner flags, and linked social account names, ids, tokens and secrets. Most members are
 * plain getters and setters over private fields. Ratings are set from strings and stored as
 * doubles, with -1 when the string is null. writeToParcel and the private Parcel constructor carry
 * every field through an Android Parcel in one fixed order, with CREATOR exposing that constructor
 * to the platform, and the coordinates can also be read as a Location or a LatLng.
 */
package com.rentevel.api.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Venue implements Parcelable {

	public static final String PRIVATE_ID = "private";
	
	private String venueId;
	private String name;
	private String venueDescription;
	private String shortDescription;
	/**
	 * Degrees, passed unchanged to Location and LatLng; both parcel methods handle longitude
	 * before latitude, and that order must match on each side.
	 */
	private double longitude;
	private double latitude;
	private String address;
	private String city;
	private String state;
	private String phoneNumber;
	private Images avatarImages;
	private Images backgroundImages;
	/**
	 * The three list fields are null on a new instance but never null after unparcelling, because
	 * the Parcel constructor creates each list before filling it.
	 */
	private List<Hours> hours;
	private String websiteUrl;
	private String twitterHandle;
	private int checkInCount;
	private boolean favorite;
	private List<Special> specials;
	private List<User> followers;
	/**
	 * The four drink ratings hold -1 after their setter gets null and 0.0 on a new instance.
	 */
	private double beerRating;
	private double wineRating;
	private double spiritRating;
	private double cocktailRating;
	private int beerCount;
	private int wineCount;
	private int spiritCount;
	private int cocktailCount;
	private Relationship relationship;
	private boolean owner;
	private String facebookUsername;
	private String facebookId;
	/**
	 * Credential strings are parcelled along with everything else, so every parcelled copy of a
	 * venue carries them.
	 */
	private String facebookToken;
	private String twitterToken;
	private String twitterSecret;
	private String twitterUsername;
	private String tumblrToken;
	private String tumblrSecret;
	private String tumblrBlogName;
	private String tumblrBlogUrl;
	private String foursquareToken;
	private String foursquareUsername;
	
	/**
	 * Leaves every field at its Java default: null references, false flags, and 0 for counts,
	 * coordinates and ratings.
	 */
	public Venue() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(venueId);
		out.writeString(name);
		out.writeString(venueDescription);
		out.writeString(shortDescription);
		out.writeDouble(longitude);
		out.writeDouble(latitude);
		out.writeString(address);
		out.writeString(city);
		out.writeString(state);
		out.writeString(phoneNumber);
		out.writeValue(avatarImages);
		out.writeValue(backgroundImages);
		out.writeTypedList(hours);
		out.writeString(websiteUrl);
		out.writeString(twitterHandle);
		out.writeInt(checkInCount);
		out.writeValue(favorite);
		out.writeTypedList(specials);
		out.writeTypedList(followers);
		out.writeDouble(beerRating);
		out.writeDouble(wineRating);
		out.writeDouble(spiritRating);
		out.writeDouble(cocktailRating);
		out.writeInt(beerCount);
		out.writeInt(wineCount);
		out.writeInt(spiritCount);
		out.writeInt(cocktailCount);
		// Written with writeValue and read back through Relationship's class loader in the Parcel
		// constructor.
		out.writeValue(relationship);
		out.writeValue(owner);
		out.writeString(facebookUsername);
		out.writeString(facebookId);
		out.writeString(facebookToken);
		out.writeString(twitterToken);
		out.writeString(twitterSecret);
		out.writeString(twitterUsername);
		out.writeString(tumblrToken);
		out.writeString(tumblrSecret);
		out.writeString(tumblrBlogName);
		out.writeString(tumblrBlogUrl);
		out.writeString(foursquareToken);
		out.writeString(foursquareUsername);
	}

	/**
	 * Android calls createFromParcel to rebuild a Venue from the bytes writeToParcel produced, and
	 * newArray to size arrays of them.
	 */
	public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
		@Override
		public Venue createFromParcel(Parcel in) {
			return new Venue(in);
		}

		@Override
		public Venue[] newArray(int size) {
			return new Venue[size];
		}
	};

	/**
	 * Mirrors writeToParcel read for read, so any field added to one must be added at the same
	 * position in the other.
	 */
	private Venue(Parcel in) {
		venueId = in.readString();
		name = in.readString();
		venueDescription = in.readString();
		shortDescription = in.readString();
		longitude = in.readDouble();
		latitude = in.readDouble();
		address = in.readString();
		city = in.readString();
		state = in.readString();
		phoneNumber = in.readString();
		avatarImages = (Images) in.readValue(Images.class.getClassLoader());
		backgroundImages = (Images) in.readValue(Images.class.getClassLoader());
		// readTypedList fills an existing list, so each list is created first and then filled
		// using its element type's CREATOR.
		hours = new ArrayList<Hours>();
		in.readTypedList(hours, Hours.CREATOR);
		websiteUrl = in.readString();
		twitterHandle = in.readString();
		checkInCount = in.readInt();
		// The Boolean returned by readValue is unboxed into the primitive field, matching the
		// boxed value writeValue stored.
		favorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
		specials = new ArrayList<Special>();
		in.readTypedList(specials, Special.CREATOR);
		followers = new ArrayList<User>();
		in.readTypedList(followers, User.CREATOR);
		beerRating = in.readDouble();
		wineRating = in.readDouble();
		spiritRating = in.readDouble();
		cocktailRating = in.readDouble();
		beerCount = in.readInt();
		wineCount = in.readInt();
		spiritCount = in.readInt();
		cocktailCount = in.readInt();
		relationship = (Relationship) in.readValue(Relationship.class.getClassLoader());
		owner = (Boolean) in.readValue(Boolean.class.getClassLoader());
		facebookUsername = in.readString();
		facebookId = in.readString();
		facebookToken = in.readString();
		twitterToken = in.readString();
		twitterSecret = in.readString();
		twitterUsername = in.readString();
		tumblrToken = in.readString();
		tumblrSecret = in.readString();
		tumblrBlogName = in.readString();
		tumblrBlogUrl = in.readString();
		foursquareToken = in.readString();
		foursquareUsername = in.readString();
	}

	/**
	 * Counts are stored as given; nothing here ties them to the rating fields or to checkInCount.
	 */
	public int getBeerCount() {
		return beerCount;
	}

	public void setBeerCount(int beerCount) {
		this.beerCount = beerCount;
	}

	public int getWineCount() {
		return wineCount;
	}

	public void setWineCount(int wineCount) {
		this.wineCount = wineCount;
	}

	public int getSpiritCount() {
		return spiritCount;
	}

	public void setSpiritCount(int spiritCount) {
		this.spiritCount = spiritCount;
	}

	public int getCocktailCount() {
		return cocktailCount;
	}

	public void setCocktailCount(int cocktailCount) {
		this.cocktailCount = cocktailCount;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVenueDescription() {
		return venueDescription;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	public String getShortDescription() {
		return shortDescription;
	}
	
	/**
	 * Picks the first non-empty of shortDescription and address, else the empty string, so it
	 * never returns null; TextUtils.isEmpty treats null and "" alike. For example, a null
	 * shortDescription with an address set returns the address, and both empty returns "".
	 */
	public String getShortSnippet() {
		String result = "";
		if (!TextUtils.isEmpty(shortDescription)) {
			result = shortDescription;
		} else if (!TextUtils.isEmpty(address))  {
			result = address;
		}
		return result;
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

	/**
	 * Builds a fresh Location on each call, tagged with the provider name "api" and carrying only
	 * latitude and longitude; time, accuracy and altitude are left unset.
	 */
	public Location getLocation() {
		Location location = new Location("api");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * Builds a new LatLng on each call; LatLng clamps latitude to -90..90 and wraps longitude into
	 * -180..180, so out-of-range stored values come back altered.
	 */
	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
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

	/**
	 * Returns the stored list itself, so a caller's changes alter this venue; the same holds for
	 * the specials and followers getters.
	 */
	public List<Hours> getHours() {
		return hours;
	}

	public void setHours(List<Hours> hours) {
		this.hours = hours;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getTwitterHandle() {
		return twitterHandle;
	}

	public void setTwitterHandle(String twitterHandle) {
		this.twitterHandle = twitterHandle;
	}

	public int getCheckInCount() {
		return checkInCount;
	}

	public void setCheckInCount(int checkInCount) {
		this.checkInCount = checkInCount;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public List<Special> getSpecials() {
		return specials;
	}

	public void setSpecials(List<Special> specials) {
		this.specials = specials;
	}

	public List<User> getFollowers() {
		return followers;
	}

	public void setFollowers(List<User> followers) {
		this.followers = followers;
	}

	public double getBeerRating() {
		return beerRating;
	}

	/**
	 * Parses the text: "4.2" stores 4.2, null stores -1, and non-numeric text throws
	 * NumberFormatException from Double.parseDouble. The wine, spirit and cocktail setters below
	 * follow the same rule.
	 */
	public void setBeerRating(String beerRating) {
		this.beerRating = (beerRating != null) ? Double.parseDouble(beerRating) : -1;
	}

	public double getWineRating() {
		return wineRating;
	}

	/**
	 * Same parsing as setBeerRating: null stores -1, bad text throws.
	 */
	public void setWineRating(String wineRating) {
		this.wineRating = (wineRating != null) ? Double.parseDouble(wineRating) : -1;
	}

	public double getSpiritRating() {
		return spiritRating;
	}

	/**
	 * Same parsing as setBeerRating: null stores -1, bad text throws.
	 */
	public void setSpiritRating(String spiritRating) {
		this.spiritRating = (spiritRating != null) ? Double.parseDouble(spiritRating) : -1;
	}

	public double getCocktailRating() {
		return cocktailRating;
	}

	/**
	 * Same parsing as setBeerRating: null stores -1, bad text throws.
	 */
	public void setCocktailRating(String cocktailRating) {
		this.cocktailRating = (cocktailRating != null) ? Double.parseDouble(cocktailRating) : -1;
	}

	public Relationship getRelationship() {
		return relationship;
	}

	public void setRelationship(Relationship relationship) {
		this.relationship = relationship;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public String getFacebookToken() {
		return facebookToken;
	}

	public void setFacebookToken(String facebookToken) {
		this.facebookToken = facebookToken;
	}
	
	public String getFacebookUsername() {
		return facebookUsername;
	}

	public void setFacebookUsername(String facebookUsername) {
		this.facebookUsername = facebookUsername;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getTwitterToken() {
		return twitterToken;
	}

	public void setTwitterToken(String twitterToken) {
		this.twitterToken = twitterToken;
	}

	public String getTwitterSecret() {
		return twitterSecret;
	}

	public void setTwitterSecret(String twitterSecret) {
		this.twitterSecret = twitterSecret;
	}

	public String getTwitterUsername() {
		return twitterUsername;
	}

	public void setTwitterUsername(String twitterUsername) {
		this.twitterUsername = twitterUsername;
	}

	public String getTumblrToken() {
		return tumblrToken;
	}

	public void setTumblrToken(String tumblrToken) {
		this.tumblrToken = tumblrToken;
	}

	public String getTumblrSecret() {
		return tumblrSecret;
	}

	public void setTumblrSecret(String tumblrSecret) {
		this.tumblrSecret = tumblrSecret;
	}

	public String getTumblrBlogName() {
		return tumblrBlogName;
	}

	public void setTumblrBlogName(String tumblrBlogName) {
		this.tumblrBlogName = tumblrBlogName;
	}

	public String getTumblrBlogUrl() {
		return tumblrBlogUrl;
	}

	public void setTumblrBlogUrl(String tumblrBlogUrl) {
		this.tumblrBlogUrl = tumblrBlogUrl;
	}

	public String getFoursquareToken() {
		return foursquareToken;
	}

	public void setFoursquareToken(String foursquareToken) {
		this.foursquareToken = foursquareToken;
	}

	public String getFoursquareUsername() {
		return foursquareUsername;
	}

	public void setFoursquareUsername(String foursquareUsername) {
		this.foursquareUsername = foursquareUsername;
	}

}
