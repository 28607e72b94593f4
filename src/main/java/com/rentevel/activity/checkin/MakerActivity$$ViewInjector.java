/*
 * Binds MakerActivity's listView field to the view with id R.id.list found in source, and reset
 * clears that field again.
 */
package com.rentevel.activity.checkin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class MakerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.checkin.MakerActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.list);
        // A missing view throws rather than leaving a null field, because listView has no
        // @Optional annotation.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                "2131230812" + "' for field 'listView' was not found. If this view is " +
                "optional add '@Optional' annotation.");
        }
        target.listView = (ListView) view;
    }

    public static void reset(com.rentevel.activity.checkin.MakerActivity target) {
        target.listView = null;
    }
}
