/*
 * Binds the four header views of a FeedFragment sticky header (avatar, posted time, username and
 * venue name) to a HeaderViewHolder by id through the finder. Each lookup that finds nothing
 * throws an IllegalStateException naming the field, so the header layout must hold all four views,
 * and a failure leaves the later fields unset. reset sets the same four fields back to null.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class FeedFragment$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.FeedFragment.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarImageView = (ImageView) view;
    // Lookups run avatar, time, username, venue, which is not the holder's declaration order, so
    // the first missing view in this order is the one reported.
    view = finder.findById(source, R.id.time_posted);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230824' for field 'timeAgoTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeAgoTextView = (TextView) view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'usernameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameTextView = (TextView) view;
    view = finder.findById(source, R.id.venue_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230823' for field 'venueNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueNameTextView = (TextView) view;
  }

  public static void reset(com.rentevel.activity.FeedFragment.HeaderViewHolder target) {
    target.avatarImageView = null;
    target.timeAgoTextView = null;
    target.usernameTextView = null;
    target.venueNameTextView = null;
  }
}
