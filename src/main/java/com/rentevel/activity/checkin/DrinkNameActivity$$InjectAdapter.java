/*
 * Dagger binding that creates DrinkNameActivity instances and fills their injected fields. attach
 * looks up the ElixrApi binding and BaseActivity's members binding from the Linker, and
 * getDependencies reports both as members-injection dependencies. injectMembers sets elixrApi,
 * then hands the object to the BaseActivity binding so the superclass fields are injected too.
 * attach must run before get or injectMembers, because both read the bindings it stores.
 */
package com.rentevel.activity.checkin;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class representing dependency bindings for {@link DrinkNameActivity}.
 * <p/>
 * Injects fields annotated with {@code Inject}.
 */
public final class DrinkNameActivity$$InjectAdapter extends Binding<DrinkNameActivity>
    implements Provider<DrinkNameActivity>, MembersInjector<DrinkNameActivity> {

  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public DrinkNameActivity$$InjectAdapter() {
    // The first key is the provider key and the second, with the "members/" prefix, is the
    // members-injection key. The false flag marks the binding as not a singleton, and get() builds
    // a new activity on each call.
    super("com.rentevel.activity.checkin.DrinkNameActivity", "members/com.rentevel.activity.checkin.DrinkNameActivity", false, DrinkNameActivity.class);
  }
  
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
      elixrApi = (Binding<ElixrApi>)linker.requestBinding("com.rentevel.api.ElixrApi", DrinkNameActivity.class, getClass().getClassLoader());
    // BaseActivity is requested by its members key, so only its field injection is used, not its
    // construction.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.rentevel.activity.BaseActivity", DrinkNameActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(elixrApi);
    // Only members-injection dependencies are reported, because get() uses a plain constructor and
    // needs no injected constructor arguments.
    injectMembersBindings.add(supertype);
  }

  @Override public DrinkNameActivity get() {
    DrinkNameActivity result = new DrinkNameActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DrinkNameActivity object) {
      object.elixrApi = elixrApi.get();
    // The subclass field is set first, then the superclass fields through the linked BaseActivity
    // members binding.
    supertype.injectMembers(object);
  }

}
