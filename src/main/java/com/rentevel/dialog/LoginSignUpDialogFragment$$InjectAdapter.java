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
 * A Binding for the LoginSignUpDialogFragment class.
 * <p/>
 * It's used by Dagger to create and inject the
 * dependencies it has on the class LoginSignUpDialogFragment.
 */
public final class LoginSignUpDialogFragment$$InjectAdapter extends Binding<LoginSignUpDialogFragment>
        implements Provider<LoginSignUpDialogFragment>, MembersInjector<LoginSignUpDialogFragment> {
    private Binding<Bus> bus;
    private Binding<ElixrApi> elixrApi;
    private Binding<UserManager> userManager;
    /**
     * Binding for the fields declared in BaseDialogFragment, so base class members are injected as
     * well.
     */
    private Binding<BaseDialogFragment> supertype;

    public LoginSignUpDialogFragment$$InjectAdapter() {
        // The first key is used to provide new instances and the second to inject an existing one.
        // The false marks the binding as not a singleton, so get returns a new fragment each time.
        super("com.rentevel.dialog.LoginSignUpDialogFragment", "members/com.rentevel.dialog.LoginSignUpDialogFragment", false,
                LoginSignUpDialogFragment.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoginSignUpDialogFragment.class,
                getClass().getClassLoader());
        elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", LoginSignUpDialogFragment.class,
                getClass().getClassLoader());
        userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager",
                LoginSignUpDialogFragment.class, getClass().getClassLoader());
        // Requested by its members key, since only injection into an existing object is needed
        // from the base class, never a new instance.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.rentevel.dialog.BaseDialogFragment",
                LoginSignUpDialogFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to retrieve dependencies of methods and fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(elixrApi);
        injectMembersBindings.add(userManager);
        // All four are members-injection dependencies. None is needed for construction because the
        // constructor takes no arguments.
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-constructed instance of {@code com.rentevel.dialog.LoginSignUpDialogFragment}.
     */
    @Override
    public LoginSignUpDialogFragment get() {
        LoginSignUpDialogFragment result = new LoginSignUpDialogFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(LoginSignUpDialogFragment object) {
        // These get calls rely on attach having linked the bindings first. This class's fields are
        // set before the base class fields.
        object.bus = bus.get();
        object.elixrApi = elixrApi.get();
        object.userManager = userManager.get();
        supertype.injectMembers(object);
    }
}
