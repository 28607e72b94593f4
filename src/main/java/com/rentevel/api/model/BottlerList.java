/*
 * Gson maps the bottler endpoint's response onto this class. The "objects" array becomes the
 * bottlers list, and meta is filled from the key of the same name.
 */
package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root object for the bottler endpoint.
 */
public class BottlerList {
    /**
     * The JSON key differs from the field name, so this annotation links them. Without it Gson
     * would leave the list null.
     */
    @SerializedName("objects")
    private List<Bottler> bottlers;
    private Meta meta;


    public List<Bottler> getBottlers() {
        return bottlers;
    }

    public void setBottlers(List<Bottler> bottlers) {
        this.bottlers = bottlers;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
