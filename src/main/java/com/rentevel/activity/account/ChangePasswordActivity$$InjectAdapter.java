/*
 * Supplies ChangePasswordActivity instances to Dagger and fills their injected field. The linker
 * first calls attach, which resolves the ElixrApi binding and the BaseActivity members binding.
 * getDependencies then reports both as members-injection dependencies. injectMembers sets elixrApi
 * and then lets the supertype binding fill BaseActivity's own fields. get builds a new activity
 * with the no-argument constructor and runs the same injection.
 */
package com.rentevel.activity.account;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the members of ChangePasswordActivity.
 */
public final class ChangePasswordActivity$$InjectAdapter extends Binding<ChangePasswordActivity>
    implements Provider<ChangePasswordActivity>, MembersInjector<ChangePasswordActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public ChangePasswordActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so every get call yields a fresh
    // activity.
    super("com.rentevel.activity.account.ChangePasswordActivity", "members/com.rentevel.activity.account.ChangePasswordActivity", false, ChangePasswordActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", ChangePasswordActivity.class, getClass().getClassLoader());
    // The members/ key asks for a binding that only injects fields into an existing object, rather
    // than one that constructs a BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", ChangePasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangePasswordActivity get() {
    ChangePasswordActivity result = new ChangePasswordActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangePasswordActivity object) {
    object.elixrApi = elixrApi.get();
    // attach must have run before this is called, because both binding fields stay null until
    // then.
    supertype.injectMembers(object);
  }

}
