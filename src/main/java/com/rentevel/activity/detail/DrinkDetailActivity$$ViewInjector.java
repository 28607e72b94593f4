/*
 * Looks up the list view of a DrinkDetailActivity, stores it in listView and sends each item click
 * to onItemClick with the clicked position; reset clears the reference again.
 */
package com.rentevel.activity.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DrinkDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    // A missing list view throws at once, because both the field and the click listener depend on
    // it.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
            android.widget.AdapterView<?> p0,
            android.view.View p1,
            int p2,
            long p3
        ) {
          // Only the position is passed on; the adapter view, the row view and the row id are
          // dropped.
          target.onItemClick(p2);
        }
      });
  }

  public static void reset(DrinkDetailActivity target) {
    target.listView = null;
  }
}
