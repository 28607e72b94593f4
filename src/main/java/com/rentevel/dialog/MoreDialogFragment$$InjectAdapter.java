package com.rentevel.dialog;

import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding for the MoreDialogFragment class.
 * <p/>
 * It's used by Dagger to create and inject the
 * dependencies it has on the class MoreDialogFragment.
 */
public final class MoreDialogFragment$$InjectAdapter extends
        Binding<MoreDialogFragment> implements Provider<MoreDialogFragment>,
        MembersInjector<MoreDialogFragment> {
    private Binding<Bus> bus;
    private Binding<UserManager> userManager;
    /**
     * Covers fields declared in BaseDialogFragment. These are injected after this class's own
     * fields.
     */
    private Binding<BaseDialogFragment> supertype;

    public MoreDialogFragment$$InjectAdapter() {
        // Provide key, then members key. The false means not a singleton, so get builds a new
        // fragment on every call.
        super("com.rentevel.dialog.MoreDialogFragment", "members/com.rentevel.dialog.MoreDialogFragment",
                false, MoreDialogFragment.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MoreDialogFragment.class,
                getClass().getClassLoader());
        userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager",
                MoreDialogFragment.class, getClass().getClassLoader());
        // The members key is used because only field injection into an existing object is wanted
        // from the base class.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding(
                "members/com.rentevel.dialog.BaseDialogFragment", MoreDialogFragment.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to retrieve dependencies of methods and fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both fields and the base class members are injection dependencies. Construction needs
        // none, since the constructor takes no arguments.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(userManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-constructed instance of {@code com.rentevel.dialog.MoreDialogFragment}.
     */
    @Override
    public MoreDialogFragment get() {
        MoreDialogFragment result = new MoreDialogFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(MoreDialogFragment object) {
        // Valid only after attach has linked these bindings. The order is own fields first, then
        // the base class.
        object.bus = bus.get();
        object.userManager = userManager.get();
        supertype.injectMembers(object);
    }
}
