/*
 * Binds a venue row's two text views: inject looks up the label and then the sub-label in the
 * given source, throwing IllegalStateException at the first one missing, and reset nulls both
 * fields.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class VenueActivity$VenueRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VenueActivity.VenueRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'label' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.label = (TextView) view;
    view = finder.findById(source, R.id.subLabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230925' for field 'subLabel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subLabel = (TextView) view;
  }

  /**
   * Clearing both fields drops the holder's references to the row's views.
   */
  public static void reset(VenueActivity.VenueRowHolder target) {
    target.label = null;
    target.subLabel = null;
  }
}
