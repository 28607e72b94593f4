/*
 * Supplies MakerActivity to the Dagger object graph. attach looks up the ElixrApi binding and
 * BaseActivity's members binding, and getDependencies reports both. injectMembers fills the
 * activity's elixrApi field, then hands the same object to the BaseActivity binding. attach has to
 * run before get or injectMembers, because both binding fields stay null until then.
 */
package com.rentevel.activity.checkin;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MakerActivity$$InjectAdapter extends Binding<MakerActivity> implements
    Provider<MakerActivity>, MembersInjector<MakerActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public MakerActivity$$InjectAdapter() {
    super("com.rentevel.activity.checkin.MakerActivity",
        "members/com.rentevel.activity.checkin.MakerActivity", false, MakerActivity.class);
  }

  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", MakerActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", MakerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * The constructor takes no arguments, so both dependencies count as members-injection
   * dependencies, and every value arrives through fields.
   */
  @Override public MakerActivity get() {
    MakerActivity result = new MakerActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MakerActivity object) {
    object.elixrApi = elixrApi.get();
    // Delegating after setting its own field also fills the fields that BaseActivity declares for
    // injection.
    supertype.injectMembers(object);
  }
}
