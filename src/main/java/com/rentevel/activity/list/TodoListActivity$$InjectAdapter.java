package com.rentevel.activity.list;

import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TodoListActivity$$InjectAdapter extends Binding<TodoListActivity> implements Provider<TodoListActivity>, MembersInjector<TodoListActivity> {
  private Binding<ElixrApi> elixrApi;
  private Binding<Bus> bus;
  private Binding<BaseActivity> supertype;

  public TodoListActivity$$InjectAdapter() {
    // Registers under both the plain type key and the members/ key, and not as a singleton, so
    // each get call builds a new activity.
    super("com.rentevel.activity.list.TodoListActivity", "members/com.rentevel.activity.list.TodoListActivity", false, TodoListActivity.class);
  }

  @Override public void attach(Linker linker) {
    elixrApi = (Binding<ElixrApi>) linker.requestBinding("com.rentevel.api.ElixrApi", TodoListActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TodoListActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.rentevel.activity.BaseActivity", TodoListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(elixrApi);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override public TodoListActivity get() {
    TodoListActivity result = new TodoListActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TodoListActivity object) {
    object.elixrApi = elixrApi.get();
    object.bus = bus.get();
    // The supertype runs last, after this class's own two fields are set.
    supertype.injectMembers(object);
  }
}
