package com.rentevel.dialog;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding for the ReportCheckInDialogFragment class.
 * <p/>
 * It's used by Dagger to create and inject the
 * dependencies it has on the class ReportCheckInDialogFragment.
 */
public final class ReportCheckInDialogFragment$$InjectAdapter extends
        Binding<ReportCheckInDialogFragment> implements Provider<ReportCheckInDialogFragment>,
        MembersInjector<ReportCheckInDialogFragment> {
    private Binding<Bus> bus;
    /**
     * Covers fields declared in BaseDialogFragment, which are injected after this class's bus.
     */
    private Binding<BaseDialogFragment> supertype;

    public ReportCheckInDialogFragment$$InjectAdapter() {
        // Provide key, then members key. The false means not a singleton, so get returns a fresh
        // fragment every call.
        super("com.rentevel.dialog.ReportCheckInDialogFragment",
                "members/com.rentevel.dialog.ReportCheckInDialogFragment", false, ReportCheckInDialogFragment.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReportCheckInDialogFragment.class,
                getClass().getClassLoader());
        // Requested by its members key, because only field injection into an existing object is
        // needed from the base class.
        supertype = (Binding<BaseDialogFragment>) linker.requestBinding(
                "members/com.rentevel.dialog.BaseDialogFragment", ReportCheckInDialogFragment.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to retrieve dependencies of methods and fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both entries are members-injection dependencies. The no-argument constructor needs no
        // construction dependencies.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-constructed instance of {@code com.rentevel.dialog.ReportCheckInDialogFragment}.
     */
    @Override
    public ReportCheckInDialogFragment get() {
        ReportCheckInDialogFragment result = new ReportCheckInDialogFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(ReportCheckInDialogFragment object) {
        // Valid only once attach has linked the bindings. The order is own field first, then the
        // base class.
        object.bus = bus.get();
        supertype.injectMembers(object);
    }
}
