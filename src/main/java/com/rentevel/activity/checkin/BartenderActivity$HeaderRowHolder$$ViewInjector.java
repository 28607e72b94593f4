/*
 * Finds R.id.header in the given row view and stores it as the holder's headerTextView, throwing
 * IllegalStateException if the id is missing. reset clears the field. HeaderRowHolder's
 * constructor reaches this through ButterKnife.inject.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class BartenderActivity$HeaderRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.BartenderActivity.HeaderRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230932' for field 'headerTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerTextView = (TextView) view;
  }

  public static void reset(com.rentevel.activity.checkin.BartenderActivity.HeaderRowHolder target) {
    target.headerTextView = null;
  }
}
