/*
 * Binds the view with id R.id.list from the given source into the activity's listView field, and
 * clears that field again on reset.
 */
package com.rentevel.activity.detail;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class BottlerDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BottlerDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    // A missing list view is a hard failure, since the field is required.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(BottlerDetailActivity target) {
    target.listView = null;
  }
}
