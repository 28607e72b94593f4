/*
 * Lists the kinds of item a favourite can point at; beverages are the only kind.
 */
package com.rentevel.api.model;

public enum FavoriteType {

    BEVERAGE

}
