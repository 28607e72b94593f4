/*
 * Supplies EditProfileActivity instances to Dagger and fills its three injected fields: elixrApi,
 * bus and userManager. attach resolves one binding per field plus the BaseActivity members
 * binding. getDependencies lists all four as members-injection dependencies so the linker can
 * validate them. injectMembers assigns each field from its binding, then lets the supertype
 * binding fill BaseActivity's fields. get creates the activity with its no-argument constructor
 * and runs the same injection, giving a new instance on each call because the binding is not a
 * singleton.
 */
package com.rentevel.activity.account;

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
 * Dagger binding that injects the members of EditProfileActivity.
 */
public final class EditProfileActivity$$InjectAdapter extends Binding<EditProfileActivity>
    implements Provider<EditProfileActivity>, MembersInjector<EditProfileActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<UserManager> userManager;
  private Binding<BaseActivity> supertype;

  public EditProfileActivity$$InjectAdapter() {
    super("com.rentevel.activity.account.EditProfileActivity", "members/com.rentevel.activity.account.EditProfileActivity", false, EditProfileActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", EditProfileActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EditProfileActivity.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", EditProfileActivity.class, getClass().getClassLoader());
    // The members/ key requests field injection into an existing BaseActivity instead of a way to
    // construct one. This is how the superclass's own injected fields get filled.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", EditProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EditProfileActivity get() {
    EditProfileActivity result = new EditProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditProfileActivity object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    object.userManager = userManager.get();
    // The subclass fields are set first and the superclass fields after; attach must have run, or
    // the binding fields are still null.
    supertype.injectMembers(object);
  }

}
