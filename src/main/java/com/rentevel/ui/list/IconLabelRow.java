/*
 * Holds an icon resource id, a label, a sub-label and a rating for one row drawn with
 * row_icon_label. The single constructor sets the values once, and getters read them back. The
 * nested Holder gets the four matching views through ButterKnife.inject.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class IconLabelRow extends ListViewRow {

    private int iconImageResourceId;
    private String label;
    private String subLabel;
    private String rating;

    /**
     * Unlike DrinkIconRow, this class has only this five-argument form, so callers always pass a
     * sub-label argument, which may be null.
     */
    public IconLabelRow(int rowId, int iconImageResourceId, String label, String subLabel, String rating) {
        this.rowId = rowId;
        this.iconImageResourceId = iconImageResourceId;
        this.label = label;
        this.subLabel = subLabel;
        this.rating = rating;
    }

    public int getIconImageResourceId() {
        return iconImageResourceId;
    }

    public String getLabel() {
        return label;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public String getRating() {
        return rating;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_icon_label;
    }

    public static class Holder {

        @InjectView(R.id.icon)
        public ImageView iconImageView;

        @InjectView(R.id.label)
        public TextView labelTextView;

        @InjectView(R.id.subLabel)
        public TextView subLabelTextView;

        @InjectView(R.id.rating_label)
        public TextView ratingTextView;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
