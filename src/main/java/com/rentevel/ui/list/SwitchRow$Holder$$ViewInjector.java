/*
 * Fills a SwitchRow.Holder with the icon, label, sub-label and switch widgets found in a row view,
 * and empties it again. inject looks up each id through the finder and throws
 * IllegalStateException at the first one missing, which leaves the fields before it already set.
 * reset nulls all four fields.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class SwitchRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SwitchRow.Holder target, Object source) {
    View view;
    // A view that is found under an id but is of another class fails at the cast with
    // ClassCastException, not with the message below.
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.icon + "' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (ImageView) view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.label + "' for field 'labelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelTextView = (TextView) view;
    view = finder.findById(source, R.id.subLabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.subLabel + "' for field 'subLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subLabelTextView = (TextView) view;
    view = finder.findById(source, R.id.switch_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.switch_view + "' for field 'aSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.aSwitch = (Switch) view;
  }

  /**
   * Drops every widget reference, so the holder must be injected again before its fields are used.
   */
  public static void reset(SwitchRow.Holder target) {
    target.icon = null;
    target.labelTextView = null;
    target.subLabelTextView = null;
    target.aSwitch = null;
  }
}
