/*
 * Gson model of the user returned by FoursquareService.self, reduced to a display name.
 */
package com.rentevel.foursquare.models;

public class FoursquareUser {
    private String firstName;
    private String lastName;

    /**
     * "First Last", or just the first name when there is no last name.
     */
    public String getFullName() {
        // With firstName "A" and lastName null, the result is "A " trimmed to "A".
        return (firstName + " " + (lastName != null ? lastName : "")).trim();
    }
}
