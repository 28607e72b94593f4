package com.rentevel.activity;

import com.rentevel.api.ElixrApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing DiscoverFragment's members.  Note that this
 * object implements {@link dagger.MembersInjector} directly.
 */
public final class DiscoverFragment$$InjectAdapter extends Binding<DiscoverFragment> implements Provider<DiscoverFragment>, MembersInjector<DiscoverFragment> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<BaseFragment> supertype;

  public DiscoverFragment$$InjectAdapter() {
    // Not a singleton, so get() builds a new fragment each call.
    super("com.rentevel.activity.DiscoverFragment", "members/com.rentevel.activity.DiscoverFragment", false, DiscoverFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>)linker.requestBinding("com.rentevel.api.ElixrApi", DiscoverFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", DiscoverFragment.class, getClass().getClassLoader());
    // Linked by its members key, so only BaseFragment's fields are injected, not a new instance.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.rentevel.activity.BaseFragment", DiscoverFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns a fully injected instance of {@code com.rentevel.activity.DiscoverFragment}.
   */
  @Override public DiscoverFragment get() {
    DiscoverFragment result = new DiscoverFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override public void injectMembers(DiscoverFragment object) {
    // This class's fields are set first, then the supertype's.
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

  /**
   * Registers any value or object-graph dependencies with the
   * {@link dagger.internal.Linker}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies. None is a constructor dependency, since get()
    // uses the no-arg constructor.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }
}
