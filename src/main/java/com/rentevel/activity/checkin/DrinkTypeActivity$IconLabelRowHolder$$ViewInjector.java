/*
 * ButterKnife binder for an IconLabelRowHolder. inject binds R.id.icon as an ImageView and then
 * R.id.label as a TextView from the row view, and throws IllegalStateException on the first one
 * that is missing. reset nulls both fields.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkTypeActivity$IconLabelRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.DrinkTypeActivity.IconLabelRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131230767' for field 'iconImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconImageView = (ImageView) view;
    // The label is looked up only after the icon was found and assigned. If the label is missing,
    // the exception leaves the icon already set on the holder.
    view = finder.findById(source, R.id.label);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131230921' for field 'labelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelTextView = (TextView) view;
  }

  public static void reset(com.rentevel.activity.checkin.DrinkTypeActivity.IconLabelRowHolder target) {
    target.iconImageView = null;
    target.labelTextView = null;
  }
}
