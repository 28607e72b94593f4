/*
 * Gson model of one timeframe in a venue's hours; FoursquareVenueHours picks the one whose
 * includesToday is true.
 */
package com.rentevel.foursquare.models;

import java.util.List;

public class FoursquareTimeframe {
    private boolean includesToday;
    /**
     * Named open to match the JSON key, since Gson maps fields by name.
     */
    private List<FoursquareTimeframeHours> open;

    public boolean isIncludesToday() {
        return includesToday;
    }

    /**
     * The open ranges of the day, e.g. 1100-1400 and 1700-2300.
     */
    public List<FoursquareTimeframeHours> getTimeframeHours() {
        return open;
    }
}
