package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeverageList {
    @SerializedName("objects")
    private List<Beverage> beverages;
    private Meta meta;

    public List<Beverage> getBeverages() {
        return beverages;
    }

    public Meta getMeta() {
        return meta;
    }
}
