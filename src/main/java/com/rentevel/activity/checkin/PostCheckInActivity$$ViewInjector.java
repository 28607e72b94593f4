/*
 * Binds PostCheckInActivity's view fields and listeners to views looked up by resource id in
 * source, and clears those fields again in reset. inject goes through the ids in a fixed order,
 * and the first missing view throws IllegalStateException, so the views after it are left unbound.
 * Toggle buttons and switches get OnCheckedChangeListeners and row views get OnClickListeners, and
 * each listener forwards to a method on target. reset clears only the fields; listeners that were
 * attached stay on their views.
 */
package com.rentevel.activity.checkin;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Holds only static methods, so one class serves every activity instance, with target and source
 * passed in on each call.
 */
public class PostCheckInActivity$$ViewInjector {
  /**
   * finder hides how source is searched, so source can be the activity or a view. target is final
   * so the anonymous listeners below can capture it and call back into the activity later.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.PostCheckInActivity target, Object source) {
    // One local is reused for every lookup, and each block overwrites it before reading it.
    View view;
    view = finder.findById(source, com.rentevel.R.id.checkin_image_switcher);
    // Every view here is required: a null lookup aborts the whole inject, and the message names
    // the id and the field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230825' for field 'checkinImageViewSwitcher' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id on a ViewSwitcher; any other widget type makes
    // it throw ClassCastException here.
    target.checkinImageViewSwitcher = (android.widget.ViewSwitcher) view;
    view = finder.findById(source, com.rentevel.R.id.checkin_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'checkInImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkInImageView = (android.widget.ImageView) view;
    view = finder.findById(source, com.rentevel.R.id.comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230810' for field 'commentEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentEditText = (android.widget.EditText) view;
    view = finder.findById(source, com.rentevel.R.id.rating_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230893' for field 'ratingLabel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingLabel = (android.widget.TextView) view;
    view = finder.findById(source, com.rentevel.R.id.facebook_button);
    if (view == null) {
      // The message names both the field and the handler method, because this view feeds both.
      throw new IllegalStateException("Required view with id '2131230895' for field 'facebookButton' and method 'onSharingOptionChange' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The view is used twice, first cast to ToggleButton for the field and then to CompoundButton,
    // the type that declares setOnCheckedChangeListener.
    target.facebookButton = (android.widget.ToggleButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // p0 is the button that changed and p1 its new checked state. All five sharing buttons
          // call this same handler, which tells them apart by p0's id. The handler fires on both
          // check and uncheck, including changes made in code with setChecked.
          target.onSharingOptionChange(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.twitter_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230896' for field 'twitterButton' and method 'onSharingOptionChange' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.twitterButton = (android.widget.ToggleButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // Same forwarding as the Facebook button; onSharingOptionChange branches on the
          // twitter_button id.
          target.onSharingOptionChange(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.tumblr_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230897' for field 'tumblrButton' and method 'onSharingOptionChange' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tumblrButton = (android.widget.ToggleButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onSharingOptionChange(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.instagram_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230898' for field 'instagramButton' and method 'onSharingOptionChange' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.instagramButton = (android.widget.ToggleButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // The Instagram toggle is wired the same way even when it is disabled; a disabled button
          // can still change state through setChecked in code.
          target.onSharingOptionChange(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.foursquare_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230899' for field 'foursquareButton' and method 'onSharingOptionChange' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.foursquareButton = (android.widget.ToggleButton) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onSharingOptionChange(p0, p1);
        }
      });
    // A label with no listener; the activity sets its text according to the drink kind.
    view = finder.findById(source, com.rentevel.R.id.drink_info_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230903' for field 'drinkInfoLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.drinkInfoLabelTextView = (android.widget.TextView) view;
    view = finder.findById(source, com.rentevel.R.id.row_bartender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230904' for field 'bartenderRow' and method 'selectBartender' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View, since only its visibility and clicks are used.
    target.bartenderRow = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view is dropped because selectBartender takes no arguments.
          target.selectBartender();
        }
      });
    view = finder.findById(source, com.rentevel.R.id.bartender_sublabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230906' for field 'bartenderNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bartenderNameTextView = (android.widget.TextView) view;
    view = finder.findById(source, com.rentevel.R.id.row_bottler);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230907' for field 'bottlerRow' and method 'selectBottler' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottlerRow = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Opens the maker picker; as with the bartender row, the click carries no argument.
          target.selectBottler();
        }
      });
    view = finder.findById(source, com.rentevel.R.id.bottler_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230908' for field 'bottlerLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottlerLabelTextView = (android.widget.TextView) view;
    view = finder.findById(source, com.rentevel.R.id.bottler_sublabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230909' for field 'bottlerSubLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottlerSubLabelTextView = (android.widget.TextView) view;
    view = finder.findById(source, com.rentevel.R.id.row_style);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230910' for field 'styleRow' and method 'selectStyle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.styleRow = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectStyle();
        }
      });
    view = finder.findById(source, com.rentevel.R.id.style_sublabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230912' for field 'styleSubLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.styleSubLabelTextView = (android.widget.TextView) view;
    view = finder.findById(source, com.rentevel.R.id.row_non_alcoholic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230913' for field 'nonAlcoholicRow' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The row itself gets no listener; only the switch inside it is wired below.
    target.nonAlcoholicRow = view;
    view = finder.findById(source, com.rentevel.R.id.non_alcoholic_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230914' for field 'nonAlcoholicSwitch' and method 'nonAlcoholicSwitchChange' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nonAlcoholicSwitch = (android.widget.Switch) view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // Forwards every state change of the switch, with the switch passed as p0.
          target.nonAlcoholicSwitchChange(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.share_private_row);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230901' for field 'sharePrivateRowView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sharePrivateRowView = view;
    view = finder.findById(source, com.rentevel.R.id.share_button_row);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230894' for field 'shareButtonRowView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareButtonRowView = view;
    // private_button has no field on target, so only its listener is attached, but the lookup is
    // still required and throws if the view is missing.
    view = finder.findById(source, com.rentevel.R.id.private_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230902' for method 'toggleSharePrivateRow' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // This button and share_private_row_button both route to toggleSharePrivateRow, which
          // branches on the button's id.
          target.toggleSharePrivateRow(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.share_private_row_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230900' for method 'toggleSharePrivateRow' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.toggleSharePrivateRow(p0, p1);
        }
      });
    // The six rating buttons have no fields and share one handler. Each forwards both its check
    // and uncheck events, and the handler decides which ones matter.
    view = finder.findById(source, com.rentevel.R.id.rating_a_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230814' for method 'onRatingChanged' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // p0 lets onRatingChanged map this button's id to a score.
          target.onRatingChanged(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.rating_b_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230815' for method 'onRatingChanged' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onRatingChanged(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.rating_c_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230816' for method 'onRatingChanged' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onRatingChanged(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.rating_d_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230817' for method 'onRatingChanged' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onRatingChanged(p0, p1);
        }
      });
    view = finder.findById(source, com.rentevel.R.id.rating_f_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230818' for method 'onRatingChanged' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onRatingChanged(p0, p1);
        }
      });
    // The last lookup; if it throws, every field and listener before it is already in place.
    view = finder.findById(source, com.rentevel.R.id.rating_none_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230819' for method 'onRatingChanged' was not found. If this view is optional add '@Optional' annotation.");
    }
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          // The no-rating button reaches the same handler as the graded ones.
          target.onRatingChanged(p0, p1);
        }
      });
  }

  /**
   * Sets every field that inject assigned back to null, so target no longer refers to these views.
   * Views that inject bound only for a listener have no field to clear here. The listeners
   * attached by inject stay on the views and still refer to target.
   */
  public static void reset(com.rentevel.activity.checkin.PostCheckInActivity target) {
    target.checkinImageViewSwitcher = null;
    target.checkInImageView = null;
    target.commentEditText = null;
    target.ratingLabel = null;
    target.facebookButton = null;
    target.twitterButton = null;
    target.tumblrButton = null;
    target.instagramButton = null;
    target.foursquareButton = null;
    target.drinkInfoLabelTextView = null;
    target.bartenderRow = null;
    target.bartenderNameTextView = null;
    target.bottlerRow = null;
    target.bottlerLabelTextView = null;
    target.bottlerSubLabelTextView = null;
    target.styleRow = null;
    target.styleSubLabelTextView = null;
    target.nonAlcoholicRow = null;
    target.nonAlcoholicSwitch = null;
    target.sharePrivateRowView = null;
    target.shareButtonRowView = null;
  }
}
