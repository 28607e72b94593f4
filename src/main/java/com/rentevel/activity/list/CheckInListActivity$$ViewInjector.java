/*
 * Binds the activity's list view and empty-text view from a source searched through ButterKnife's
 * Finder, and clears both references again on reset.
 */
package com.rentevel.activity.list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

/**
 * Auto generated code.  Do not modify!
 */
public class CheckInListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.list.CheckInListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    // Both views are required; if only the second lookup fails, the exception leaves listView
    // already set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    view = finder.findById(source, android.R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'emptyTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyTextView = (TextView) view;
  }

  /**
   * Nulling the references stops the activity from holding views after teardown.
   */
  public static void reset(com.rentevel.activity.list.CheckInListActivity target) {
    target.listView = null;
    target.emptyTextView = null;
  }
}
