/*
 * Binds the label TextView and the CheckBox of a checkbox row into CheckboxRow.Holder, failing
 * with IllegalStateException when either id is missing. reset nulls both fields.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class CheckboxRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckboxRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'label' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.label = (TextView) view;
    view = finder.findById(source, R.id.checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230770' for field 'checkBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the checkbox id names another view type. If label was
    // found but checkbox is absent, label stays assigned when the exception is thrown.
    target.checkBox = (CheckBox) view;
  }

  public static void reset(CheckboxRow.Holder target) {
    target.label = null;
    target.checkBox = null;
  }
}
