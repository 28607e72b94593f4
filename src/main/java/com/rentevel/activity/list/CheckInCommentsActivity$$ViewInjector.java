/*
 * Binds three views of a CheckInCommentsActivity layout to its fields and routes clicks on the
 * comment button to postComment. inject looks up each id through the Finder in source and throws
 * IllegalStateException as soon as a required view is missing, which leaves the fields after it
 * unset. reset nulls the same three fields so the activity stops holding its views.
 */
package com.rentevel.activity.list;

import android.view.View;

import butterknife.ButterKnife;

import com.rentevel.R;

public class CheckInCommentsActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.rentevel.activity.list.CheckInCommentsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation."); 
    }
    target.listView = (android.widget.ListView) view;
    view = finder.findById(source, R.id.comment_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230811' for field 'commentButton' and method 'postComment' was not found. If this view is optional add '@Optional' annotation."); 
    }
    target.commentButton = (android.widget.Button) view;
    // The listener captures the final target, so each click calls postComment on the activity that
    // was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View view      ) {
          target.postComment();
        }
      });
    view = finder.findById(source, R.id.comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230810' for field 'commentEditText' was not found. If this view is optional add '@Optional' annotation."); 
    }
    target.commentEditText = (com.rentevel.ui.widget.UserMultiAutoCompleteTextView) view;
  }

  /**
   * Clears only the field references; the click listener already set on the button stays attached
   * to it.
   */
  public static void reset(com.rentevel.activity.list.CheckInCommentsActivity target) {
    target.listView = null;
    target.commentButton = null;
    target.commentEditText = null;
  }
}
