/*
 * Binds the activity's list view from the source after the layout is set, and clears that field
 * again in reset.
 */
package com.rentevel.activity.account;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class FindFriendsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.account.FindFriendsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    // The field is required, so a layout without R.id.list fails here at once instead of leaving
    // listView null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(com.rentevel.activity.account.FindFriendsActivity target) {
    target.listView = null;
  }
}
