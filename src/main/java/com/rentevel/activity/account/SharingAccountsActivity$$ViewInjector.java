/*
 * Binds the activity's list view by resource id when ButterKnife injects the activity, and throws
 * IllegalStateException if the layout lacks that view. reset clears the reference again, which
 * onDestroy triggers through ButterKnife.reset.
 */
package com.rentevel.activity.account;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class SharingAccountsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.account.SharingAccountsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(com.rentevel.activity.account.SharingAccountsActivity target) {
    target.listView = null;
  }
}
