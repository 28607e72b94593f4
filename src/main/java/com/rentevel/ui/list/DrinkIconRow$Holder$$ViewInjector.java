/*
 * Binds the icon, label, sub-label and rating views of a drink icon row onto a
 * DrinkIconRow.Holder, and clears them in reset. inject searches source through the Finder for
 * each id in turn and casts the result into the holder field. It throws IllegalStateException at
 * the first id not found. DrinkIconRow.Holder's constructor starts this through
 * ButterKnife.inject.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkIconRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DrinkIconRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230767' for field 'iconImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconImageView = (ImageView) view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'labelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelTextView = (TextView) view;
    // The subLabel view is required even though DrinkIconRow's four-argument constructor leaves
    // its sub-label null, so the layout must contain it regardless.
    view = finder.findById(source, R.id.subLabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230925' for field 'subLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subLabelTextView = (TextView) view;
    view = finder.findById(source, R.id.rating_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230893' for field 'ratingTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingTextView = (TextView) view;
  }

  public static void reset(DrinkIconRow.Holder target) {
    target.iconImageView = null;
    target.labelTextView = null;
    target.subLabelTextView = null;
    target.ratingTextView = null;
  }
}
