package com.rentevel.service;

import com.rentevel.api.ElixrApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Implements dependency injection for {@code com.rentevel.service.ElixrService}.
 */
public final class ElixrService$$InjectAdapter extends Binding<ElixrService> implements Provider<ElixrService>, MembersInjector<ElixrService> {
  /**
   * These hold the linked bindings, filled by attach. injectMembers must not run before linking.
   */
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;

  public ElixrService$$InjectAdapter() {
    // The provide key is the class name and the members key is the "members/"-prefixed name. The
    // false flag marks the binding as not a singleton.
    super("com.rentevel.service.ElixrService", "members/com.rentevel.service.ElixrService", false, ElixrService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the keys the graph provides for these
    // types. ElixrService is named as the requester.
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", ElixrService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ElixrService.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's transitive dependencies. Used internally to inject
   * dependencies of dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
  }

  /**
   * Returns the fully-injected instance this binding is for. Used when this
   * binding provides an entry point to the object graph.
   */
  @Override
  public ElixrService get() {
    // A fresh service is built and injected on every call.
    ElixrService result = new ElixrService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}. Used
   * internally to inject dependencies for members injection, and to inject
   * dependencies of supertypes.
   */
  @Override
  public void injectMembers(ElixrService object) {
    // Direct field writes rely on elixrApi and bus staying public in ElixrService.
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
  }
}
