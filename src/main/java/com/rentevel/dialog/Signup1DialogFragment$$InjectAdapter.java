/*
 * Lets Dagger build a Signup1DialogFragment and inject it. attach looks up the ElixrApi binding
 * and the BaseDialogFragment members binding, and getDependencies lists both as members-injection
 * dependencies. injectMembers assigns elixrApi and then delegates to the superclass binding, and
 * get constructs a fragment and injects it the same way. Both bindings are null until attach has
 * run.
 */
package com.rentevel.dialog;

import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.rentevel.dialog.Signup1DialogFragment}'s dependencies,
 * used with Dagger.
 */
public final class Signup1DialogFragment$$InjectAdapter
        extends Binding<Signup1DialogFragment>
        implements Provider<Signup1DialogFragment>, MembersInjector<Signup1DialogFragment> {
    private Binding<ElixrApi> elixrApi;
    private Binding<BaseDialogFragment> supertype;

    public Signup1DialogFragment$$InjectAdapter() {
        super("com.rentevel.dialog.Signup1DialogFragment", "members/com.rentevel.dialog.Signup1DialogFragment", false, Signup1DialogFragment.class);
    }

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
        // Binds by the fully qualified type name of ElixrApi, so that type must be provided by a
        // module the linker can see.
        elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", Signup1DialogFragment.class, getClass().getClassLoader());
        // The "members/" key requests injection into an existing BaseDialogFragment, not a new
        // instance.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.rentevel.dialog.BaseDialogFragment", Signup1DialogFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(elixrApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public Signup1DialogFragment get() {
        Signup1DialogFragment result = new Signup1DialogFragment();
        injectMembers(result);
        return result;
    }

	@Override
	public void injectMembers(Signup1DialogFragment object) {
		object.elixrApi = elixrApi.get();
		// The superclass is injected after this class's own field, into the same object.
		supertype.injectMembers(object);
	}

}
