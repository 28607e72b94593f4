/*
 * Binds the list view found in a source into AboutActivity's listView field and throws
 * IllegalStateException when the lookup returns null. reset clears that field again.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.AboutActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(com.rentevel.activity.AboutActivity target) {
    target.listView = null;
  }
}
