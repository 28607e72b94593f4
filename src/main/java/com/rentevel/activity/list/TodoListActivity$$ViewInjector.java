package com.rentevel.activity.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class TodoListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TodoListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' and method 'todoRowClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView)view;
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the position p2 is passed on; the clicked row view and the id p3 are ignored.
      @Override public void onItemClick(android.widget.AdapterView<?> adapterView, View v, int p2, long p3) {
        target.todoRowClicked(p2);
      }
    });
    view = finder.findById(source, android.R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'emptyTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyTextView = (TextView)view;
  }

  public static void reset(TodoListActivity target) {
    target.listView = null;
    target.emptyTextView = null;
  }
}
