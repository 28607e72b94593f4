/*
 * Binds StyleListActivity's list view and passes each item click's position to styleRowClicked;
 * reset nulls the field again. A missing list view throws IllegalStateException, so inject never
 * leaves the field null.
 */
package com.rentevel.activity.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

/**
 * A class for ButterKnife to be able to inject views and listeners.
 */
public class StyleListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StyleListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' and method 'styleRowClicked' was not found. If this view is optional add '@Optional' annotation.");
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
          // Only the position is passed on; the other click arguments are dropped.
          target.styleRowClicked(p2);
        }
      });
  }

  public static void reset(StyleListActivity target) {
    target.listView = null;
  }
}
