/*
 * Binds FeedFragment's list, empty-text and progress views by looking up each id in the given
 * source through the finder. A missing view aborts with an IllegalStateException that names the
 * field, so the layout must contain all three; once one lookup fails, the later fields are not
 * set. reset nulls the same three fields, which is why FeedFragment checks them for null when its
 * view may be gone.
 */
package com.rentevel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;
import com.rentevel.ui.widget.ProgressView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FeedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentevel.activity.FeedFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.sticky_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230881' for field 'stickyListHeadersListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stickyListHeadersListView = (StickyListHeadersListView) view;
    // The empty view is looked up by the platform's own id rather than an app id.
    view = finder.findById(source, android.R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'emptyTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyTextView = (TextView) view;
    view = finder.findById(source, R.id.progress_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230871' for field 'progressView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressView = (ProgressView) view;
  }

  public static void reset(com.rentevel.activity.FeedFragment target) {
    target.stickyListHeadersListView = null;
    target.emptyTextView = null;
    target.progressView = null;
  }
}
