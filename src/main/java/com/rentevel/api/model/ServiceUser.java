/*
 * Empty model type with only a public no-argument constructor and no state.
 */
package com.rentevel.api.model;

public class ServiceUser {

    public ServiceUser() {}
}
