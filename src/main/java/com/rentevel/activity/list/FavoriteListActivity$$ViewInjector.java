/*
 * Binds the list and empty-text views of FavoriteListActivity's layout to its fields and sends
 * list item clicks to favoriteRowClicked; reset nulls both fields again. inject must follow
 * setContentView, because a view it cannot find makes it throw IllegalStateException.
 */
package com.rentevel.activity.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class FavoriteListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final FavoriteListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' and method 'favoriteRowClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the activity looks up the row in its own adapter.
        target.favoriteRowClicked(p2);
      }
    });
    view = finder.findById(source, android.R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'emptyTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyTextView = (TextView) view;
  }

  public static void reset(FavoriteListActivity target) {
    target.listView = null;
    target.emptyTextView = null;
  }
}
