/*
 * Binds the three views of the fragment's layout by id into its fields: inject looks each one up
 * through the given finder in the source, stops with an IllegalStateException when one is absent,
 * and casts it to the field's type, while reset sets the same three fields back to null so the
 * fragment holds no views once its view is gone.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DiscoverFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiscoverFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.progress_indicator);
    // Each view is required, so the first missing one ends injection and leaves the fields after
    // it unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230871' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.grid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230874' for field 'gridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridView = (GridView) view;
    view = finder.findById(source, R.id.progress_spinner_red);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230872' for field 'progressSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressSpinner = (LinearLayout) view;
  }

  public static void reset(DiscoverFragment target) {
    target.progressBar = null;
    target.gridView = null;
    target.progressSpinner = null;
  }
}
