/*
 * Immutable bus message: a final reference to the removed check-in, set once in the constructor.
 */
package com.rentevel.bus;

import com.rentevel.api.model.CheckIn;

/**
 * A check-in the user deleted.
 */
public class DeleteCheckInEvent {

    private final CheckIn checkIn;

    public DeleteCheckInEvent(CheckIn checkIn) {
        this.checkIn = checkIn;
    }

    public CheckIn getCheckIn() {
        return checkIn;
    }
}
