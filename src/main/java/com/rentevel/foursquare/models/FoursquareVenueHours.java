/*
 * Gson model of a venue's hours reply, a list of timeframes from which getTodaysHours returns the
 * one covering today.
 */
package com.rentevel.foursquare.models;

import java.util.List;

public class FoursquareVenueHours {
    private List<FoursquareTimeframe> timeframes;

    /**
     * The timeframe that includes today, or null when there are no hours for today.
     */
    public FoursquareTimeframe getTodaysHours() {
        if (timeframes != null) {
            // The first timeframe with includesToday wins; a null or empty list, or none flagged,
            // gives null.
            for (FoursquareTimeframe timeframe : timeframes) {
                if (timeframe.isIncludesToday()) {
                    return timeframe;
                }
            }
        }
        return null;
    }
}
