/*
 * Carries the data of one drink header row and names row_drink_header as the layout it is drawn
 * with. Values are set once in the constructor and only read back through getters. The nested
 * DrinkHeaderRowHolder keeps the row's five views, filled by ButterKnife.inject when the holder is
 * built from an inflated row.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class DrinkHeaderRow extends ListViewRow {

    private int ratingImageResourceId;
    private String bottlerName;
    private String drinkName;
    private String styleName;
    private String backgroundImageUrl;
    /**
     * Stored next to backgroundImageUrl; nothing in this class chooses between the two.
     */
    private int defaultBackgroundImageResourceId;

    /**
     * Arguments arrive as drink, style, bottler, then the default background id before the URL.
     * Callers must keep this order, because the three names share a type and a swap still
     * compiles. Every value is stored as given, null included.
     */
    public DrinkHeaderRow(int rowId, int ratingImageResourceId, String drinkName, String styleName, String bottlerName,
                             int defaultBackgroundImageResourceId, String backgroundImageUrl) {
        this.rowId = rowId;
        this.ratingImageResourceId = ratingImageResourceId;
        this.drinkName = drinkName;
        this.styleName = styleName;
        this.bottlerName = bottlerName;
        this.backgroundImageUrl = backgroundImageUrl;
        this.defaultBackgroundImageResourceId = defaultBackgroundImageResourceId;
    }

    public int getRatingImageResourceId() {
        return ratingImageResourceId;
    }

    public String getBottlerName() {
        return bottlerName;
    }

    public String getDrinkName() {
        return drinkName;
    }

    public String getStyleName() {
        return styleName;
    }

    public int getDefaultBackgroundImageResourceId() {
        return defaultBackgroundImageResourceId;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_drink_header;
    }

    public static class DrinkHeaderRowHolder {

        @InjectView(R.id.background)
        public ImageView backgroundImageView;

        @InjectView(R.id.drink_rating)
        public ImageView ratingImageView;

        @InjectView(R.id.drink_name)
        public TextView drinkNameTextView;

        @InjectView(R.id.style_label)
        public TextView styleNameTextView;

        @InjectView(R.id.bottler_label)
        public TextView bottlerNameTextView;

        /**
         * The view must be inflated from the layout that getLayoutResourceId names, since
         * injection throws if any of the five ids is missing.
         */
        public DrinkHeaderRowHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
