/*
 * Looks up the view with id R.id.list in source and stores it in target.listView, throwing
 * IllegalStateException if it is absent; reset nulls the field again.
 */
package com.rentevel.activity.detail;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkMenuActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.detail.DrinkMenuActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(DrinkMenuActivity target) {
    target.listView = null;
  }
}
