/*
 * Binds the icon, label, sub-label and rating views of an icon-label row onto IconLabelRow.Holder,
 * and clears them in reset. Each id is looked up through the Finder in order and cast to the
 * holder field's type. A missing view throws IllegalStateException and ends the binding there.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class IconLabelRow$Holder$$ViewInjector {
  /**
   * Uses the same four ids as the drink icon row's binder, so one layout holding all four views
   * would satisfy both holders.
   */
  public static void inject(ButterKnife.Finder finder, IconLabelRow.Holder target, Object source) {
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

  public static void reset(IconLabelRow.Holder target) {
    target.iconImageView = null;
    target.labelTextView = null;
    target.subLabelTextView = null;
    target.ratingTextView = null;
  }
}
