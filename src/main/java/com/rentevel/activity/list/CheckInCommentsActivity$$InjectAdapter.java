/*
 * Dagger binding that creates CheckInCommentsActivity objects and fills their injected fields.
 * attach must run first: it asks the Linker for bindings of ElixrApi, UserManager and Bus, plus
 * the members-only binding of BaseActivity. getDependencies then reports all four as
 * members-injection dependencies. get and injectMembers copy each binding's value into the
 * matching activity field and end by running the BaseActivity binding.
 */
package com.rentevel.activity.list;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CheckInCommentsActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Providing new {@code CheckInCommentsActivity} instances.
 * <li>Injecting the annotated fields.
 * </ul>
 */
public final class CheckInCommentsActivity$$InjectAdapter extends Binding<CheckInCommentsActivity>
    implements Provider<CheckInCommentsActivity>, MembersInjector<CheckInCommentsActivity> {
  /**
   * Null until attach runs, so calling get or injectMembers before linking fails when a binding is
   * dereferenced.
   */
  private Binding<ElixrApi> elixrApi;
  private Binding<UserManager> userManager;
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public CheckInCommentsActivity$$InjectAdapter() {
    // The first key serves provider requests and the members/ key serves field-only injection;
    // NOT_SINGLETON makes every get build a new activity.
    super("com.rentevel.activity.list.CheckInCommentsActivity", "members/com.rentevel.activity.list.CheckInCommentsActivity", NOT_SINGLETON, CheckInCommentsActivity.class);
  }

  /**
   * Used internally to link bindings/provider together.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", CheckInCommentsActivity.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", CheckInCommentsActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CheckInCommentsActivity.class, getClass().getClassLoader());
    // Requests BaseActivity through its members/ key, so only its fields are injected and no
    // BaseActivity instance is ever constructed.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", CheckInCommentsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go in the members set because they are only used to fill fields; the no-argument
    // constructor in get needs none of them.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to get the value for this binding.
   */
  @Override
  public CheckInCommentsActivity get() {
    CheckInCommentsActivity result = new CheckInCommentsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject members 
   */
  @Override
  public void injectMembers(CheckInCommentsActivity object) {
    object.elixrApi = elixrApi.get();
    object.userManager = userManager.get();
    object.bus = bus.get();
    // The superclass binding runs after this class's three fields, so the fields declared in
    // BaseActivity get filled as well.
    supertype.injectMembers(object);
  }

}
