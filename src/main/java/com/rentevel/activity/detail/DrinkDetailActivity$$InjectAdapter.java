/*
 * Supplies DrinkDetailActivity instances and fills their injected fields through the Dagger
 * linker. attach must run before get or injectMembers, because it looks up the ElixrApi, Bus and
 * BaseActivity bindings, and those fields stay null until then. injectMembers sets the two
 * activity fields and then hands the same object to the BaseActivity members binding, so
 * superclass fields are filled as well. get builds a new activity and runs that same step.
 */
package com.rentevel.activity.detail;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding} that also serves as a {@link MembersInjector MembersInjector}.
 * The generated {@link Binding Binding} will inherit all the dependencies of
 * its superclass.
 */
public final class DrinkDetailActivity$$InjectAdapter extends Binding<DrinkDetailActivity> implements Provider<DrinkDetailActivity>, MembersInjector<DrinkDetailActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public DrinkDetailActivity$$InjectAdapter() {
    // The second key carries the members/ prefix used for field injection, and false marks the
    // binding as not a singleton.
    super("com.rentevel.activity.detail.DrinkDetailActivity", "members/com.rentevel.activity.detail.DrinkDetailActivity", false, DrinkDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", DrinkDetailActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DrinkDetailActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, so only its fields are injected and no
    // BaseActivity is ever constructed.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", DrinkDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set and none into getBindings, since each one is used
    // only while injecting fields.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DrinkDetailActivity get() {
    DrinkDetailActivity result = new DrinkDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DrinkDetailActivity object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
