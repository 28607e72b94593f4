/*
 * Binds the four subviews of an activity detail row into ActivityDetailRow.Holder and clears them.
 * inject looks each id up through the finder, throws IllegalStateException on the first one
 * missing, and casts the result to the field's type. reset nulls the same four fields.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class ActivityDetailRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityDetailRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarImageView = (ImageView) view;
    // The field named messageTextView is bound to the activity_label id, not to an id matching its
    // own name.
    view = finder.findById(source, R.id.activity_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230922' for field 'messageTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.messageTextView = (TextView) view;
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
   * After this every holder field is null, so the holder must be injected again before its fields
   * are read.
   */
  public static void reset(ActivityDetailRow.Holder target) {
    target.avatarImageView = null;
    target.messageTextView = null;
    target.commentTextView = null;
    target.timestampTextView = null;
  }
}
