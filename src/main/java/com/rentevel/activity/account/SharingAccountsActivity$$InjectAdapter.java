/*
 * Builds and injects SharingAccountsActivity for the Dagger object graph. attach has to run first:
 * it asks the linker for bindings of the three injected services and for the members binding of
 * BaseActivity. getDependencies then reports all four as members-injection dependencies, so the
 * linker resolves them before use. get constructs a new activity and passes it to injectMembers.
 * injectMembers fills the three public fields from their bindings and then lets the BaseActivity
 * binding inject the superclass fields.
 */
package com.rentevel.activity.account;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.util.UserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SharingAccountsActivity$$InjectAdapter extends Binding<SharingAccountsActivity> implements Provider<SharingAccountsActivity>, MembersInjector<SharingAccountsActivity> {
  private Binding<FoursquareService> foursquareService;
  private Binding<ElixrApi> elixrApi;
  private Binding<UserManager> userManager;
  private Binding<BaseActivity> supertype;

  public SharingAccountsActivity$$InjectAdapter() {
    // The first key provides instances and the second injects members into existing ones; false
    // marks the binding as not a singleton, so each get call builds a new activity.
    super("com.rentevel.activity.account.SharingAccountsActivity", "members/com.rentevel.activity.account.SharingAccountsActivity", false, SharingAccountsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    foursquareService = (Binding<FoursquareService>) linker.requestBinding("com.rentevel.foursquare.api.FoursquareService", SharingAccountsActivity.class, getClass().getClassLoader());
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", SharingAccountsActivity.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", SharingAccountsActivity.class, getClass().getClassLoader());
    // The trailing false, true ask for a library binding that need not declare injections of its
    // own, so linking succeeds even if BaseActivity has no injected fields.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", SharingAccountsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(foursquareService);
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SharingAccountsActivity get() {
    SharingAccountsActivity result = new SharingAccountsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SharingAccountsActivity object) {
    object.foursquareService = foursquareService.get();
    object.elixrApi = elixrApi.get();
    object.userManager = userManager.get();
    // The superclass is injected after this class's own fields, using the same object.
    supertype.injectMembers(object);
  }

}
