/*
 * Binds the label, username and account button views of a sharing account row onto
 * SharingAccountRow.Holder, and nulls them in reset. Each id is looked up through the Finder in
 * order, and a missing one throws IllegalStateException and stops the binding there.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class SharingAccountRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SharingAccountRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'labelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.labelTextView = (TextView) view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'usernameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameTextView = (TextView) view;
    // The account view is cast to ImageButton, so the layout must declare that type or a subclass
    // of it.
    view = finder.findById(source, R.id.account_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230933' for field 'accountButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.accountButton = (ImageButton) view;
  }

  public static void reset(SharingAccountRow.Holder target) {
    target.labelTextView = null;
    target.usernameTextView = null;
    target.accountButton = null;
  }
}
