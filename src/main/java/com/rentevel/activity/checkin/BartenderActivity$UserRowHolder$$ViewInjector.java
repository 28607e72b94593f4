/*
 * Fills a UserRowHolder from a user row by looking up the avatar, name and username views in that
 * order and casting them to ImageView, TextView and TextView. The first missing id throws
 * IllegalStateException, and fields assigned before it keep their values. Because of this, a
 * holder with some views left unset cannot come back from a normal return. reset clears all three
 * fields.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class BartenderActivity$UserRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.BartenderActivity.UserRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarImageView = (ImageView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'nameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameTextView = (TextView) view;
    // Each cast throws ClassCastException if the id belongs to a different widget type, so layout
    // and field types must agree.
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'usernameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameTextView = (TextView) view;
  }

  public static void reset(com.rentevel.activity.checkin.BartenderActivity.UserRowHolder target) {
    target.avatarImageView = null;
    target.nameTextView = null;
    target.usernameTextView = null;
  }
}
