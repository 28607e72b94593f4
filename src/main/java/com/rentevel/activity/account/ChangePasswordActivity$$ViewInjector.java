/*
 * Binds the three password fields of ChangePasswordActivity to views found in source, and clears
 * them again. inject looks up each id through the finder and throws IllegalStateException for the
 * first one that is missing. A layout lacking any of the three ids therefore fails at injection
 * time instead of leaving a null field. reset nulls the same three fields so the activity stops
 * holding the views.
 */
package com.rentevel.activity.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rentevel.R;

/**
 * Butter Knife view injector for ChangePasswordActivity.
 */
public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.current_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230806' for field 'currentPasswordEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentPasswordEditText = (EditText) view;
    view = finder.findById(source, R.id.new_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230807' for field 'newPasswordEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPasswordEditText = (EditText) view;
    view = finder.findById(source, R.id.new_password_again);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230808' for field 'newPasswordAgainEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPasswordAgainEditText = (EditText) view;
  }

  /**
   * Called through ButterKnife.reset from the activity's onDestroy; after it, the three fields are
   * null.
   */
  public static void reset(ChangePasswordActivity target) {
    target.currentPasswordEditText = null;
    target.newPasswordEditText = null;
    target.newPasswordAgainEditText = null;
  }
}
