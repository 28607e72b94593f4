/*
 * Backs ButterKnife.inject for ActivityRowHolder. inject looks up both image views in the row view
 * and throws IllegalStateException if either id is missing. reset nulls both fields again.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class AccountFragment$ActivityRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountFragment.ActivityRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230767' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (ImageView) view;
    view = finder.findById(source, R.id.activity_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230920' for field 'activityIndicatorImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activityIndicatorImageView = (ImageView) view;
  }

  /**
   * After reset the holder's views must not be used until inject runs again.
   */
  public static void reset(AccountFragment.ActivityRowHolder target) {
    target.icon = null;
    target.activityIndicatorImageView = null;
  }
}
