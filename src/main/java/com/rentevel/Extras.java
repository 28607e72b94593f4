package com.rentevel;

/**
 * Intent and bundle keys. One intent can carry several of them, so each key is distinct.
 */
public final class Extras {

    public static final String BEVERAGE = "com.rentevel.extra.BEVERAGE";
    public static final String BEVERAGE_NAME = "com.rentevel.extra.BEVERAGE_NAME";
    public static final String BEVERAGE_SUBTYPE = "com.rentevel.extra.BEVERAGE_SUBTYPE";
    public static final String BEVERAGE_TYPE = "com.rentevel.extra.BEVERAGE_TYPE";
    public static final String BOTTLER = "com.rentevel.extra.BOTTLER";
    public static final String CHECK_IN = "com.rentevel.extra.CHECK_IN";
    public static final String CHECK_IN_ABUSE_TYPE = "com.rentevel.extra.CHECK_IN_ABUSE_TYPE";
    public static final String COMMENT = "com.rentevel.extra.COMMENT";
    public static final String STYLE = "com.rentevel.extra.STYLE";
    public static final String USER = "com.rentevel.extra.USER";
    public static final String USERNAME = "com.rentevel.extra.USERNAME";
    public static final String VENUE = "com.rentevel.extra.VENUE";

    private Extras() {
    }
}
