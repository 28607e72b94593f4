/*
 * Holds the text and background data for a bottler header row and names row_bottler_header as its
 * layout. The background is described twice: an optional image URL and an int default background.
 * The getters return these two separately and unchanged.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class BottlerHeaderRow extends ListViewRow {

    private String name;
    private String location;
    private String url;
    private String backgroundUrl; // Optional

    private int defaultBackground;

    /**
     * Parameter order differs from field order: defaultBackground comes before bkUrl, which is
     * stored in backgroundUrl. The type check catches a misplaced int, but name, location and url
     * are all Strings, so swapping any of them compiles and is stored as passed.
     */
    public BottlerHeaderRow(int rowId, String name, String location, String url, int defaultBackground, String bkUrl) {
        this.rowId = rowId;
        this.name = name;
        this.location = location;
        this.url = url;
        this.backgroundUrl = bkUrl;
        this.defaultBackground = defaultBackground;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getUrl() {
        return url;
    }

    public int getDefaultBackground() {
        return defaultBackground;
    }

    public String getBackgroundImageUrl() {
        return backgroundUrl;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_bottler_header;
    }

    public static class Holder {
        @InjectView(R.id.background)
        public ImageView backgroundImageView;

        @InjectView(R.id.bottler_name)
        public TextView bottlerNameTextView;

        @InjectView(R.id.bottler_location)
        public TextView bottlerLocationTextView;

        @InjectView(R.id.bottler_url)
        public TextView bottlerUrlTextView;

        public Holder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
