/*
 * Bus message with one constructor for each outcome. Each constructor sets one final field and
 * sets the other to null, so a receiver tells success from failure by which value is non-null.
 */
package com.rentevel.bus;

import com.rentevel.api.model.CheckIn;

/**
 * The result of posting a check-in: the stored check-in on success, otherwise the error
 * message; getCheckIn() is then null.
 */
public class PostCheckInEvent {

    private final CheckIn checkIn;
    private final String error;

    public PostCheckInEvent(CheckIn checkIn) {
        this.checkIn = checkIn;
        this.error = null;
    }

    public PostCheckInEvent(String error) {
        this.checkIn = null;
        this.error = error;
    }

    public CheckIn getCheckIn() {
        return checkIn;
    }

    public String getError() {
        return error;
    }
}
