/*
 * Binds the intro text, log-in button, sign-up button and facebookLogInButton of the login header
 * onto LogInRow.Holder, and nulls all four in reset. inject asks the Finder for each id in order
 * and casts the result to the field's type. The first absent id throws IllegalStateException,
 * leaving the fields before it bound.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class LogInRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LogInRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.login_intro_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230886' for field 'loginIntroTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loginIntroTextView = (TextView) view;
    view = finder.findById(source, R.id.login_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230888' for field 'logInButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.logInButton = (Button) view;
    view = finder.findById(source, R.id.sign_up_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230887' for field 'signUpButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.signUpButton = (Button) view;
    // The id facbook_sign_in_button must match the layout's id exactly as spelled here, even
    // though the holder field is named facebookLogInButton.
    view = finder.findById(source, R.id.facbook_sign_in_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230889' for field 'facebookLogInButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.facebookLogInButton = (Button) view;
  }

  public static void reset(LogInRow.Holder target) {
    target.loginIntroTextView = null;
    target.logInButton = null;
    target.signUpButton = null;
    target.facebookLogInButton = null;
  }
}
