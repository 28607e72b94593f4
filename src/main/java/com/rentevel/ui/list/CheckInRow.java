/*
 * Carries a check-in's avatar URL, label, sub-label and rating, all as Strings, for display in the
 * row_check_in layout through the nested Holder.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class CheckInRow extends ListViewRow {

    private String avatarUrl;
    private String label;
    private String subLabel;
    /**
     * Kept as a String and returned unchanged by getRating, so no numeric formatting happens in
     * this class.
     */
    private String rating;

    /**
     * Arguments are stored as given, with no null checks; rowId is the field inherited from
     * ListViewRow.
     */
    public CheckInRow(int rowId, String avatarUrl, String label, String subLabel, String rating) {
        this.rowId = rowId;
        this.avatarUrl = avatarUrl;
        this.label = label;
        this.subLabel = subLabel;
        this.rating = rating;
    }

    public String getAvatarUrl() {
        return avatarUrl;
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
        return R.layout.row_check_in;
    }

    public static class Holder {
        @InjectView(R.id.avatar)
        public ImageView avatarImageView;

        @InjectView(R.id.label)
        public TextView labelTextView;

        @InjectView(R.id.subLabel)
        public TextView subLabelTextView;

        @InjectView(R.id.rating_label)
        public TextView ratingTextView;

        /**
         * view must contain the avatar, label, subLabel and rating_label ids.
         */
        public Holder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
