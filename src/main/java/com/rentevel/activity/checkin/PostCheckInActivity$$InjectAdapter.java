/*
 * Builds PostCheckInActivity instances and fills their injected fields for Dagger. attach looks up
 * the bindings by key through the Linker, getDependencies reports them as members dependencies,
 * and injectMembers copies each bound value into the activity's public fields. attach has to run
 * before get or injectMembers, because the five binding fields stay null until then.
 */
package com.rentevel.activity.checkin;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the dependencies of <code>PostCheckInActivity</code>
 */
public final class PostCheckInActivity$$InjectAdapter extends Binding<PostCheckInActivity>
    implements Provider<PostCheckInActivity>, MembersInjector<PostCheckInActivity> {
  private Binding<Bus> bus;
  private Binding<ElixrApi> elixrApi;
  private Binding<UserManager> userManager;
  private Binding<FoursquareService> foursquareService;
  private Binding<BaseActivity> supertype;

  public PostCheckInActivity$$InjectAdapter() {
    // The first key names the provided type and the second its members-injection key; false marks
    // the binding as not a singleton.
    super("com.rentevel.activity.checkin.PostCheckInActivity", "members/com.rentevel.activity.checkin.PostCheckInActivity", false, PostCheckInActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PostCheckInActivity.class, getClass().getClassLoader());
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", PostCheckInActivity.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", PostCheckInActivity.class, getClass().getClassLoader());
    foursquareService = (Binding<FoursquareService>) linker.requestBinding("com.rentevel.foursquare.api.FoursquareService", PostCheckInActivity.class, getClass().getClassLoader());
    // BaseActivity is requested by its members key, so its own injectable fields are filled on
    // this same object and no separate BaseActivity is built.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", PostCheckInActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set and none into the get set, because the no-argument
    // constructor takes no injected arguments.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(foursquareService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PostCheckInActivity get() {
    // A plain constructor call; all dependencies arrive afterwards through field assignment.
    PostCheckInActivity result = new PostCheckInActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PostCheckInActivity object) {
    object.bus = bus.get();
    object.elixrApi = elixrApi.get();
    object.userManager = userManager.get();
    object.foursquareService = foursquareService.get();
    // Fills the BaseActivity fields of the same object after this class's four fields.
    supertype.injectMembers(object);
  }

}
