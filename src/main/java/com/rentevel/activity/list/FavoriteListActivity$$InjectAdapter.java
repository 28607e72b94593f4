/*
 * Lets Dagger create and fill a FavoriteListActivity. attach looks up bindings for the API client,
 * the event bus and the BaseActivity members, and getDependencies reports them to the graph.
 * injectMembers copies the first two into the activity's public fields, then hands the same object
 * to the supertype binding. attach must run before get or injectMembers, since the three binding
 * fields stay null until then.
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

public final class FavoriteListActivity$$InjectAdapter extends Binding<FavoriteListActivity> implements Provider<FavoriteListActivity>, MembersInjector<FavoriteListActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public FavoriteListActivity$$InjectAdapter() {
    // The first key serves get and the second serves injectMembers; false marks the binding as not
    // a singleton, so each get builds a new activity.
    super("com.rentevel.activity.list.FavoriteListActivity", "members/com.rentevel.activity.list.FavoriteListActivity", false, com.rentevel.activity.list.FavoriteListActivity.class);
  }

  @Override
  public void attach(final Linker linker) {
    elixrApi = (Binding<ElixrApi>)linker.requestBinding("com.rentevel.api.ElixrApi", com.rentevel.activity.list.FavoriteListActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", com.rentevel.activity.list.FavoriteListActivity.class, getClass().getClassLoader());
    // The members/ key asks only for BaseActivity's field injection, so the existing object gets
    // its inherited fields rather than a new BaseActivity being made.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.rentevel.activity.BaseActivity", com.rentevel.activity.list.FavoriteListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(final Set<Binding<?>> get, final Set<Binding<?>> set) {
    // All three go in the second set, which is what injectMembers needs; get adds nothing because
    // the constructor takes no arguments.
    set.add(elixrApi);
    set.add(bus);
    set.add(supertype);
  }

  @Override
  public FavoriteListActivity get() {
    FavoriteListActivity result = new FavoriteListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavoriteListActivity object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
