/*
 * Binds MemberListActivity.listView to the view with id R.id.list found through the finder on the
 * source, and fails fast when that view is missing; reset drops the reference again.
 */
package com.rentevel.activity.list;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class MemberListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MemberListActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.list);
        // The list view is required, so a layout without it stops injection with an exception
        // instead of leaving listView null.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230812' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.listView = (ListView) view;
    }

    public static void reset(MemberListActivity target) {
        target.listView = null;
    }
}
