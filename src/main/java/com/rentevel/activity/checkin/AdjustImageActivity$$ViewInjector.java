/*
 * Binds the adjust-image layout to an AdjustImageActivity. inject looks up eight views by id
 * through the finder and casts each one to its field type. On the four buttons it also sets click
 * listeners that call the matching activity method. A missing view throws IllegalStateException
 * straight away, so views found before it remain assigned on target. reset sets all eight fields
 * back to null; it leaves the click listeners in place.
 */
package com.rentevel.activity.checkin;

import android.view.View;

import butterknife.ButterKnife;

import com.rentevel.R;

public class AdjustImageActivity$$ViewInjector {
  /**
   * source is the object the finder searches; the activity calls ButterKnife.inject(this), so here
   * that is the activity's own content view.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.AdjustImageActivity target, Object source) {
    // One local is reused for every lookup, so each block must finish with its view before the
    // next findById replaces it.
    View view;
    view = finder.findById(source, R.id.retake_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.retake_button + "' for field 'retakeButton' and method 'retake' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If the id resolves to a view of another class, this cast throws ClassCastException rather
    // than the IllegalStateException above.
    target.retakeButton = (android.widget.Button) view;
    // The listener ignores the clicked view p0 and calls into target, which is why target is
    // declared final.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        )
        {
          target.retake();
        }
      }
    );

    view = finder.findById(source, R.id.accept_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.accept_button + "' for field 'acceptButton' and method 'accept' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.acceptButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        )
        {
          // accept starts VenueActivity on every tap, and may also start a filter-rendering task,
          // so each tap repeats that work.
          target.accept();
        }
      }
    );

    view = finder.findById(source, R.id.manual_adjust_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.manual_adjust_button + "' for field 'manualAdjustButton' and method 'manualAdjustToggle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.manualAdjustButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        )
        {
          // manualAdjustToggle flips the view switcher assigned further down; inject runs to the
          // end before any click can happen.
          target.manualAdjustToggle();
        }
      }
    );

    view = finder.findById(source, R.id.rotate_image_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rotate_image_button + "' for field 'rotateImageButton' and method 'rotateImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rotateImageButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        )
        {
          target.rotateImage();
        }
      }
    );

    // The switcher, pagers and seek bar get no listener here; the activity attaches its own page
    // and seek-bar listeners in onCreate.
    view = finder.findById(source, R.id.filters_view_switcher);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.filters_view_switcher + "' for field 'filterViewSwitcher' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.filterViewSwitcher = (android.widget.ViewSwitcher) view;

    view = finder.findById(source, R.id.filters);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.filters + "' for field 'filterViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.filterViewPager = (android.support.v4.view.ViewPager) view;

    view = finder.findById(source, R.id.manual_filters);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.manual_filters + "' for field 'manualFilterViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.manualFilterViewPager = (android.support.v4.view.ViewPager) view;

    view = finder.findById(source, R.id.adjust_seek_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.adjust_seek_bar + "' for field 'manualFilterSeekBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // No listener is attached here; the activity registers itself as the seek bar's listener after
    // inject returns.
    target.manualFilterSeekBar = (android.widget.SeekBar) view;
  }

  /**
   * After reset, any access to these fields before the next inject throws NullPointerException.
   */
  public static void reset(com.rentevel.activity.checkin.AdjustImageActivity target) {
    target.retakeButton = null;
    target.acceptButton = null;
    target.manualAdjustButton = null;
    target.rotateImageButton = null;
    target.filterViewSwitcher = null;
    target.filterViewPager = null;
    target.manualFilterViewPager = null;
    target.manualFilterSeekBar = null;
  }
}
