package com.rentevel.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.rentevel.R;

public class CheckInPreview$$ViewInjector {
  /**
   * CheckInPreview.onCreate calls this through ButterKnife.inject(this) after setContentView. The
   * casts assume each view has the field's type, and a mismatch throws ClassCastException.
   */
  public static void inject(final ButterKnife.Finder finder, final CheckInPreview target, Object source) {
    // One local is reused for every lookup, so each assignment must come right after its own null
    // check.
    View view;
    view = finder.findById(source, R.id.checkin_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230841' for field 'checkInVenueText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInVenueText = (TextView) view;
    view = finder.findById(source, R.id.drink_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230840' for field 'drinkNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.drinkNameText = (TextView) view;
    view = finder.findById(source, R.id.checkin_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'drinkImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.drinkImage = (ImageView) view;
    view = finder.findById(source, R.id.drink_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230835' for field 'checkInRating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInRating = (TextView) view;
    view = finder.findById(source, R.id.like_button);
    if (view == null) {
      // This view is both a field and a click target, so a missing view is reported for both.
      throw new IllegalStateException("Required view with id '2131230831' for field 'likeButton' and method 'likeCheckIn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // p0 is the clicked like button, cast back so likeCheckIn receives it.
          target.likeCheckIn((ImageButton) p0);
        }
      });
    view = finder.findById(source, R.id.favorite_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230832' for field 'favoriteButton' and method 'favoriteBeverage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.favoriteButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.favoriteBeverage((ImageButton) p0);
        }
      });
    view = finder.findById(source, R.id.todo_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230833' for field 'todoButton' and method 'todoBeverage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.todoButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.todoBeverage((ImageButton) p0);
        }
      });
    view = finder.findById(source, R.id.checkin_image_switcher);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230825' for field 'checkInImageViewSwitcher' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInImageViewSwitcher = (ViewSwitcher) view;
    // The comment and more buttons are only click targets, so no field is assigned and reset has
    // nothing to clear for them.
    view = finder.findById(source, R.id.comment_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230811' for method 'comment' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // comment takes no argument, so the clicked view is not passed on.
          target.comment();
        }
      });
    view = finder.findById(source, R.id.more_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230834' for method 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.more();
        }
      });
  }

  /**
   * Only the fields are cleared, and the listeners set in inject stay on the views and still refer
   * to target.
   */
  public static void reset(CheckInPreview target) {
    target.checkInVenueText = null;
    target.drinkNameText = null;
    target.drinkImage = null;
    target.checkInRating = null;
    target.likeButton = null;
    target.favoriteButton = null;
    target.todoButton = null;
    target.checkInImageViewSwitcher = null;
  }
}
