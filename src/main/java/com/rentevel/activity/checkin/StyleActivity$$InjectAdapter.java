/*
 * Supplies StyleActivity to the Dagger object graph. attach resolves the ElixrApi binding and
 * BaseActivity's members binding, and getDependencies lists both. injectMembers sets the
 * activity's elixrApi field, then passes the object on to the BaseActivity binding. Both binding
 * fields are null until attach has run, so attach must come before get or injectMembers.
 */
package com.rentevel.activity.checkin;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StyleActivity$$InjectAdapter extends Binding<StyleActivity> implements
    Provider<StyleActivity>, MembersInjector<StyleActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public StyleActivity$$InjectAdapter() {
    super("com.rentevel.activity.checkin.StyleActivity",
        "members/com.rentevel.activity.checkin.StyleActivity", false, StyleActivity.class);
  }

  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", StyleActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", StyleActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * With a no-argument constructor there are no constructor dependencies; everything is injected
   * into fields after construction.
   */
  @Override public StyleActivity get() {
    StyleActivity result = new StyleActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(StyleActivity object) {
    object.elixrApi = elixrApi.get();
    // Delegating after setting its own field lets BaseActivity's injected fields be filled on the
    // same object.
    supertype.injectMembers(object);
  }
}
