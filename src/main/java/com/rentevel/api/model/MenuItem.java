/*
 * One menu entry pairing a beverage with its subtype; both fields are set only by deserialization,
 * since no setters or constructors are declared.
 */
package com.rentevel.api.model;

/**
 * A beverage on a venue's menu, read by Gson reflection ("beverage", "beverage_subtype").
 */
public class MenuItem {
    private Beverage beverage;
    private BeverageSubtype beverageSubtype;

    public Beverage getBeverage() {
        return beverage;
    }

    public BeverageSubtype getBeverageSubtype() {
        return beverageSubtype;
    }
}
