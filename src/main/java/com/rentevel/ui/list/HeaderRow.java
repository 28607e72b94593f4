/*
 * A section header row holding one string and drawn with the row_header layout. Its Holder gets
 * the header TextView through ButterKnife.inject when built from an inflated row.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class HeaderRow extends ListViewRow {

    private String header;

    public HeaderRow(int rowId, String header) {
        this.rowId = rowId;
        this.header = header;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_header;
    }

    public String getHeader() {
        return header;
    }

    public static class Holder {

        @InjectView(R.id.header)
        public TextView header;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
