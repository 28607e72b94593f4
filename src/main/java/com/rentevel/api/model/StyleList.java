/*
 * One page of styles: the JSON "objects" array fills styles, and meta holds the paging data.
 */
package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleList {
    @SerializedName("objects")
    private List<Style> styles;
    private Meta meta;

    public List<Style> getStyles() {
        return styles;
    }

    public Meta getMeta() {
        return meta;
    }
}
