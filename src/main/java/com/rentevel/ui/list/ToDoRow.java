package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class ToDoRow extends ListViewRow {

    /**
     * Kept as a CharSequence, so styled text is held as given rather than being converted to a
     * String.
     */
    private CharSequence subLabel;
    private boolean drinkInToDoList;

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_add_todo;
    }

    public ToDoRow(int rowId, CharSequence subLabel, boolean drinkInToDoList) {
        this.rowId = rowId;
        this.subLabel = subLabel;
        this.drinkInToDoList = drinkInToDoList;
    }

    public CharSequence getSubLabel() {
        return subLabel;
    }

    public boolean getDrinkInToDoList() { return drinkInToDoList; }

    public static class ToDoRowHolder {
        @InjectView(R.id.subLabel)
        public TextView subLabel;
        @InjectView(R.id.todo_image_view)
        public ImageView todoImageView;

        public ToDoRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
