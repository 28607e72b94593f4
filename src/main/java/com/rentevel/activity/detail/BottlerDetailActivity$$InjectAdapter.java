package com.rentevel.activity.detail;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} subtype for
 * {@code BottlerDetailActivity}. This class can:
 * "inject fields on instances of {@code BottlerDetailActivity}";
 * "inject inherited fields on instances of {@code BottlerDetailActivity}";
 * "externally provide instances of {@code BottlerDetailActivity}";
 */
public final class BottlerDetailActivity$$InjectAdapter extends Binding<BottlerDetailActivity> implements Provider<BottlerDetailActivity>, MembersInjector<BottlerDetailActivity> {
  /**
   * Binding for the activity's one injected field, elixrApi.
   */
  private Binding<ElixrApi> elixrApi;
  /**
   * Members binding for BaseActivity, so its injected fields are filled in as well.
   */
  private Binding<BaseActivity> supertype;

  public BottlerDetailActivity$$InjectAdapter() {
    super("com.rentevel.activity.detail.BottlerDetailActivity", "members/com.rentevel.activity.detail.BottlerDetailActivity", false, com.rentevel.activity.detail.BottlerDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")public void attach(Linker linker) {
    // Both bindings are resolved here, and must be attached before injectMembers can run.
    elixrApi = (Binding<ElixrApi>)linker.requestBinding("com.rentevel.api.ElixrApi", com.rentevel.activity.detail.BottlerDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.rentevel.activity.BaseActivity", com.rentevel.activity.detail.BottlerDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings needed to inject members of this class.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are added, because the activity is built with its no-arg constructor
    // and takes nothing through it.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BottlerDetailActivity get() {
    BottlerDetailActivity result = new BottlerDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BottlerDetailActivity object) {
    // This class's field is set first, and then injection passes to the BaseActivity binding.
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }

}
