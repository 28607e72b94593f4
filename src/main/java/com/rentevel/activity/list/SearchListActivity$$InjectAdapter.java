/*
 * Lets Dagger build and fill a SearchListActivity. attach looks up the bindings for the API
 * client, the event bus and the BaseActivity members, and getDependencies reports them. get or
 * injectMembers then copy their values into the activity's public fields. attach has to run before
 * get or injectMembers, because the binding fields stay null until it does.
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

/**
 * A class for Dagger to be able to inject dependencies.
 */
public final class SearchListActivity$$InjectAdapter extends Binding<SearchListActivity> implements Provider<SearchListActivity>, MembersInjector<SearchListActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public SearchListActivity$$InjectAdapter() {
    // The first key names the provided type and the members key names field injection; with
    // NOT_SINGLETON, each get call builds a new activity, as get itself shows.
    super("com.rentevel.activity.list.SearchListActivity", "members/com.rentevel.activity.list.SearchListActivity", NOT_SINGLETON, SearchListActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>)linker.requestBinding("com.rentevel.api.ElixrApi", SearchListActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", SearchListActivity.class, getClass().getClassLoader());
    // The supertype is looked up under its members key, so the fields BaseActivity declares for
    // injection are filled as well.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.rentevel.activity.BaseActivity", SearchListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, since get builds the activity
    // with its no-argument constructor.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchListActivity get() {
    SearchListActivity result = new SearchListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchListActivity object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    // Fields declared here are set first, then BaseActivity's injected fields through its own
    // members binding.
    supertype.injectMembers(object);
  }

}
