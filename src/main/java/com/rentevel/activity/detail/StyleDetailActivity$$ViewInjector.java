package com.rentevel.activity.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

/**
 * Injector for com.rentevel.activity.detail.StyleDetailActivity. From the
 * com.rentevel.activity.detail.StyleDetailActivity type and its parent classes this
 * will inject the references marked with annotations of the ButterKnife library as well as
 * perform method annotations.
 */
public class StyleDetailActivity$$ViewInjector {
  /**
   * Binds R.id.list to listView and routes item clicks to beverageRowClicked with the position
   * only.
   */
  public static void inject(ButterKnife.Finder finder, final StyleDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    // The list is required, so a layout without R.id.list fails here rather than at first use.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.list + "' for field 'listView' and method 'beverageRowClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.beverageRowClicked(
            p2
          );
        }
      });
  }

  public static void reset(StyleDetailActivity target) {
    // Only the field is cleared; the click listener stays on the view.
    target.listView = null;
  }
}
