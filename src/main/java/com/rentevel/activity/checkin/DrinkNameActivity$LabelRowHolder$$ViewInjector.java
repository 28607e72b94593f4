/*
 * ButterKnife binder for a LabelRowHolder. inject binds R.id.label and then R.id.subLabel from the
 * row view as TextViews, and throws IllegalStateException on the first one that is missing. reset
 * clears both fields.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkNameActivity$LabelRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.DrinkNameActivity.LabelRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131230921' for field 'label' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.label = (TextView) view;
    // The sub-label is looked up only after label was found and assigned. If the sub-label is
    // missing, the exception leaves label already set on the holder.
    view = finder.findById(source, R.id.subLabel);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131230925' for field 'subLabel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subLabel = (TextView) view;
  }

  public static void reset(com.rentevel.activity.checkin.DrinkNameActivity.LabelRowHolder target) {
    target.label = null;
    target.subLabel = null;
  }
}
