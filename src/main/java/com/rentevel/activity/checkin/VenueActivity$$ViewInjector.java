/*
 * Binds VenueActivity's list view: inject finds the view with the list id in the given source and
 * stores it in venueListView, throwing IllegalStateException when it is absent, and reset clears
 * the field.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class VenueActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.VenueActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'venueListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.venueListView = (ListView) view;
  }

  public static void reset(com.rentevel.activity.checkin.VenueActivity target) {
    target.venueListView = null;
  }
}
