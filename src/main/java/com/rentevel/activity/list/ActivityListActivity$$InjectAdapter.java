package com.rentevel.activity.list;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} for {@link com.rentevel.activity.list.ActivityListActivity}.
 *
 */
public final class ActivityListActivity$$InjectAdapter extends Binding<ActivityListActivity> implements Provider<ActivityListActivity>, MembersInjector<ActivityListActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public ActivityListActivity$$InjectAdapter() {
    // Registers under both the provide key and the members-injection key for ActivityListActivity.
    super("com.rentevel.activity.list.ActivityListActivity", "members/com.rentevel.activity.list.ActivityListActivity", false, ActivityListActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", ActivityListActivity.class, getClass().getClassLoader());
    // Requests BaseActivity by its members key, so fields declared on the superclass are injected
    // as well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", ActivityListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve bindings for types which must be
   * combined for use in run time dependency injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field-injection dependencies. get() uses the no-argument constructor, so there are
    // no constructor dependencies.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@link com.rentevel.activity.list.ActivityListActivity} with
   * its dependencies injected.
   */
  @Override public ActivityListActivity get() {
    ActivityListActivity result = new ActivityListActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of the given {@link com.rentevel.activity.list.ActivityListActivity}.
   */
  @Override public void injectMembers(ActivityListActivity object) {
    // This class's own field is set first, then the superclass fields.
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }

}
