/*
 * Immutable bus message wrapping one check-in; the reference is final and set only in the
 * constructor.
 */
package com.rentevel.bus;

import com.rentevel.api.model.CheckIn;

/**
 * A check-in whose rating was changed locally, before the server confirms it.
 */
public class CheckInRatingEvent {

    private final CheckIn checkIn;

    public CheckInRatingEvent(CheckIn checkIn) {
        this.checkIn = checkIn;
    }

    public CheckIn getCheckIn() {
        return checkIn;
    }
}
