/*
 * A list row for the row_checkbox layout, carrying a label and a checked state, with a Holder for
 * its TextView and CheckBox.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class CheckboxRow extends ListViewRow {

    private String label;
    /**
     * This field is private and has no setter, so isChecked returns the value set at construction
     * for the life of the row.
     */
    private boolean checked;

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_checkbox;
    }

    public CheckboxRow(int rowId, String label, boolean checked) {
        this.rowId = rowId;
        this.label = label;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getLabel() {
        return label;
    }

    public static class Holder {

        @InjectView(R.id.label)
        public TextView label;

        @InjectView(R.id.checkbox)
        public CheckBox checkBox;

        public Holder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
