/*
 * Immutable bus message holding one beverage; a receiver reads the new favourite state from the
 * beverage itself, not from the event.
 */
package com.rentevel.bus;

import com.rentevel.api.model.Beverage;

/**
 * A beverage whose favourite state was toggled; it carries the new state.
 */
public class FavoriteBeverageEvent {

    private final Beverage beverage;

    public FavoriteBeverageEvent(Beverage beverage) {
        this.beverage = beverage;
    }

    public Beverage getBeverage() {
        return beverage;
    }
}
