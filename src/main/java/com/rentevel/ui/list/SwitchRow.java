/*
 * Describes one list row that shows an icon, a label, a sub-label and an on/off switch, laid out
 * by row_switch. The constructor fixes its values and getters expose them. Holder binds the
 * widgets of an inflated row_switch view when it is constructed.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class SwitchRow extends ListViewRow {

    private int label;
    private String subLabel;
    private boolean checked;
    private int icon;

    /**
     * Sets the rowId field inherited from ListViewRow along with this row's own values. No method
     * here changes them afterwards.
     */
    public SwitchRow(int rowId, int icon, int label, String subLabel, boolean checked) {
        this.rowId = rowId;
        this.icon = icon;
        this.label = label;
        this.subLabel = subLabel;
        this.checked = checked;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_switch;
    }

    public int getLabel() {
        return label;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getIcon() {
        return icon;
    }

    public static class Holder {
        @InjectView(R.id.icon)
        public ImageView icon;
        @InjectView(R.id.label)
        public TextView labelTextView;
        @InjectView(R.id.subLabel)
        public TextView subLabelTextView;
        @InjectView(R.id.switch_view)
        public Switch aSwitch;

        /**
         * Binds all four fields from v at once. v must contain every id, or construction throws
         * IllegalStateException.
         */
        public Holder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
