/*
 * Each service has its own bit, so FACEBOOK with TWITTER gives 1 | 2 = 3, and NONE is 0.
 */
package com.rentevel.api.model;

/**
 * Bit flags; a set of options is the OR of their values.
 */
public enum SharingOption {
    NONE(0),
    FACEBOOK(1),
    TWITTER(2),
    INSTAGRAM(4),
    TUMBLR(8),
    FOURSQUARE(16);

    private final int value;

    SharingOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
