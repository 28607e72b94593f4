/*
 * Supplies CheckInDetailActivity objects for Dagger and fills their injected fields. attach looks
 * up one binding per dependency through the Linker, and getDependencies reports those bindings.
 * get and injectMembers then read from them, so attach must run before either is called.
 */
package com.rentevel.activity.detail;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CheckInDetailActivity$$InjectAdapter extends Binding<CheckInDetailActivity> implements Provider<CheckInDetailActivity>, MembersInjector<CheckInDetailActivity> {
  private Binding<Bus> bus;
  private Binding<ElixrApi> elixrApi;
  private Binding<UserManager> userManager;
  private Binding<BaseActivity> supertype;

  public CheckInDetailActivity$$InjectAdapter() {
    // Registers under both the provide key and the members key for the class. The false flag marks
    // the binding as not a singleton, so each get builds a new activity.
    super("com.rentevel.activity.detail.CheckInDetailActivity", "members/com.rentevel.activity.detail.CheckInDetailActivity", false, CheckInDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CheckInDetailActivity.class, getClass().getClassLoader());
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", CheckInDetailActivity.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", CheckInDetailActivity.class, getClass().getClassLoader());
    // BaseActivity is requested by its members key because only its fields need filling; no
    // BaseActivity is ever built here.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", CheckInDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go in the members set and none in the get set, because the constructor
    // takes no arguments.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CheckInDetailActivity get() {
    CheckInDetailActivity result = new CheckInDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CheckInDetailActivity object) {
    // The three fields declared by this class are set first; then the superclass binding fills
    // BaseActivity's own fields on the same object.
    object.bus = bus.get();
    object.elixrApi = elixrApi.get();
    object.userManager = userManager.get();
    supertype.injectMembers(object);
  }

}
