package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteList {
    @SerializedName("objects")
    private List<Favorite> favorites;
    private Meta meta;

    public List<Favorite> getFavorites() {
        return favorites;
    }

    public Meta getMeta() {
        return meta;
    }
}
