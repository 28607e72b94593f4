/*
 * A placeholder row drawn with row_loading; its constructor sets rowId to ROW_LOADING, which is
 * -1.
 */
package com.rentevel.ui.list;

import com.rentevel.R;

public class LoadingRow extends ListViewRow {

    public static final int ROW_LOADING = -1;

    public LoadingRow() {
        this.rowId = ROW_LOADING;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_loading;
    }

}
