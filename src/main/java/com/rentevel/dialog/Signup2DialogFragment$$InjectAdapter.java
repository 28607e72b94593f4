/*
 * Dagger binding for `Signup2DialogFragment` that can both build the fragment and fill in its
 * injected fields. The linker calls `attach` first to resolve the bindings it needs, and
 * `getDependencies` then reports them. After that, `get` or `injectMembers` can be used. Injection
 * sets the three fields declared on the fragment and then hands the same object to the
 * superclass's members binding.
 */
package com.rentevel.dialog;

import com.rentevel.api.ElixrApi;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for member injection of {@link Signup2DialogFragment}
 *
 * @see Signup2DialogFragment
 */
public final class Signup2DialogFragment$$InjectAdapter extends Binding<Signup2DialogFragment>
        implements Provider<Signup2DialogFragment>, MembersInjector<Signup2DialogFragment> {
    private Binding<ElixrApi> elixrApi;
    private Binding<Bus> bus;
    private Binding<UserManager> userManager;
    private Binding<BaseDialogFragment> supertype;

    public Signup2DialogFragment$$InjectAdapter() {
        // Passes the provide key, the `members/` key, a false singleton flag, and the class that
        // requires the bindings.
        super("com.rentevel.dialog.Signup2DialogFragment", "members/com.rentevel.dialog.Signup2DialogFragment", false, Signup2DialogFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // These bindings must be resolved here, before `get` or `injectMembers` runs, because both
        // read the fields set in this method.
        elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", Signup2DialogFragment.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", Signup2DialogFragment.class, getClass().getClassLoader());
        userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager", Signup2DialogFragment.class, getClass().getClassLoader());
        // Requests the members binding of `BaseDialogFragment`, so fields declared on the
        // superclass are injected as well.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.rentevel.dialog.BaseDialogFragment", Signup2DialogFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four bindings count as member-injection dependencies and none as get-dependencies,
        // because `get` uses the no-argument constructor.
        injectMembersBindings.add(elixrApi);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(userManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public Signup2DialogFragment get() {
        Signup2DialogFragment result = new Signup2DialogFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(Signup2DialogFragment object) {
        object.elixrApi = elixrApi.get();
        object.bus = bus.get();
        object.userManager = userManager.get();
        // Runs after the subclass fields are set, so the superclass's injection sees a fragment
        // whose own dependencies are already filled.
        supertype.injectMembers(object);
    }

}
