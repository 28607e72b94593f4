/*
 * ButterKnife binder for a HeaderRowHolder. inject finds R.id.header inside the row view and
 * stores it as a TextView, throwing IllegalStateException when it is absent. reset sets the field
 * back to null.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkNameActivity$HeaderRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.DrinkNameActivity.HeaderRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.header);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131230932' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the row layout's header view is a TextView; any other widget type fails
    // here with ClassCastException.
    target.header = (TextView) view;
  }

  public static void reset(com.rentevel.activity.checkin.DrinkNameActivity.HeaderRowHolder target) {
    target.header = null;
  }
}
