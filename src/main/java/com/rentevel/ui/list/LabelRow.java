/*
 * Models a row with a label, an optional sub-label and two highlight flags, drawn with row_label.
 * The three shorter constructors all delegate to the four-argument one, filling a missing
 * sub-label with null and a missing highlight with false. highlightSubLabel is the only value that
 * can change after construction, through its setter. The nested LabelRowHolder gets both TextViews
 * through ButterKnife.inject.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class LabelRow extends ListViewRow {

    private CharSequence subLabel;
    private CharSequence label;
    private boolean highlight;
    private boolean highlightSubLabel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_label;
    }

    public LabelRow(int rowId, CharSequence label) {
        this(rowId, label, null, false);
    }

    public LabelRow(int rowId, CharSequence label, CharSequence subLabel) {
        this(rowId, label, subLabel, false);
    }

    public LabelRow(int rowId, CharSequence label, boolean highlight) {
        this(rowId, label, null, highlight);
    }

    public LabelRow(int rowId, CharSequence label, CharSequence subLabel, boolean highlight) {
        this.rowId = rowId;
        this.label = label;
        this.subLabel = subLabel;
        this.highlight = highlight;
    }

    /**
     * No constructor takes this flag, so it starts false and has to be set after the row is built.
     */
    public void setHighlightSubLabel(boolean highlightSubLabel) {
        this.highlightSubLabel = highlightSubLabel;
    }

    public boolean isHighlightSubLabel() {
        return highlightSubLabel;
    }

    public CharSequence getLabel() {
        return label;
    }

    public CharSequence getSubLabel() {
        return subLabel;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public static class LabelRowHolder {

        @InjectView(R.id.label)
        public TextView label;

        @InjectView(R.id.subLabel)
        public TextView subLabel;

        public LabelRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
