/*
 * One page of venues: the JSON "objects" array fills venues, and meta carries the paging data.
 */
package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VenueList {
    @SerializedName("objects")
    private List<Venue> venues;
    private Meta meta;

    public List<Venue> getVenues() {
        return venues;
    }

    public Meta getMeta() {
        return meta;
    }
}
