/*
 * Lets Dagger create and fill a CheckInPreview. attach looks up bindings by key for the API
 * client, the event bus, the user manager and BaseActivity's own members. getDependencies reports
 * those bindings, and get or injectMembers copies their values into the activity's public fields.
 * attach must run before get or injectMembers, because the binding fields stay null until it does.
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

public final class CheckInPreview$$InjectAdapter extends Binding<CheckInPreview> implements Provider<CheckInPreview>, MembersInjector<CheckInPreview> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<UserManager> userManager;
  private Binding<BaseActivity> supertype;

  public CheckInPreview$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, and the members/ key names member
    // injection for CheckInPreview.
    super("com.rentevel.activity.CheckInPreview", "members/com.rentevel.activity.CheckInPreview", false, CheckInPreview.class);
  }

  /**
   * Used internally link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", CheckInPreview.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CheckInPreview.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", CheckInPreview.class, getClass().getClassLoader());
    // The members/ key injects BaseActivity's own fields. The mustHaveInjections flag is false, so
    // linking still succeeds if BaseActivity declares no injected fields.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", CheckInPreview.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go only into the member-injection set, since get builds the activity with
    // its no-argument constructor.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provided instance with its dependencies attached.
   */
  @Override
  public CheckInPreview get() {
    CheckInPreview result = new CheckInPreview();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * using the current binding.
   */
  @Override
  public void injectMembers(CheckInPreview object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    object.userManager = userManager.get();
    // The superclass fields are filled last, after the three fields declared here are set.
    supertype.injectMembers(object);
  }
}
