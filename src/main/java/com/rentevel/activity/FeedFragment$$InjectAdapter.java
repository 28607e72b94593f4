/*
 * Creates FeedFragment instances and fills their injected fields from bindings resolved by the
 * Linker. attach must run first: it looks up bindings for the API client, the Otto bus, the user
 * manager and the members of BaseFragment, and every later call reads those fields. get builds the
 * fragment through its no-argument constructor and then runs injectMembers, which sets the three
 * fields before handing the object to the BaseFragment binding.
 */
package com.rentevel.activity;

import com.rentevel.api.ElixrApi;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject the fields and constructor.
 */
public final class FeedFragment$$InjectAdapter extends Binding<FeedFragment>
        implements Provider<FeedFragment>, MembersInjector<FeedFragment> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<UserManager> userManager;
  private Binding<BaseFragment> supertype;

  public FeedFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get returns a new fragment.
    super("com.rentevel.activity.FeedFragment", "members/com.rentevel.activity.FeedFragment",
        false, FeedFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", FeedFragment.class,
        getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FeedFragment.class,
        getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", FeedFragment.class,
        getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.rentevel.activity.BaseFragment", FeedFragment.class,
        getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All four are reported as members-injection dependencies because none of them is a
    // constructor argument.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override public FeedFragment get() {
    FeedFragment result = new FeedFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(FeedFragment object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    object.userManager = userManager.get();
    supertype.injectMembers(object);
  }
}
