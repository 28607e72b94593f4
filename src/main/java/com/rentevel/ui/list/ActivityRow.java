/*
 * A list row backed by row_activity, carrying an active flag and an icon resource id.
 */
package com.rentevel.ui.list;

import com.rentevel.R;

public class ActivityRow extends ListViewRow {

    private boolean active;
    /**
     * No constructor or setter changes this, so getIconResourceId returns icon_activity_up
     * whatever active is.
     */
    private int iconResourceId = R.drawable.icon_activity_up;

    public ActivityRow(int rowId, boolean active) {
        this.rowId = rowId;
        this.active = active;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_activity;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public boolean isActive() {
        return active;
    }

}
