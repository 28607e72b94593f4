/*
 * Supplies CheckInListActivity instances and fills their injected fields through Dagger's binding
 * graph. attach must run first: it looks up the bindings for ElixrApi, Bus and the BaseActivity
 * members, which get and injectMembers later read. getDependencies reports those three to the
 * graph as members-injection needs.
 */
package com.rentevel.activity.list;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CheckInListActivity$$InjectAdapter extends Binding<CheckInListActivity> implements Provider<CheckInListActivity>, MembersInjector<CheckInListActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public CheckInListActivity$$InjectAdapter() {
    // Registers the type under both its provide key and its members/ key, not as a singleton.
    super("com.rentevel.activity.list.CheckInListActivity", "members/com.rentevel.activity.list.CheckInListActivity", false, CheckInListActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", CheckInListActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CheckInListActivity.class, getClass().getClassLoader());
    // The members/ key asks for BaseActivity's field injector, which fills the superclass fields
    // once this class's two are set.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", CheckInListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CheckInListActivity get() {
    // The activity is built with its no-argument constructor and fully injected before it is
    // returned.
    CheckInListActivity result = new CheckInListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CheckInListActivity object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
