package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentevel.R;

public class ToDoRow$ToDoRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ToDoRow.ToDoRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.subLabel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.subLabel + "' for field 'subLabel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subLabel = (TextView) view;
    view = finder.findById(source, R.id.todo_image_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.todo_image_view + "' for field 'todoImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.todoImageView = (ImageView) view;
  }

  /**
   * Afterwards both fields are null until inject runs again.
   */
  public static void reset(ToDoRow.ToDoRowHolder target) {
    target.subLabel = null;
    target.todoImageView = null;
  }
}
