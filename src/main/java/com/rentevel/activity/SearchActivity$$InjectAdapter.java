/*
 * Creates SearchActivity instances for Dagger and fills their injected fields. attach looks up
 * bindings for ElixrApi, Bus and the BaseActivity members by key, and getDependencies reports
 * them. get and injectMembers then read those bindings, so attach has to run first.
 */
package com.rentevel.activity;

import com.rentevel.api.ElixrApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class injector for the com.rentevel.activity.SearchActivity class.
 */
public final class SearchActivity$$InjectAdapter extends Binding<SearchActivity> implements
    Provider<SearchActivity>, MembersInjector<SearchActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public SearchActivity$$InjectAdapter() {
    // The false flag makes this binding unscoped, so each call to get builds a new activity.
    super("com.rentevel.activity.SearchActivity", "members/com.rentevel.activity.SearchActivity",
        false, SearchActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi",
        SearchActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SearchActivity.class,
        getClass().getClassLoader());
    // Members binding for the superclass, so injectMembers also fills the fields that BaseActivity
    // declares.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity",
        SearchActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go to the members set; get needs nothing more, since it uses the no-arg
    // constructor.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchActivity get() {
    SearchActivity result = new SearchActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchActivity object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
