/*
 * Binds the label and subLabel TextViews of a label row onto LabelRow.LabelRowHolder, and nulls
 * both in reset. The label is looked up first, and inject throws IllegalStateException if either
 * id is missing. When only subLabel is missing, the label field is already set.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class LabelRow$LabelRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LabelRow.LabelRowHolder target, Object source) {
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

  public static void reset(LabelRow.LabelRowHolder target) {
    target.label = null;
    target.subLabel = null;
  }
}
