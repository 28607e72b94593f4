package com.rentevel.foursquare.models;

import java.util.List;

public class FoursquareVenueHours {
    private List<FoursqaureTimeframe> timeframes;

    /**
     * The timeframe that includes today, or null when there are no hours for today.
     */
    public FoursqaureTimeframe getTodaysHours() {
        if (timeframes != null) {
            for (FoursqaureTimeframe timeframe : timeframes) {
                if (timeframe.isIncludesToday()) {
                    return timeframe;
                }
            }
        }
        return null;
    }
}
