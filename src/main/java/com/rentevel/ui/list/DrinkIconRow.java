/*
 * Holds the values of one drink row with an icon, a label, an optional sub-label and a rating, and
 * maps it to the row_drink_icon layout. The two constructors differ only in whether a sub-label is
 * given. The nested Holder keeps the matching views, filled by ButterKnife.inject.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class DrinkIconRow extends ListViewRow {

    private int iconImageResourceId;
    private String label;
    private String subLabel;
    private String rating;

    /**
     * Leaves subLabel null, so getSubLabel returns null for rows built this way.
     */
    public DrinkIconRow(int rowId, int iconImageResourceId, String label, String rating) {
        this.rowId = rowId;
        this.iconImageResourceId = iconImageResourceId;
        this.label = label;
        this.rating = rating;
    }

    public DrinkIconRow(int rowId, int iconImageResourceId, String label, String subLabel, String rating) {
        this.rowId = rowId;
        this.iconImageResourceId = iconImageResourceId;
        this.label = label;
        this.rating = rating;
        this.subLabel = subLabel;
    }

    public int getIconImageResourceId() {
        return iconImageResourceId;
    }

    public String getLabel() {
        return label;
    }

    public String getRating() {
        return rating;
    }

    public String getSubLabel() {
        return subLabel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_drink_icon;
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

        /**
         * Expects a view inflated from row_drink_icon; a missing id throws during injection.
         */
        public Holder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
