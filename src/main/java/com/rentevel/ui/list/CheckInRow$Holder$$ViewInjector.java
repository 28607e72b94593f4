/*
 * Binds the avatar, label, sub-label and rating views of a check-in row into CheckInRow.Holder and
 * clears them. inject looks each id up in source through the finder, raises IllegalStateException
 * naming the field on the first absent id, and casts the view to the field's type. reset nulls all
 * four fields.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class CheckInRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckInRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarImageView = (ImageView) view;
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
    // ratingTextView takes the view with id rating_label. A layout missing that id fails here,
    // after the first three fields are already set.
    view = finder.findById(source, R.id.rating_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230893' for field 'ratingTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingTextView = (TextView) view;
  }

  /**
   * Only the holder's references are cleared.
   */
  public static void reset(CheckInRow.Holder target) {
    target.avatarImageView = null;
    target.labelTextView = null;
    target.subLabelTextView = null;
    target.ratingTextView = null;
  }
}
