/*
 * Fills and clears the listView field of ActivityListActivity for ButterKnife. inject finds
 * R.id.list in the given source through the finder and throws if the view is missing. reset sets
 * the field back to null.
 */
package com.rentevel.activity.list;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class ActivityListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.list.ActivityListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(com.rentevel.activity.list.ActivityListActivity target) {
    target.listView = null;
  }
}
