/*
 * Dagger binding that builds a TumblrLoginActivity and fills in its injected members. attach
 * resolves, through the Linker and by key string, the ElixrApi binding and the members binding of
 * BaseActivity, and getDependencies reports both as member dependencies. get builds the activity
 * and passes it to injectMembers, which sets elixrApi and then lets the BaseActivity binding fill
 * the superclass fields. attach must run before get or injectMembers, because both binding fields
 * stay null until it does.
 */
package com.rentevel.activity.account;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TumblrLoginActivity$$InjectAdapter extends Binding<TumblrLoginActivity> implements Provider<TumblrLoginActivity>, MembersInjector<TumblrLoginActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public TumblrLoginActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; the false
    // flag marks the binding as not a singleton, so each get() builds a new activity.
    super("com.rentevel.activity.account.TumblrLoginActivity", "members/com.rentevel.activity.account.TumblrLoginActivity", false, TumblrLoginActivity.class);
  }

  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", TumblrLoginActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", TumblrLoginActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * getBindings is left empty because get() calls only the no-argument constructor, which needs no
   * bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override public TumblrLoginActivity get() {
    TumblrLoginActivity result = new TumblrLoginActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TumblrLoginActivity object) {
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }

}
