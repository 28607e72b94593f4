/*
 * Lets Dagger build a ReportCommentDialogFragment and fill its fields. attach asks the linker for
 * the Bus binding and for the members binding of BaseDialogFragment, and getDependencies reports
 * both as members-injection dependencies. injectMembers sets the bus field and then hands the
 * object to the supertype binding, and get creates a new fragment and runs that same injection.
 * attach must run before get or injectMembers, because both bindings stay null until it does.
 */
package com.rentevel.dialog;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.rentevel.dialog.ReportCommentDialogFragment}'s dependencies, used
 * with Dagger.
 */
public final class ReportCommentDialogFragment$$InjectAdapter
    extends Binding<ReportCommentDialogFragment>
    implements Provider<ReportCommentDialogFragment>, MembersInjector<ReportCommentDialogFragment> {
  private Binding<Bus> bus;
  private Binding<BaseDialogFragment> supertype;

  public ReportCommentDialogFragment$$InjectAdapter() {
    // Registers both the provision key and the "members/" key, so this one adapter answers
    // requests for a whole instance and requests to inject an existing one.
    super("com.rentevel.dialog.ReportCommentDialogFragment", "members/com.rentevel.dialog.ReportCommentDialogFragment", false, ReportCommentDialogFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ReportCommentDialogFragment.class, getClass().getClassLoader());
    // The "members/" key asks for members injection of the superclass, not for a provided
    // instance, so fields declared in BaseDialogFragment are filled as well.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.rentevel.dialog.BaseDialogFragment", ReportCommentDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public ReportCommentDialogFragment get() {
    ReportCommentDialogFragment result = new ReportCommentDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ReportCommentDialogFragment object) {
    object.bus = bus.get();
    // The subclass field is set first, then the superclass fields, on the same object.
    supertype.injectMembers(object);
  }

}
