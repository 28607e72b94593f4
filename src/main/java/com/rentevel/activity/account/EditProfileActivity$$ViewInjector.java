/*
 * Wires EditProfileActivity's fields and click handlers to views found in source. inject looks up
 * nine ids in turn, and each missing view throws IllegalStateException naming the field or method
 * that needed it. The activity therefore never continues with a partly bound form. Besides the
 * eight field assignments, the avatar button and the gender row get click listeners that call
 * showAvatarDialog and showGenderDialog on the target. No field keeps the gender row. reset clears
 * the eight fields.
 */
package com.rentevel.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

/**
 * Butter Knife view injector for EditProfileActivity.
 */
public class EditProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditProfileActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.avatar_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230875' for field 'avatarButton' and method 'showAvatarDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarButton = (ImageButton) view;
    // The listener captures target, which is why the parameter is final; each click calls back
    // into that same activity instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.showAvatarDialog();
        }
      });
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'nameEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameEditText = (EditText) view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'usernameEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameEditText = (EditText) view;
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230863' for field 'emailEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emailEditText = (EditText) view;
    view = finder.findById(source, R.id.bio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230876' for field 'bioEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bioEditText = (EditText) view;
    view = finder.findById(source, R.id.location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230877' for field 'locationEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.locationEditText = (EditText) view;
    view = finder.findById(source, R.id.url);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230878' for field 'urlEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.urlEditText = (EditText) view;
    view = finder.findById(source, R.id.gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230880' for field 'genderTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderTextView = (TextView) view;
    // Looked up only to attach a click listener; no field stores this view.
    view = finder.findById(source, R.id.gender_row);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230879' for method 'showGenderDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.showGenderDialog();
        }
      });
  }

  /**
   * Nulls the eight view fields; the click listeners attached in inject are not removed here.
   */
  public static void reset(EditProfileActivity target) {
    target.avatarButton = null;
    target.nameEditText = null;
    target.usernameEditText = null;
    target.emailEditText = null;
    target.bioEditText = null;
    target.locationEditText = null;
    target.urlEditText = null;
    target.genderTextView = null;
  }
}
