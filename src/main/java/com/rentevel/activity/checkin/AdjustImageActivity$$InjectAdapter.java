/*
 * Supplies AdjustImageActivity instances to the Dagger object graph and fills in their injected
 * members. attach asks the linker for the Bus binding and for BaseActivity's members binding, and
 * getDependencies reports both as member-injection needs. injectMembers sets the bus field, then
 * hands the object to the supertype binding. get builds a fresh activity and runs that same
 * injection, so attach must run before get or injectMembers.
 */
package com.rentevel.activity.checkin;

import com.rentevel.activity.BaseActivity;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AdjustImageActivity$$InjectAdapter extends Binding<AdjustImageActivity> implements Provider<AdjustImageActivity>, MembersInjector<AdjustImageActivity> {
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public AdjustImageActivity$$InjectAdapter() {
    // The first key is used when the activity itself is requested and the "members/" key when only
    // field injection is requested; false marks the binding as not a singleton.
    super("com.rentevel.activity.checkin.AdjustImageActivity", "members/com.rentevel.activity.checkin.AdjustImageActivity", false, AdjustImageActivity.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AdjustImageActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", AdjustImageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public AdjustImageActivity get() {
    AdjustImageActivity result = new AdjustImageActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AdjustImageActivity object) {
    // The own field is set first, then BaseActivity's fields, through the binding obtained in
    // attach.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
