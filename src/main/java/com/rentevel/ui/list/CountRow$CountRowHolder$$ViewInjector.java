/*
 * Binds the icon, label and count views of a count row into CountRow.CountRowHolder and clears
 * them. inject throws IllegalStateException on the first missing id and casts each found view to
 * its field's type.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class CountRow$CountRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CountRow.CountRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230767' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (ImageView) view;
    view = finder.findById(source, R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'label' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.label = (TextView) view;
    view = finder.findById(source, R.id.count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230930' for field 'count' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is reached only after icon and label are set, so a missing count id leaves those two
    // assigned.
    target.count = (TextView) view;
  }

  public static void reset(CountRow.CountRowHolder target) {
    target.icon = null;
    target.label = null;
    target.count = null;
  }
}
