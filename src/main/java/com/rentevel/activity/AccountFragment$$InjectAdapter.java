/*
 * Provides AccountFragment instances and fills their injected fields. attach looks up bindings for
 * ElixrApi, Bus, UserManager and BaseFragment's members, and getDependencies reports all four to
 * the injector. get() constructs a new fragment on each call and hands it to injectMembers. attach
 * must run before get or injectMembers, because both read binding fields that are null until then.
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

public final class AccountFragment$$InjectAdapter extends Binding<AccountFragment> implements Provider<AccountFragment>, MembersInjector<AccountFragment> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<UserManager> userManager;
  private Binding<BaseFragment> supertype;

  public AccountFragment$$InjectAdapter() {
    super("com.rentevel.activity.AccountFragment", "members/com.rentevel.activity.AccountFragment", false, AccountFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", AccountFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AccountFragment.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", AccountFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so only BaseFragment's field injection is
    // borrowed, not a way to construct one.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.rentevel.activity.BaseFragment", AccountFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AccountFragment get() {
    AccountFragment result = new AccountFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountFragment object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    object.userManager = userManager.get();
    // The three AccountFragment fields are set first, then BaseFragment's own injected members.
    supertype.injectMembers(object);
  }

}
