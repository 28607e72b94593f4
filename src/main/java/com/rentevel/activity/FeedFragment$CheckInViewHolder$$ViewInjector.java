/*
 * Binds the fifteen views of one check-in row to a CheckInViewHolder, looking up each id in the
 * source view through the finder and casting it to the field's type. Every view is required: the
 * first id that is absent throws an IllegalStateException naming its field, and no later field is
 * set. The lookups run in a fixed order that is not the holder's declaration order, so the
 * exception reports the first missing view in this sequence. reset nulls all fifteen fields again.
 */
package com.rentevel.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.rentevel.R;

public class FeedFragment$CheckInViewHolder$$ViewInjector {
  /**
   * A view of the wrong class in the layout fails with a ClassCastException at its cast, not with
   * the IllegalStateException used for absent views.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.FeedFragment.CheckInViewHolder target, Object source) {
    View view;
    // FeedFragment loads photos into this view and flips checkInImageViewSwitcher to child 1 when
    // loading succeeds, so the two are used as a pair.
    view = finder.findById(source, R.id.checkin_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'checkInImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInImageView = (ImageView) view;
    view = finder.findById(source, R.id.drink_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230835' for field 'ratingImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingImageView = (ImageView) view;
    view = finder.findById(source, R.id.beverage_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230829' for field 'beverageNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beverageNameTextView = (TextView) view;
    view = finder.findById(source, R.id.beverage_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230830' for field 'beverageDetailTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beverageDetailTextView = (TextView) view;
    // The four action buttons are all ImageButtons; FeedFragment swaps their icons on bind and on
    // tap, and stores the check-in or its beverage in each tag.
    view = finder.findById(source, R.id.like_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230831' for field 'likeButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeButton = (ImageButton) view;
    view = finder.findById(source, R.id.comment_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230811' for field 'commentButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentButton = (ImageButton) view;
    view = finder.findById(source, R.id.favorite_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230832' for field 'favoriteButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.favoriteButton = (ImageButton) view;
    view = finder.findById(source, R.id.todo_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230833' for field 'todoButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.todoButton = (ImageButton) view;
    view = finder.findById(source, R.id.more_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230834' for field 'moreButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.moreButton = (ImageButton) view;
    view = finder.findById(source, R.id.checkin_likes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230838' for field 'checkInLikes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInLikes = (TextView) view;
    // This line and checkInCommentsLinearLayout together hold a row's comments: FeedFragment
    // writes the first line here and adds the rest as child TextViews of the layout.
    view = finder.findById(source, R.id.first_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230836' for field 'firstCommentTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.firstCommentTextView = (TextView) view;
    view = finder.findById(source, R.id.checkin_comments);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230837' for field 'checkInCommentsLinearLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInCommentsLinearLayout = (LinearLayout) view;
    // FeedFragment only toggles this view's visibility, so any ViewGroup subclass in the layout
    // satisfies the cast.
    view = finder.findById(source, R.id.hud);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230828' for field 'hudViewGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hudViewGroup = (ViewGroup) view;
    view = finder.findById(source, R.id.hud_background_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230827' for field 'hudBackgroundImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hudBackgroundImageView = (ImageView) view;
    view = finder.findById(source, R.id.checkin_image_switcher);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230825' for field 'checkInImageViewSwitcher' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The switcher is looked up last, so it stays unset whenever any earlier view is missing.
    target.checkInImageViewSwitcher = (ViewSwitcher) view;
  }

  /**
   * Clears every field that inject sets, leaving the holder with no references to row views.
   */
  public static void reset(com.rentevel.activity.FeedFragment.CheckInViewHolder target) {
    target.checkInImageView = null;
    target.ratingImageView = null;
    target.beverageNameTextView = null;
    target.beverageDetailTextView = null;
    target.likeButton = null;
    target.commentButton = null;
    target.favoriteButton = null;
    target.todoButton = null;
    target.moreButton = null;
    target.checkInLikes = null;
    target.firstCommentTextView = null;
    target.checkInCommentsLinearLayout = null;
    target.hudViewGroup = null;
    target.hudBackgroundImageView = null;
    target.checkInImageViewSwitcher = null;
  }
}
