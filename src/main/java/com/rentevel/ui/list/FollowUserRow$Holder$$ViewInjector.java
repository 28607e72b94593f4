/*
 * Binds the avatar, username, name and follow button views of a follow-user row onto a
 * FollowUserRow.Holder, and nulls them in reset. Lookups run in a fixed order through the Finder.
 * The first id that yields no view throws IllegalStateException, so fields bound before it stay
 * set and later ones stay untouched.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class FollowUserRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FollowUserRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarImageView = (ImageView) view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'usernameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameTextView = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'nameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameTextView = (TextView) view;
    // The follow button is cast to android.widget.Button, so the layout must declare a Button or a
    // subclass of it, or the cast throws ClassCastException.
    view = finder.findById(source, R.id.follow_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230931' for field 'followButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.followButton = (Button) view;
  }

  public static void reset(FollowUserRow.Holder target) {
    target.avatarImageView = null;
    target.usernameTextView = null;
    target.nameTextView = null;
    target.followButton = null;
  }
}
