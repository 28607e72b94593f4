package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInList {
    @SerializedName("objects")
    private List<CheckIn> checkIns;
    private Meta meta;

    public List<CheckIn> getCheckIns() {
        return checkIns;
    }

    public Meta getMeta() {
        return meta;
    }
}
