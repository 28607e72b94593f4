package com.rentevel.activity.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rentevel.R;

/**
 * Injector for com.rentevel.activity.detail.MemberDetailActivity. From the
 * com.rentevel.activity.detail.MemberDetailActivity type and its parent classes this
 * will inject the references marked with annotations of the ButterKnife library as well as
 * perform method annotations.
 */
public class MemberDetailActivity$$ViewInjector {
  /**
   * Binds R.id.list to listView and routes item clicks to onItemClick with the position only.
   */
  public static void inject(ButterKnife.Finder finder, final MemberDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    // The list is required, so a layout without R.id.list fails here rather than at first use.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.list + "' for field 'listView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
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
          target.onItemClick(
            p2
          );
        }
      });
  }

  public static void reset(MemberDetailActivity target) {
    // Only the field is cleared; the click listener stays on the view.
    target.listView = null;
  }
}
