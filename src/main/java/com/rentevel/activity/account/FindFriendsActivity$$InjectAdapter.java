/*
 * Supplies FindFriendsActivity to Dagger's object graph. attach resolves the ElixrApi binding and
 * the BaseActivity members binding, getDependencies reports both as member-injection dependencies,
 * and get or injectMembers fills in the activity. attach must run before any injection, because
 * both binding fields stay null until then.
 */
package com.rentevel.activity.account;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FindFriendsActivity$$InjectAdapter extends Binding<FindFriendsActivity> implements Provider<FindFriendsActivity>, MembersInjector<FindFriendsActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public FindFriendsActivity$$InjectAdapter() {
    super("com.rentevel.activity.account.FindFriendsActivity", "members/com.rentevel.activity.account.FindFriendsActivity", false, FindFriendsActivity.class);
  }

  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", FindFriendsActivity.class, getClass().getClassLoader());
    // The members/ key asks only for BaseActivity's field injection, not for a way to construct a
    // BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", FindFriendsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override public FindFriendsActivity get() {
    FindFriendsActivity result = new FindFriendsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Sets this class's own field first, then passes the same object to the BaseActivity adapter for
   * its inherited fields.
   */
  @Override public void injectMembers(FindFriendsActivity object) {
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }
}
