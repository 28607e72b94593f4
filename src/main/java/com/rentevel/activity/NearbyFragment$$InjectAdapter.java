/*
 * Dagger binding that builds and fills NearbyFragment. attach asks the linker for the ElixrApi
 * binding and for BaseFragment's members binding. getDependencies reports both as member-injection
 * dependencies. get and injectMembers set the elixrApi field and then pass the object on to the
 * BaseFragment binding.
 */
package com.rentevel.activity;

import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NearbyFragment$$InjectAdapter extends Binding<NearbyFragment> implements Provider<NearbyFragment>,
    MembersInjector<NearbyFragment> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseFragment> supertype;

  public NearbyFragment$$InjectAdapter() {
    // The false flag makes the binding non-singleton, so each get call builds a new fragment.
    super("com.rentevel.activity.NearbyFragment", "members/com.rentevel.activity.NearbyFragment", false,
        NearbyFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", NearbyFragment.class,
        getClass().getClassLoader());
    // The false flag means BaseFragment need not have injected members of its own.
    supertype =
        (Binding<BaseFragment>) linker.requestBinding("members/com.rentevel.activity.BaseFragment",
            NearbyFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NearbyFragment get() {
    NearbyFragment result = new NearbyFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NearbyFragment object) {
    // attach must have run first, because elixrApi and supertype stay null until then.
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }

}
