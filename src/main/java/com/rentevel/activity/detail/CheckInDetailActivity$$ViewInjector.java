/*
 * Binds CheckInDetailActivity's view fields and click handlers to views found in a layout, and
 * clears those fields again. inject looks up each id in source through the Finder and fails at
 * once when a required view is absent. It then casts the view to the field's type and assigns it,
 * and some views also get a click listener that calls a method on the activity. reset undoes only
 * the field assignments, setting each bound field back to null.
 */
package com.rentevel.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.rentevel.R;

public class CheckInDetailActivity$$ViewInjector {
  /**
   * When called through ButterKnife.inject(this), target and source are the same activity. target
   * is final so that the anonymous listeners below can call its methods later.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.detail.CheckInDetailActivity target, Object source) {
    // One scratch variable serves every lookup; each block overwrites it before testing it.
    View view;
    view = finder.findById(source, R.id.grade_bar);
    // Every view here is required. A null lookup throws IllegalStateException naming the field,
    // and also the click method where one is bound, so a layout missing any of these ids fails
    // inside the activity's onCreate.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230813' for field 'gradeBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked at compile time; a view of another class under this id throws
    // ClassCastException here.
    target.gradeBar = (ViewGroup) (view);
    
    view = finder.findById(source, R.id.rating_a_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230814' for field 'ratingAlphaButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The six grade buttons are bound one by one; the activity attaches its change listener to
    // each of them after loading.
    target.ratingAlphaButton = (RadioButton) (view);
    
    view = finder.findById(source, R.id.rating_b_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230815' for field 'ratingBravoButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingBravoButton = (RadioButton) (view);
    
    view = finder.findById(source, R.id.rating_c_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230816' for field 'ratingCharlieButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingCharlieButton = (RadioButton) (view);
    
    view = finder.findById(source, R.id.rating_d_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230817' for field 'ratingDeltaButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingDeltaButton = (RadioButton) (view);
    
    view = finder.findById(source, R.id.rating_f_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230818' for field 'ratingFoxtrotButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingFoxtrotButton = (RadioButton) (view);
    
    view = finder.findById(source, R.id.rating_none_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230819' for field 'ratingNoneButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingNoneButton = (RadioButton) (view);
    
    // The avatar, time, username and venue views form the header that loadCheckIn fills from the
    // check-in's user and venue.
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarImageView = (ImageView) (view);
    
    view = finder.findById(source, R.id.time_posted);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230824' for field 'timeAgoTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeAgoTextView = (TextView) (view);
    
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'usernameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameTextView = (TextView) (view);
    
    view = finder.findById(source, R.id.venue_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230823' for field 'venueNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueNameTextView = (TextView) (view);
    
    // This view is both stored and clickable: a tap on the check-in photo calls toggleHud, which
    // shows or hides hudViewGroup.
    view = finder.findById(source, R.id.checkin_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'checkInImageView' and method 'toggleHud' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInImageView = (ImageView) (view);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          // The anonymous listener keeps a reference to target and calls it on every tap.
          target.toggleHud();
        }
      }
    );
    
    view = finder.findById(source, R.id.drink_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230835' for field 'ratingImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingImageView = (ImageView) (view);
    
    view = finder.findById(source, R.id.beverage_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230829' for field 'beverageNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beverageNameTextView = (TextView) (view);
    
    view = finder.findById(source, R.id.beverage_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230830' for field 'beverageDetailTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beverageDetailTextView = (TextView) (view);
    
    view = finder.findById(source, R.id.like_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230831' for field 'likeButton' and method 'likeButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeButton = (ImageButton) (view);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.likeButtonClicked();
        }
      }
    );
    
    view = finder.findById(source, R.id.favorite_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230832' for field 'favoriteButton' and method 'favoriteButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.favoriteButton = (ImageButton) (view);
    // Same pattern as the like button: this listener stands only until loadCheckIn sets
    // favoriteClickListener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.favoriteButtonClicked();
        }
      }
    );
    
    view = finder.findById(source, R.id.todo_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230833' for field 'todoButton' and method 'todoButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.todoButton = (ImageButton) (view);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.todoButtonClicked();
        }
      }
    );
    
    // The activity shows or hides checkInLikes depending on the like count.
    view = finder.findById(source, R.id.checkin_likes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230838' for field 'checkInLikes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInLikes = (TextView) (view);
    
    // This layout receives one extra TextView per comment row; the activity empties it before each
    // reload.
    view = finder.findById(source, R.id.checkin_comments);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230837' for field 'checkInCommentsLinearLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInCommentsLinearLayout = (LinearLayout) (view);
    
    view = finder.findById(source, R.id.first_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230836' for field 'firstCommentTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.firstCommentTextView = (TextView) (view);
    
    // The HUD group and its background image are the views that toggleHud and the no-photo case
    // work on.
    view = finder.findById(source, R.id.hud);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230828' for field 'hudViewGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hudViewGroup = (ViewGroup) (view);
    
    view = finder.findById(source, R.id.hud_background_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230827' for field 'hudBackgroundImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hudBackgroundImageView = (ImageView) (view);
    
    // The switcher wraps the photo. The activity hides it when the check-in has no images, and
    // shows its second child once the photo has loaded.
    view = finder.findById(source, R.id.checkin_image_switcher);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230825' for field 'checkInImageViewSwitcher' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInImageViewSwitcher = (ViewSwitcher) (view);
    
    
    // The comment and more buttons are bound for their clicks only. No field holds them, so reset
    // has nothing to clear for them and their listeners stay set.
    view = finder.findById(source, R.id.comment_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230811' for method 'commentButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.commentButtonClicked();
        }
      }
    );
    
    view = finder.findById(source, R.id.more_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230834' for method 'moreButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          // moreButtonClicked opens the options dialog for this check-in.
          target.moreButtonClicked();
        }
      }
    );
  }

  /**
   * Called from the activity's onDestroy through ButterKnife.reset. It nulls the 24 bound fields
   * but leaves every click listener in place.
   */
  public static void reset(CheckInDetailActivity target) {
    target.gradeBar = null;
    target.ratingAlphaButton = null;
    target.ratingBravoButton = null;
    target.ratingCharlieButton = null;
    target.ratingDeltaButton = null;
    target.ratingFoxtrotButton = null;
    target.ratingNoneButton = null;
    target.avatarImageView = null;
    target.timeAgoTextView = null;
    target.usernameTextView = null;
    target.venueNameTextView = null;
    target.checkInImageView = null;
    target.ratingImageView = null;
    target.beverageNameTextView = null;
    target.beverageDetailTextView = null;
    target.likeButton = null;
    target.favoriteButton = null;
    target.todoButton = null;
    target.checkInLikes = null;
    target.checkInCommentsLinearLayout = null;
    target.firstCommentTextView = null;
    target.hudViewGroup = null;
    target.hudBackgroundImageView = null;
    // Because this field is set to null here, the activity's Picasso callback checks the switcher
    // for null before using it.
    target.checkInImageViewSwitcher = null;
  }
}
