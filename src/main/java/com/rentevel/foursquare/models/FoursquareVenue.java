/*
 * Gson model of a venue from a search, holding its id, name, categories and location.
 */
package com.rentevel.foursquare.models;

import java.util.List;

public class FoursquareVenue {
    private String id;
    private String name;
    /**
     * May be absent from the reply; getPrimaryCategory treats null as no categories.
     */
    private List<FoursquareCategory> categories;
    private FoursquareLocation location;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The category marked primary, or null.
     */
    public FoursquareCategory getPrimaryCategory() {
        // Returns the first primary category. A null or empty list, or one with no primary entry,
        // gives null.
        if (categories != null) {
            for (FoursquareCategory category : categories) {
                if (category.isPrimary()) {
                    return category;
                }
            }
        }
        return null;
    }

    public FoursquareLocation getLocation() {
        return location;
    }
}
