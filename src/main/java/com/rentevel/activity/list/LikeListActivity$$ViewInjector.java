/*
 * Binds the list view of LikeListActivity's layout to its listView field and forwards item clicks,
 * by position only, to onItemClick; reset clears the field. It throws IllegalStateException when
 * the view is missing, so it must follow setContentView.
 */
package com.rentevel.activity.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class LikeListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final LikeListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
  }

  public static void reset(LikeListActivity target) {
    target.listView = null;
  }
}
