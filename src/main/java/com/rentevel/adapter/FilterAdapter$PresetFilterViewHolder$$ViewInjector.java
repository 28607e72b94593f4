/*
 * Binds the three views of a preset-filter tile onto a FilterAdapter.PresetFilterViewHolder,
 * finding each by resource id through the given Finder and stopping with an exception if one is
 * absent. reset clears the same three fields. inject has to run before the holder's views are
 * used.
 */
package com.rentevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class FilterAdapter$PresetFilterViewHolder$$ViewInjector {
  /**
   * Each null lookup throws IllegalStateException before its field is set, so a layout missing a
   * later id leaves the holder partly filled. Each cast assumes the found view is the declared
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final FilterAdapter.PresetFilterViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.filter_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230882' for field 'filterImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.filterImageView = (ImageView) view;
    view = finder.findById(source, R.id.selected_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230883' for field 'selectedImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectedImageView = (ImageView) view;
    view = finder.findById(source, R.id.filter_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230884' for field 'labelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelTextView = (TextView) view;
  }

  /**
   * Drops the references set by inject so the holder no longer keeps those views alive.
   */
  public static void reset(FilterAdapter.PresetFilterViewHolder target) {
    target.filterImageView = null;
    target.selectedImageView = null;
    target.labelTextView = null;
  }
}
