/*
 * Immutable bus message holding one beverage; the new to-do state is read from the beverage
 * itself.
 */
package com.rentevel.bus;

import com.rentevel.api.model.Beverage;

/**
 * A beverage whose to-do state was toggled; it carries the new state.
 */
public class TodoBeverageEvent {

    private final Beverage beverage;

    public TodoBeverageEvent(Beverage beverage) {
        this.beverage = beverage;
    }

    public Beverage getBeverage() {
        return beverage;
    }
}
