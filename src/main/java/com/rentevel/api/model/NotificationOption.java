/*
 * ALL is 31 = 1+2+4+8+16, every bit up to and including REMINDER's 16.
 */
package com.rentevel.api.model;

/**
 * Bit flags; a set of options is the OR of their values.
 */
public enum NotificationOption {
    ALL(31),
    REMINDER(16);

    private final int value;

    NotificationOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
