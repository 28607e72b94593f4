package com.rentevel.activity.detail;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the generated component load method to the given class.
 */
public final class StyleDetailActivity$$InjectAdapter extends Binding<StyleDetailActivity> implements Provider<StyleDetailActivity>, MembersInjector<StyleDetailActivity> {
  /**
   * Both bindings stay null until attach runs.
   */
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public StyleDetailActivity$$InjectAdapter() {
    // The class name is the provider key and "members/" plus the class name is the members key.
    // false marks the binding as not a singleton.
    super("com.rentevel.activity.detail.StyleDetailActivity", "members/com.rentevel.activity.detail.StyleDetailActivity", false, StyleDetailActivity.class);
  }

  /**
   * Attach method called during the Linking phase of the Dagger initialization.  During this
   * phase we need to bind the Adapter with the Adapters of the dependencies required by the
   * Adapter to construct and inject instances of the Binding's type.
   *
   * @param linker the linker to use to lookup other types required by this Adapter
   */
  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", StyleDetailActivity.class, getClass().getClassLoader());
    // The false and true flags let BaseActivity resolve even when it has no injectable members.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", StyleDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Appends, but does not inject the transitive dependencies of this
   * adapter.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies; construction needs nothing else.
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(supertype);
  }

  @Override public StyleDetailActivity get() {
    StyleDetailActivity result = new StyleDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(StyleDetailActivity object) {
    // This class's field is set first, then BaseActivity's members are injected.
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }

}
