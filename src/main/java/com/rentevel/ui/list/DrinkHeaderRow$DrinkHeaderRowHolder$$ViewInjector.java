/*
 * Binds the five views of a drink header row onto a DrinkHeaderRow.DrinkHeaderRowHolder, and
 * clears them again. inject asks the ButterKnife.Finder for each id in a fixed order and casts the
 * result into the matching public holder field; reset nulls the same five fields. The holder's
 * constructor calls ButterKnife.inject, which reaches this class by its name, so the ids and field
 * names here must stay in step with the @InjectView annotations on the holder.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class DrinkHeaderRow$DrinkHeaderRowHolder$$ViewInjector {
  /**
   * A missing view stops injection at the first gap with IllegalStateException, and fields bound
   * before it stay assigned. A view found under an id but of another class fails at its cast with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, DrinkHeaderRow.DrinkHeaderRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'backgroundImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backgroundImageView = (ImageView) view;
    view = finder.findById(source, R.id.drink_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230835' for field 'ratingImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ratingImageView = (ImageView) view;
    view = finder.findById(source, R.id.drink_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230840' for field 'drinkNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.drinkNameTextView = (TextView) view;
    view = finder.findById(source, R.id.style_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230911' for field 'styleNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.styleNameTextView = (TextView) view;
    view = finder.findById(source, R.id.bottler_label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230908' for field 'bottlerNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottlerNameTextView = (TextView) view;
  }

  /**
   * Sets every field that inject assigns back to null and looks up no views.
   */
  public static void reset(DrinkHeaderRow.DrinkHeaderRowHolder target) {
    target.backgroundImageView = null;
    target.ratingImageView = null;
    target.drinkNameTextView = null;
    target.styleNameTextView = null;
    target.bottlerNameTextView = null;
  }
}
