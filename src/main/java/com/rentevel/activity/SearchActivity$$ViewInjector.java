/*
 * Binds SearchActivity's list and empty-state views through a ButterKnife finder, forwards list
 * item clicks to onItemClicked, and clears both fields in reset. Each view is required: a missing
 * one throws IllegalStateException, and any field later in the order stays unset.
 */
package com.rentevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rentevel.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.SearchActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' and method 'onItemClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded; the parent, the row view and the row id are
          // dropped.
          target.onItemClicked(p2);
        }
      }
    );
    view = finder.findById(source, android.R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'emptyTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyTextView = (android.widget.TextView) view;
  }

  /**
   * Reached through ButterKnife.reset in the activity's onDestroy, so the activity stops holding
   * its views.
   */
  public static void reset(com.rentevel.activity.SearchActivity target) {
    target.listView = null;
    target.emptyTextView = null;
  }
}
