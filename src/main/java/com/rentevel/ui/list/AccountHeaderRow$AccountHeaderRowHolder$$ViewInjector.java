/*
 * Copies the seven subviews of an account header row layout into an AccountHeaderRowHolder and
 * clears them again. inject is reached through ButterKnife.inject from the holder's constructor.
 * It looks each id up in source through the finder, fails fast when any id is absent, and casts
 * the view to the field's declared type. reset undoes this by nulling the same seven fields.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class AccountHeaderRow$AccountHeaderRowHolder$$ViewInjector {
  /**
   * Fields are filled one at a time in the order below. If a later lookup fails, the earlier
   * fields are already set when the exception propagates; for example, a missing edit_button
   * leaves avatarImageView and backgroundImageView assigned.
   */
  public static void inject(ButterKnife.Finder finder, final AccountHeaderRow.AccountHeaderRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230821' for field 'avatarImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a view of another type under this id.
    target.avatarImageView = (ImageView) view;
    view = finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'backgroundImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backgroundImageView = (ImageView) view;
    view = finder.findById(source, R.id.edit_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230919' for field 'editButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editButton = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'nameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameTextView = (TextView) view;
    view = finder.findById(source, R.id.bio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230876' for field 'bioTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bioTextView = (TextView) view;
    view = finder.findById(source, R.id.location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230877' for field 'locationTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.locationTextView = (TextView) view;
    view = finder.findById(source, R.id.url);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230878' for field 'urlTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.urlTextView = (TextView) view;
  }

  /**
   * Nulls only the holder's references; the views themselves and their content are left untouched.
   */
  public static void reset(AccountHeaderRow.AccountHeaderRowHolder target) {
    target.avatarImageView = null;
    target.backgroundImageView = null;
    target.editButton = null;
    target.nameTextView = null;
    target.bioTextView = null;
    target.locationTextView = null;
    target.urlTextView = null;
  }
}
