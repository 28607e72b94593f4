/*
 * Fills a UserRow.Holder with a row's avatar image view and its username and name text views, and
 * clears them in reset. Lookups run avatar, then username, then name. The first missing id raises
 * IllegalStateException with the field's name, and fields bound before it keep their views.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class UserRow$Holder$$ViewInjector {
  /**
   * Each found view is cast to the field's declared type, so a layout that uses another widget
   * class under one of these ids fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final UserRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.avatar + "' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarImageView = (ImageView) view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.username + "' for field 'usernameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameTextView = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.name + "' for field 'nameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameTextView = (TextView) view;
  }

  public static void reset(UserRow.Holder target) {
    target.avatarImageView = null;
    target.usernameTextView = null;
    target.nameTextView = null;
  }
}
