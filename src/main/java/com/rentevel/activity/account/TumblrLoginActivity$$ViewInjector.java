/*
 * Butter Knife view binder for TumblrLoginActivity that looks up the username and password views
 * by id on the given source through the Finder and casts them onto the activity's two EditText
 * fields. inject throws IllegalStateException on the first view it cannot find, so the password
 * field is never set when the username view is missing. reset sets both fields back to null.
 */
package com.rentevel.activity.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rentevel.R;

public class TumblrLoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.account.TumblrLoginActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'usernameEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameEditText = (EditText) view;
    view = finder.findById(source, R.id.password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230864' for field 'passwordEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordEditText = (EditText) view;
  }

  public static void reset(com.rentevel.activity.account.TumblrLoginActivity target) {
    target.usernameEditText = null;
    target.passwordEditText = null;
  }
}
