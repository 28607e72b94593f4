/*
 * Fills a VenueHeaderRow.Holder with the background image view and six text views for a venue's
 * name, description, address, hours, phone and URL, and empties them in reset. inject searches the
 * finder for each id in that order and casts the result to the field's type. It throws
 * IllegalStateException at the first missing id, so a layout lacking venue_hours leaves the
 * background, name, description and location fields bound and the last two null.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class VenueHeaderRow$Holder$$ViewInjector {
  /**
   * The background is looked up before the text fields, whatever order the holder declares them
   * in.
   */
  public static void inject(ButterKnife.Finder finder, final VenueHeaderRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.background + "' for field 'backgroundImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backgroundImageView = (ImageView) view;
    view = finder.findById(source, R.id.venue_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.venue_name + "' for field 'venueNameTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueNameTextView = (TextView) view;
    view = finder.findById(source, R.id.venue_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.venue_description + "' for field 'venueDescriptionTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueDescriptionTextView = (TextView) view;
    // The location field reads the venue_address id, so a rename of either must stay matched with
    // the holder's annotation.
    view = finder.findById(source, R.id.venue_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.venue_address + "' for field 'venueLocationTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueLocationTextView = (TextView) view;
    view = finder.findById(source, R.id.venue_hours);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.venue_hours + "' for field 'venueHoursTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueHoursTextView = (TextView) view;
    view = finder.findById(source, R.id.venue_phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.venue_phone + "' for field 'venuePhoneTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venuePhoneTextView = (TextView) view;
    view = finder.findById(source, R.id.venue_url);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.venue_url + "' for field 'venueUrlTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueUrlTextView = (TextView) view;
  }

  /**
   * Nulls all seven fields so the holder keeps no views. It must be injected again before any
   * field is used.
   */
  public static void reset(VenueHeaderRow.Holder target) {
    target.backgroundImageView = null;
    target.venueNameTextView = null;
    target.venueDescriptionTextView = null;
    target.venueLocationTextView = null;
    target.venueHoursTextView = null;
    target.venuePhoneTextView = null;
    target.venueUrlTextView = null;
  }
}
