/*
 * Binds SearchListActivity's list view and empty-text view from the given source and sends list
 * item clicks to onItemClicked; reset clears both fields again. Both views are required, so inject
 * throws IllegalStateException as soon as one is not found, before any later view is looked up.
 */
package com.rentevel.activity.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

/**
 * A class for ButterKnife to be able to inject views and listeners.
 */
public class SearchListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' and method 'onItemClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView)view;
    ((AdapterView<?>)view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is passed on; the parent view, the row view and the row id are
          // dropped.
          target.onItemClicked(p2);
        }
      });
    view = finder.findById(source, android.R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'emptyTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyTextView = (TextView)view;
  }

  /**
   * Nulls both view fields so the activity stops holding its views once ButterKnife.reset runs.
   */
  public static void reset(SearchListActivity target) {
    target.listView = null;
    target.emptyTextView = null;
  }
}
