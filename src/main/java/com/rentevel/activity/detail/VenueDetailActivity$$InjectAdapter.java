/*
 * Supplies VenueDetailActivity instances to Dagger and fills their injected fields. attach must
 * run before get or injectMembers, because it looks up the ElixrApi, FoursquareService and
 * BaseActivity members bindings that those methods read. get builds a fresh activity through the
 * no-argument constructor and then hands it to injectMembers.
 */
package com.rentevel.activity.detail;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.foursquare.api.FoursquareService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VenueDetailActivity$$InjectAdapter extends Binding<VenueDetailActivity> implements Provider<VenueDetailActivity>, MembersInjector<VenueDetailActivity> {
    private Binding<ElixrApi> elixrApi;
    private Binding<FoursquareService> foursquareService;
    private Binding<BaseActivity> supertype;

    public VenueDetailActivity$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get call yields a new
        // activity.
        super("com.rentevel.activity.detail.VenueDetailActivity", "members/com.rentevel.activity.detail.VenueDetailActivity", false, VenueDetailActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", VenueDetailActivity.class, getClass().getClassLoader());
        foursquareService = (Binding<FoursquareService>) linker.requestBinding("com.rentevel.foursquare.api.FoursquareService", VenueDetailActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", VenueDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings are member-injection dependencies. None is needed for construction,
        // because the constructor takes no arguments.
        injectMembersBindings.add(elixrApi);
        injectMembersBindings.add(foursquareService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public VenueDetailActivity get() {
        VenueDetailActivity result = new VenueDetailActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VenueDetailActivity object) {
        object.elixrApi = elixrApi.get();
        object.foursquareService = foursquareService.get();
        // Superclass fields are filled after this class's own two fields, by delegating to the
        // BaseActivity members binding.
        supertype.injectMembers(object);
    }

}
