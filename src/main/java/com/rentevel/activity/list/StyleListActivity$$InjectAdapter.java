/*
 * Lets Dagger build and fill a StyleListActivity. attach looks up the API client binding and the
 * BaseActivity members binding, and getDependencies reports both. get or injectMembers set the
 * activity's elixrApi field and then fill the inherited fields. attach has to run first, because
 * the binding fields are null before it does.
 */
package com.rentevel.activity.list;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to be able to inject dependencies.
 */
public final class StyleListActivity$$InjectAdapter extends Binding<StyleListActivity> implements Provider<StyleListActivity>, MembersInjector<StyleListActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public StyleListActivity$$InjectAdapter() {
    // With NOT_SINGLETON, each get call makes a new activity, as the constructor call in get
    // shows.
    super("com.rentevel.activity.list.StyleListActivity", "members/com.rentevel.activity.list.StyleListActivity", NOT_SINGLETON, StyleListActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>)linker.requestBinding("com.rentevel.api.ElixrApi", StyleListActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.rentevel.activity.BaseActivity", StyleListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members dependencies; the activity is built with a no-argument constructor, so
    // nothing goes into the get set.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public StyleListActivity get() {
    StyleListActivity result = new StyleListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StyleListActivity object) {
    object.elixrApi = elixrApi.get();
    // Inherited fields are filled through BaseActivity's own members binding, after elixrApi is
    // set.
    supertype.injectMembers(object);
  }

}
