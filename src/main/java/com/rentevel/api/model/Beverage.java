/*
 * Holds one beverage for display and passes it between Android components as a Parcelable. The
 * beverage type drives the category checks, which choose the drawable icon and, together with the
 * style and bottler, the wording returned by getStyleDetail. equals and hashCode both use only
 * beverageId, so it must be set before a Beverage is compared or put in a hash-based collection.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order
 * with matching calls.
 */
package com.rentevel.api.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentevel.R;

public class Beverage implements Parcelable {
    private String beverageId;
    private String name;
    /**
     * hasRating counts a rating of zero or less as no rating.
     */
    private double rating;
    private Bottler bottler;
    /**
     * May be null. Then every is* check is false and getBeverageIcon falls through to icon_na_up.
     */
    private BeverageType beverageType;
    private String beverageDescription;
    private boolean favorite;
    private boolean todo;
    private int checkInCount;
    private int ratingCount;
    private String lastCheckInId;
    private Style style;
    private Images backgroundImages;

    public Beverage() {}

    public boolean hasRating() {
        return rating > 0;
    }

    public boolean isBeer() {
        return beverageType == BeverageType.BEER;
    }

    public boolean isWine() {
        return beverageType == BeverageType.WINE;
    }

    public boolean isSpirit() {
        return beverageType == BeverageType.SPIRITS;
    }

    public boolean isCocktail() {
        return beverageType == BeverageType.COCKTAIL;
    }

    public boolean isOther() {
        return beverageType == BeverageType.OTHER;
    }

    /**
     * Checks run wine, beer, cocktail, spirit. OTHER and a null type both reach the last branch
     * and get icon_na_up.
     */
    public int getBeverageIcon() {
        return isWine() ? R.drawable.icon_wine_up
                : isBeer() ? R.drawable.icon_beer_up
                : isCocktail() ? R.drawable.icon_cocktail_up
                : isSpirit() ? R.drawable.icon_spirit_up
                : R.drawable.icon_na_up;
    }

    public Images getBackgroundImages() { return backgroundImages; }

    public void setBackgroundImages(Images backgroundImages) { this.backgroundImages = backgroundImages; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getBeverageId() { return beverageId; }

    public void setBeverageId(String beverageId) { this.beverageId = beverageId; }

    public double getRating() { return rating; }

    public void setRating(double rating) { this.rating = rating; }

    public Bottler getBottler() { return bottler; }

    public void setBottler(Bottler bottler) { this.bottler = bottler; }

    public BeverageType getBeverageType() { return beverageType; }

    public void setBeverageType(BeverageType beverageType) { this.beverageType = beverageType; }

    public String getBeverageDescription() { return beverageDescription; }

    public void setBeverageDescription(String beverageDescription) { this.beverageDescription = beverageDescription; }

    public boolean isFavorite() { return favorite; }

    public void setFavorite(boolean favorite) { this.favorite = favorite; }

    public boolean isTodo() { return todo; }

    public void setTodo(boolean todo) { this.todo = todo; }

    public int getCheckInCount() { return checkInCount; }

    public void setCheckInCount(int checkInCount) { this.checkInCount = checkInCount; }

    public int getRatingCount() { return ratingCount; }

    public void setRatingCount(int ratingCount) { this.ratingCount = ratingCount; }

    public String getLastCheckInId() { return lastCheckInId; }

    public void setLastCheckInId(String lastCheckInId) { this.lastCheckInId = lastCheckInId; }

    public Style getStyle() { return style; }

    public void setStyle(Style style) { this.style = style; }

    /**
     * Branches are tried in order and the first match wins. Example: style "IPA" and bottler
     * "Acme" on a non-cocktail with the flag true gives the style-detail format filled with "IPA"
     * then "Acme". The same beverage with the flag false gives just "IPA". A cocktail with a style
     * always uses the cocktail format and never shows the bottler. With no style, the bottler name
     * appears only when the flag is true; otherwise the result is null, which callers must handle.
     */
    public String getStyleDetail(Context context, boolean allowShowBottlerName) {
        // If the style and bottler name are available, display style from the {bottler}
        return (style != null && bottler != null && bottler.getName() != null && !isCocktail() && allowShowBottlerName)
                ? String.format(context.getString(R.string.feed_item_beverage_style_detail), style.getName(), bottler.getName())

                // If not a cocktail, display the style name
                : (style != null && !isCocktail())
                ? style.getName()

                // If it is a cocktail, display the cocktail style
                : (style != null && isCocktail())
                ? String.format(context.getString(R.string.feed_item_beverage_cocktail_style), style.getName())

                // As a last resort, display the bottler name
                : (bottler != null && bottler.getName() != null && allowShowBottlerName)
                ? bottler.getName()

                // Not available, return null
                : null;
    }


    @Override
    public boolean equals(Object o) {
        // Compares only beverageId. A null or non-Beverage argument gives false, but a null
        // beverageId on this object throws.
        return (o != null && o instanceof Beverage) ? beverageId.equals(((Beverage) o).beverageId) : false;
    }

    @Override
    public int hashCode() {
        // Hashes the same beverageId that equals compares, so two beverages with one id land on
        // the same key in a HashSet or HashMap.
        return beverageId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. A new field must be
        // added at the same position in both.
        dest.writeString(beverageId);
        dest.writeString(name);
        dest.writeDouble(rating);
        // writeValue stores a type tag before the value so that readValue can rebuild it. A null
        // field is written as null and read back as null.
        dest.writeValue(bottler);
        dest.writeValue(beverageType);
        dest.writeString(beverageDescription);
        // The booleans are boxed by writeValue and read back as Boolean, then unboxed. Changing
        // only one side, for example to writeInt, would misread every later field.
        dest.writeValue(favorite);
        dest.writeValue(todo);
        dest.writeInt(checkInCount);
        dest.writeInt(ratingCount);
        dest.writeString(lastCheckInId);
        dest.writeValue(style);
        dest.writeValue(backgroundImages);
    }

    private Beverage(Parcel in) {
        beverageId = in.readString();
        name = in.readString();
        rating = in.readDouble();
        // Each readValue cast must match the type written at the same position. Otherwise the cast
        // throws or later fields shift.
        bottler = (Bottler) in.readValue(Bottler.class.getClassLoader());
        beverageType = (BeverageType) in.readValue(BeverageType.class.getClassLoader());
        beverageDescription = in.readString();
        favorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        todo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        checkInCount = in.readInt();
        ratingCount = in.readInt();
        lastCheckInId = in.readString();
        style = (Style) in.readValue(Style.class.getClassLoader());
        backgroundImages = (Images) in.readValue(Images.class.getClassLoader());
    }

    /**
     * Android's static factory for unparceling. It delegates to the private constructor, so the
     * read order is kept in one place.
     */
    public static final Creator<Beverage> CREATOR = new Creator<Beverage>() {
        public Beverage createFromParcel(Parcel source) {
            return new Beverage(source);
        }

        public Beverage[] newArray(int size) {
            return new Beverage[size];
        }
    };
}
