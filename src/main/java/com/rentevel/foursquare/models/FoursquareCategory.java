/*
 * Gson model of one venue category; FoursquareVenue.getPrimaryCategory looks for the one with
 * primary set.
 */
package com.rentevel.foursquare.models;

public class FoursquareCategory {
    private String name;
    private boolean primary;

    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return primary;
    }
}
