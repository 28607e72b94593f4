/*
 * Lets Dagger create and fill a LikeListActivity. attach looks up the API client binding and the
 * BaseActivity member binding, and getDependencies reports both to the graph. injectMembers sets
 * elixrApi, then passes the same object to the supertype binding for its inherited fields. Both
 * binding fields are null until attach has run.
 */
package com.rentevel.activity.list;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LikeListActivity$$InjectAdapter extends Binding<LikeListActivity> implements Provider<LikeListActivity>, MembersInjector<LikeListActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<BaseActivity> supertype;

  public LikeListActivity$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get builds a new activity.
    super("com.rentevel.activity.list.LikeListActivity", "members/com.rentevel.activity.list.LikeListActivity", false, com.rentevel.activity.list.LikeListActivity.class);
  }

  @Override
  public void attach(final Linker linker) {
    elixrApi = (Binding<ElixrApi>)linker.requestBinding("com.rentevel.api.ElixrApi", com.rentevel.activity.list.LikeListActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.rentevel.activity.BaseActivity", com.rentevel.activity.list.LikeListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(final Set<Binding<?>> get, final Set<Binding<?>> set) {
    // Both go in the injectMembers set; get needs nothing more because it uses the no-argument
    // constructor.
    set.add(elixrApi);
    set.add(supertype);
  }

  @Override
  public LikeListActivity get() {
    LikeListActivity result = new LikeListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LikeListActivity object) {
    object.elixrApi = elixrApi.get();
    supertype.injectMembers(object);
  }

}
