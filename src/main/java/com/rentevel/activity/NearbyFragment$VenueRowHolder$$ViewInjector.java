/*
 * Fills one VenueRowHolder's three text views from a row view, looking each up by id and throwing
 * IllegalStateException when one is missing. reset sets them back to null.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class NearbyFragment$VenueRowHolder$$ViewInjector {
  /**
   * The VenueRowHolder constructor calls this through ButterKnife.inject, with the inflated row as
   * source. Lookups run distance, label, subLabel, so a missing label leaves distanceTextView
   * already set.
   */
  public static void inject(ButterKnife.Finder finder, final NearbyFragment.VenueRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230936"
          + "' for field 'distanceTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceTextView = (TextView) view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230921"
          + "' for field 'nameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameTextView = (TextView) view;
    view = finder.findById(source, R.id.subLabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230925"
          + "' for field 'subLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subLabelTextView = (TextView) view;
  }

  /**
   * Nothing in the shown code calls this for holders, which live on as row tags.
   */
  public static void reset(NearbyFragment.VenueRowHolder target) {
    target.distanceTextView = null;
    target.nameTextView = null;
    target.subLabelTextView = null;
  }
}
