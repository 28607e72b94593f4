/*
 * Lets Dagger create and fill a BartenderActivity. attach resolves the ElixrApi binding and
 * BaseActivity's members binding from the linker, and getDependencies reports both as
 * member-injection dependencies. injectMembers assigns elixrApi and then hands the same object to
 * the supertype binding. attach has to run before get or injectMembers, because both binding
 * fields start out null.
 */
package com.rentevel.activity.checkin;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BartenderActivity$$InjectAdapter extends Binding<BartenderActivity> implements Provider<BartenderActivity>, MembersInjector<BartenderActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public BartenderActivity$$InjectAdapter() {
    super("com.rentevel.activity.checkin.BartenderActivity", "members/com.rentevel.activity.checkin.BartenderActivity", false, BartenderActivity.class);
  }

  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", BartenderActivity.class, getClass().getClassLoader());
    // The "members/" prefix asks for the injector of BaseActivity's fields rather than a provider
    // that builds a BaseActivity, so inherited fields get filled on this same object.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", BartenderActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override public BartenderActivity get() {
    BartenderActivity result = new BartenderActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BartenderActivity object) {
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }
}
