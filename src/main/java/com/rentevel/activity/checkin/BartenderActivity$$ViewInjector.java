/*
 * Binds BartenderActivity's listView to the R.id.list view found in source and fails fast with
 * IllegalStateException when the layout lacks it. reset nulls the field so the activity drops its
 * reference to the view.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class BartenderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.BartenderActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(com.rentevel.activity.checkin.BartenderActivity target) {
    target.listView = null;
  }
}
