/*
 * Builds MemberListActivity instances for Dagger and fills their injected fields. attach asks the
 * linker for an ElixrApi binding and for the members binding of BaseActivity, and getDependencies
 * reports both to the graph. get creates an activity and passes it to injectMembers, which sets
 * elixrApi and then lets the BaseActivity binding fill the inherited fields. attach must run
 * before get or injectMembers, because both binding fields stay null until then.
 */
package com.rentevel.activity.list;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adaptor for @{@link com.rentevel.activity.list.MemberListActivity}
 */
public final class MemberListActivity$$InjectAdapter extends Binding<MemberListActivity>
                implements Provider<MemberListActivity>, MembersInjector<MemberListActivity> {

    private Binding<ElixrApi> elixrApi;

    private Binding<BaseActivity> supertype;

    public MemberListActivity$$InjectAdapter() {
        // The first key provides instances and the second injects members; false marks this
        // binding as not a singleton.
        super("com.rentevel.activity.list.MemberListActivity", "members/com.rentevel.activity.list.MemberListActivity", false, MemberListActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        elixrApi = (Binding<ElixrApi>) linker.requestBinding(
                "com.rentevel.api.ElixrApi", MemberListActivity.class, getClass().getClassLoader());
        // The members key asks only for field injection of the superclass, not for a way to
        // construct it.
        supertype = (Binding<BaseActivity>) linker.requestBinding(
                "members/com.rentevel.activity.BaseActivity", MemberListActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are listed as members-injection dependencies; get needs nothing extra because the
        // constructor takes no arguments.
        injectMembersBindings.add(elixrApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MemberListActivity get() {
        MemberListActivity result = new MemberListActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MemberListActivity object) {
        object.elixrApi = elixrApi.get();
        // The activity's own field is set first, then the inherited fields.
        supertype.injectMembers(object);
    }

}
