/*
 * Binds NearbyFragment's list and map views from its inflated layout by resource id and stores
 * them in the fragment's fields. List item clicks are routed to the fragment's onItemClick with
 * the clicked position. reset clears both fields again.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;
import com.google.android.gms.maps.MapView;

public class NearbyFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final NearbyFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list_view);
    // The list view is checked and assigned before the map, so a missing map throws after listView
    // is already set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230892"
          + "' for field 'listView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position, the third argument, is passed on; the parent, row view and row id are
        // dropped.
        target.onItemClick(p2);
      }
    });
    view = finder.findById(source, R.id.map);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230891"
          + "' for field 'mapView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mapView = (MapView) view;
  }

  /**
   * NearbyFragment calls this from onDestroyView, after the map has been told to destroy itself.
   */
  public static void reset(NearbyFragment target) {
    target.listView = null;
    target.mapView = null;
  }
}
