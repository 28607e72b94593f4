/*
 * Fills BottlerHeaderRow.Holder's four fields from the bottler header layout and clears them.
 * inject finds each id in source through the finder, throws IllegalStateException as soon as one
 * is missing, and casts the found view to ImageView or TextView. reset nulls all four references.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class BottlerHeaderRow$Holder$$ViewInjector {
  /**
   * Lookups run in field order, so a missing bottler_url still leaves the first three fields
   * assigned when the exception is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final BottlerHeaderRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'backgroundImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backgroundImageView = (ImageView) view;
    view = finder.findById(source, R.id.bottler_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230927' for field 'bottlerNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottlerNameTextView = (TextView) view;
    view = finder.findById(source, R.id.bottler_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230928' for field 'bottlerLocationTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottlerLocationTextView = (TextView) view;
    view = finder.findById(source, R.id.bottler_url);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230929' for field 'bottlerUrlTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottlerUrlTextView = (TextView) view;
  }

  /**
   * After this the holder keeps no views and needs inject again before its fields are read.
   */
  public static void reset(BottlerHeaderRow.Holder target) {
    target.backgroundImageView = null;
    target.bottlerNameTextView = null;
    target.bottlerLocationTextView = null;
    target.bottlerUrlTextView = null;
  }
}
