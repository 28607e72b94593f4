/*
 * Immutable bus message holding one check-in; the liked state to show is read from that check-in.
 */
package com.rentevel.bus;

import com.rentevel.api.model.CheckIn;

/**
 * A check-in whose liked state was toggled; it carries the new state.
 */
public class LikeCheckInEvent {

    private final CheckIn checkIn;

    public LikeCheckInEvent(CheckIn checkIn) {
        this.checkIn = checkIn;
    }

    public CheckIn getCheckIn() {
        return checkIn;
    }
}
