/*
 * ButterKnife binder for DrinkTypeActivity. inject finds R.id.list in the source and stores it in
 * drinkTypeListView, throwing IllegalStateException when it is missing. reset clears the field.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.DrinkTypeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131230812' for field 'drinkTypeListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.drinkTypeListView = (ListView) view;
  }

  public static void reset(com.rentevel.activity.checkin.DrinkTypeActivity target) {
    // Setting the field to null releases the activity's reference to the list view.
    target.drinkTypeListView = null;
  }
}
