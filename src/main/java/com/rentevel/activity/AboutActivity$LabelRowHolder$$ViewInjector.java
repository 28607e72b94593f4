/*
 * Binds the single label text view of a label row from a source into LabelRowHolder, throwing
 * IllegalStateException when the lookup returns null, and nulls that field on reset.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class AboutActivity$LabelRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.AboutActivity.LabelRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'labelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Throws ClassCastException if the view with this id is not a TextView.
    target.labelTextView = (TextView) view;
  }

  public static void reset(com.rentevel.activity.AboutActivity.LabelRowHolder target) {
    target.labelTextView = null;
  }
}
