/*
 * Gson model of one open range within a timeframe, with start and end kept as the reply's strings.
 */
package com.rentevel.foursquare.models;

/**
 * Times are 24-hour "HHmm" strings, e.g. "1730".
 */
public class FoursquareTimeframeHours {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
