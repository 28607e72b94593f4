/*
 * Binds the single header TextView of a header row onto HeaderRow.Holder and nulls it again in
 * reset. inject throws IllegalStateException if the id is not found in source.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class HeaderRow$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HeaderRow.Holder target, Object source) {
    View view;
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230932' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.header = (TextView) view;
  }

  public static void reset(HeaderRow.Holder target) {
    target.header = null;
  }
}
