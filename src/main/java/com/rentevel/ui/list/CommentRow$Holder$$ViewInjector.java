/*
 * Fills CommentRow.Holder with the avatar, username, comment and timestamp views of a comment row
 * and clears them. inject finds each id through the finder in that order, throws
 * IllegalStateException on the first one absent, and casts each view to ImageView or TextView.
 * reset nulls the four fields.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class CommentRow$Holder$$ViewInjector {
  /**
   * Binding order follows this method, not the declaration order in the holder. A failure on
   * comment leaves avatarImageView and usernameTextView already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final CommentRow.Holder target, Object source) {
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
    view = finder.findById(source, R.id.comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230810' for field 'commentTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentTextView = (TextView) view;
    view = finder.findById(source, R.id.timestamp);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230923' for field 'timestampTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timestampTextView = (TextView) view;
  }

  /**
   * Clears only the references held by the holder.
   */
  public static void reset(CommentRow.Holder target) {
    target.avatarImageView = null;
    target.usernameTextView = null;
    target.commentTextView = null;
    target.timestampTextView = null;
  }
}
