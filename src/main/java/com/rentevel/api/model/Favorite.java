package com.rentevel.api.model;

public class Favorite {
    private FavoriteType favoriteType;
    private Object object;

    public Favorite() {}

    public FavoriteType getFavoriteType() { return favoriteType; }

    public void setFavoriteType(FavoriteType favoriteType) { this.favoriteType = favoriteType; }

    /**
     * The favorited item; a Beverage for BEVERAGE favorites.
     */
    public Object getObject() { return object; }

    public void setObject(Object object) { this.object = object; }
}
