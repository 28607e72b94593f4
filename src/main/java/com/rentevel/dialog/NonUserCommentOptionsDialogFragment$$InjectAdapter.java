package com.rentevel.dialog;

import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding for the NonUserCommentOptionsDialogFragment class.
 * <p/>
 * It's used by Dagger to create and inject the
 * dependencies it has on the class NonUserCommentOptionsDialogFragment.
 */
public final class NonUserCommentOptionsDialogFragment$$InjectAdapter extends
        Binding<NonUserCommentOptionsDialogFragment> implements
        Provider<NonUserCommentOptionsDialogFragment>, MembersInjector<NonUserCommentOptionsDialogFragment> {
    private Binding<Bus> bus;
    private Binding<UserManager> userManager;
    /**
     * Covers fields declared in BaseDialogFragment, so base class members are filled as well as
     * this class's.
     */
    private Binding<BaseDialogFragment> supertype;

    public NonUserCommentOptionsDialogFragment$$InjectAdapter() {
        // The first key is for providing new instances and the second for injecting existing ones.
        // The false marks it as not a singleton.
        super("com.rentevel.dialog.NonUserCommentOptionsDialogFragment",
                "members/com.rentevel.dialog.NonUserCommentOptionsDialogFragment", false, NonUserCommentOptionsDialogFragment.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", NonUserCommentOptionsDialogFragment.class,
                getClass().getClassLoader());
        userManager = (Binding<UserManager>) linker.requestBinding("com.rentevel.util.UserManager",
                NonUserCommentOptionsDialogFragment.class, getClass().getClassLoader());
        // Requested by its members key, because only injection into an existing object is needed
        // from the base class.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding(
                "members/com.rentevel.dialog.BaseDialogFragment", NonUserCommentOptionsDialogFragment.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to retrieve dependencies of methods and fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are members-injection dependencies. The no-argument constructor needs no
        // construction dependencies.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(userManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-constructed instance of {@code com.rentevel.dialog.NonUserCommentOptionsDialogFragment}.
     */
    @Override
    public NonUserCommentOptionsDialogFragment get() {
        NonUserCommentOptionsDialogFragment result = new NonUserCommentOptionsDialogFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(NonUserCommentOptionsDialogFragment object) {
        // These get calls work only after attach has linked the bindings. This class's fields are
        // set first, then the base class fields.
        object.bus = bus.get();
        object.userManager = userManager.get();
        supertype.injectMembers(object);
    }
}
