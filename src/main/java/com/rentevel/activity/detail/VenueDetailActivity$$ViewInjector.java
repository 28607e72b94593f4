/*
 * Binds the list view from the inflated layout into the activity's listView field, and throws
 * IllegalStateException if the layout lacks it; reset nulls the field again.
 */
package com.rentevel.activity.detail;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class VenueDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VenueDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(VenueDetailActivity target) {
    target.listView = null;
  }
}
