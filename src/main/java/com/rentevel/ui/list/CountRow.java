/*
 * A list row for row_count that shows a label, an icon resource and an optional count. The count
 * is stored as an int, with Integer.MIN_VALUE meaning none, and getCount turns it into display
 * text.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class CountRow extends ListViewRow {

    private String label;
    private int count;
    private int iconResourceId;

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_count;
    }

    public CountRow(int rowId, String label, int count, int iconResourceId) {
        this.rowId = rowId;
        this.label = label;
        this.count = count;
        this.iconResourceId = iconResourceId;
    }

    /**
     * Used when no count should be shown; it stores the sentinel so that getCount yields an empty
     * string.
     */
    public CountRow(int rowId, String label, int iconResourceId) {
        this.rowId = rowId;
        this.label = label;
        this.count = Integer.MIN_VALUE;
        this.iconResourceId = iconResourceId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Example: count 12 gives "12", count -3 gives "-3", and the sentinel gives "". The result is
     * also "" when Integer.MIN_VALUE was passed to the four-argument constructor.
     */
    public String getCount() {
        return (count == Integer.MIN_VALUE)?"":Integer.toString(count);
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public static class CountRowHolder {
        @InjectView(R.id.icon)
        public ImageView icon;

        @InjectView(R.id.label)
        public TextView label;

        @InjectView(R.id.count)
        public TextView count;

        public CountRowHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
