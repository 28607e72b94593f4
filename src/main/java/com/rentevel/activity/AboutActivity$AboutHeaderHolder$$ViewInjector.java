/*
 * Looks up the four views of the About header row in a source through a ButterKnife Finder and
 * stores each one, cast to its widget type, in the matching AboutHeaderHolder field. Lookups run
 * in field order and stop at the first missing view by throwing IllegalStateException, so earlier
 * fields may already be set when it throws. reset nulls all four fields so the holder no longer
 * references the row's views.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class AboutActivity$AboutHeaderHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.AboutActivity.AboutHeaderHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'backgroundImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires the layout to declare this id as an ImageView; any other widget type
    // throws ClassCastException here.
    target.backgroundImageView = (ImageView) view;
    view = finder.findById(source, R.id.app_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230917' for field 'appNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appNameTextView = (TextView) view;
    view = finder.findById(source, R.id.app_url);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230918' for field 'appUrlTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appUrlTextView = (TextView) view;
    view = finder.findById(source, R.id.location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230877' for field 'locationTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.locationTextView = (TextView) view;
  }

  public static void reset(com.rentevel.activity.AboutActivity.AboutHeaderHolder target) {
    target.backgroundImageView = null;
    target.appNameTextView = null;
    target.appUrlTextView = null;
    target.locationTextView = null;
  }
}
