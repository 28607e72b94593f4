/*
 * Dagger binding that creates a VenueActivity and fills its injected fields. The linker first
 * calls attach, which resolves bindings for the three field types and for the BaseActivity
 * members. getDependencies reports all four as members-injection dependencies, and get or
 * injectMembers then read from them. attach must therefore run before any injection, or the fields
 * are still null.
 */
package com.rentevel.activity.checkin;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.util.UserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's injectable fields. 
 * Used to inject subclasses.
 **/
public final class VenueActivity$$InjectAdapter extends Binding<VenueActivity> implements Provider<VenueActivity>, MembersInjector<VenueActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<FoursquareService> foursquareService;
  private Binding<UserManager> userManager;
  private Binding<BaseActivity> supertype;

  public VenueActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton, so each get builds a new activity.
    super("com.rentevel.activity.checkin.VenueActivity", "members/com.rentevel.activity.checkin.VenueActivity", false, VenueActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", VenueActivity.class, getClass().getClassLoader());
    foursquareService = (Binding<FoursquareService>) linker.requestBinding("com.rentevel.foursquare.api.FoursquareService", VenueActivity.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", VenueActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so BaseActivity's binding is only asked to
    // fill fields of an existing object, never to construct one.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", VenueActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(foursquareService);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public VenueActivity get() {
    VenueActivity result = new VenueActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VenueActivity object) {
    object.elixrApi = elixrApi.get();
    object.foursquareService = foursquareService.get();
    object.userManager = userManager.get();
    // Superclass members go last, so BaseActivity's own injected fields are filled after this
    // class's three; without this call they would stay unset.
    supertype.injectMembers(object);
  }

}
