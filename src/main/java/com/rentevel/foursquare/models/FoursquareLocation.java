/*
 * Gson model of a venue's location, of which only the address is read.
 */
package com.rentevel.foursquare.models;

public class FoursquareLocation {
    private String address;

    /**
     * May be null.
     */
    public String getAddress() {
        return address;
    }
}
