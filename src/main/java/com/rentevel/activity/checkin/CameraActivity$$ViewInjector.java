/*
 * Binds the camera screen's views to the public fields of CameraActivity and routes their clicks
 * to its handler methods. inject resolves each id through the finder against source, throws
 * IllegalStateException for the first id it cannot find, then casts and stores the view. For every
 * view except the preview layout it also registers a click listener that calls the matching
 * handler on target. The flash and grid handlers receive the clicked view cast to ImageButton.
 * reset clears the same eight fields. CameraActivity.onCreate calls ButterKnife.inject right after
 * setContentView, so the ids are looked up in the camera layout.
 */
package com.rentevel.activity.checkin;

import android.view.View;

import butterknife.ButterKnife;

public class CameraActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order, so a missing id stops the method part way: fields bound before
   * it stay set and later ones stay unbound. A view whose type differs from the field fails at the
   * cast with ClassCastException instead.
   */
  public static void inject(final ButterKnife.Finder finder, final com.rentevel.activity.checkin.CameraActivity target, Object source) {
    // One local is reused for every lookup. Each listener ignores it and uses its own onClick
    // parameter or the captured target.
    View view;
    view = finder.findById(source, com.rentevel.R.id.cancel_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.cancel_button + "' for field 'cancelButton' and method 'cancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cancelButton = (android.widget.Button) view;
    // The anonymous listener captures target, which is why the parameter is final. The view keeps
    // a reference to the activity for as long as the listener stays attached.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          target.cancel();
        }
      }
    );
    view = finder.findById(source, com.rentevel.R.id.skip_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.skip_button + "' for field 'skipButton' and method 'skip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.skipButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          target.skip();
        }
      }
    );
    view = finder.findById(source, com.rentevel.R.id.camera_roll_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.camera_roll_button + "' for field 'cameraRollButton' and method 'pickExistingImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cameraRollButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          target.pickExistingImage();
        }
      }
    );
    view = finder.findById(source, com.rentevel.R.id.camera_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.camera_button + "' for field 'cameraButton' and method 'takePicture' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cameraButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          target.takePicture();
        }
      }
    );
    view = finder.findById(source, com.rentevel.R.id.timer_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.timer_button + "' for field 'timerButton' and method 'timer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timerButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          target.timer();
        }
      }
    );
    view = finder.findById(source, com.rentevel.R.id.flash_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.flash_button + "' for field 'flashButton' and method 'toggleFlash' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flashButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          // The view handed to onClick is the flash button itself, so toggleFlash updates the icon
          // and tag of the same widget held in flashButton.
          target.toggleFlash((android.widget.ImageButton) view);
        }
      }
    );
    view = finder.findById(source, com.rentevel.R.id.grid_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.grid_button + "' for field 'gridButton' and method 'toggleGrid' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          target.toggleGrid((android.widget.ImageButton) view);
        }
      }
    );
    // The preview layout is bound to a field only; no click handler is attached to it.
    view = finder.findById(source, com.rentevel.R.id.camera_preview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + com.rentevel.R.id.camera_preview + "' for field 'cameraPreviewFrameLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cameraPreviewFrameLayout = (com.rentevel.ui.widget.MaskFrameLayout) view;
  }

  /**
   * Only the eight fields are set to null. The click listeners attached by inject stay on their
   * views.
   */
  public static void reset(com.rentevel.activity.checkin.CameraActivity target) {
    target.cancelButton = null;
    target.skipButton = null;
    target.cameraRollButton = null;
    target.cameraButton = null;
    target.timerButton = null;
    target.flashButton = null;
    target.gridButton = null;
    target.cameraPreviewFrameLayout = null;
  }
}
