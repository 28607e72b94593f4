/*
 * Supplies DrinkMenuActivity instances and fills their injected fields. attach asks the linker for
 * the ElixrApi binding and for the BaseActivity members binding. getDependencies reports both as
 * members-injection dependencies. injectMembers sets elixrApi and then lets the BaseActivity
 * binding fill the inherited fields. get builds an activity with the no-argument constructor and
 * injects it, so attach must have run before get or injectMembers.
 */
package com.rentevel.activity.detail;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DrinkMenuActivity$$InjectAdapter extends Binding<DrinkMenuActivity>
    implements Provider<DrinkMenuActivity>, MembersInjector<DrinkMenuActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public DrinkMenuActivity$$InjectAdapter() {
    // The first key is used for providing instances and the "members/" key for field injection;
    // false marks the binding as not a singleton.
    super("com.rentevel.activity.detail.DrinkMenuActivity", "members/com.rentevel.activity.detail.DrinkMenuActivity", false, DrinkMenuActivity.class);
  }

  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", DrinkMenuActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", DrinkMenuActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override public DrinkMenuActivity get() {
    DrinkMenuActivity result = new DrinkMenuActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DrinkMenuActivity object) {
    // The own field is set before the supertype binding runs.
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }

}
