/*
 * Describes a header row for a venue, using the row_venue_header layout. It carries the venue's
 * name, description, location, opening hours, phone and URL as strings, plus a background image
 * URL and an int named defaultBackground. The constructor fixes every value and getters read them.
 * Holder binds the seven matching widgets from an inflated row.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class VenueHeaderRow extends ListViewRow {

    private String venueName;
    private String venueDescription;
    private String venueLocation;
    private String venueHours;
    private String venuePhone;
    private String venueUrl;
    private String backgroundImageUrl;
    /**
     * An int kept beside backgroundImageUrl. This class does not choose between the two.
     */
    private int defaultBackground;


    /**
     * Arguments are positional. backgroundImageUrl precedes defaultBackground, and swapping those
     * two fails to compile because their types differ. Swapping two String arguments, such as
     * hours and phone, compiles silently.
     */
    public VenueHeaderRow(int rowId, String name, String description, String location, String venueHours, String venuePhone, String venueUrl, String backgroundImageUrl, int defaultBackground) {
        this.rowId = rowId;
        this.venueName = name;
        this.venueDescription = description;
        this.venueLocation = location;
        this.venueHours = venueHours;
        this.venuePhone = venuePhone;
        this.venueUrl = venueUrl;
        this.defaultBackground = defaultBackground;
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getVenueName() { return venueName; }

    public String getVenueDescription() { return venueDescription; }

    public String getVenueLocation() { return venueLocation; }

    public String getVenueHours() { return venueHours; }

    public String getVenuePhone() { return venuePhone; }

    public String getVenueUrl() { return venueUrl; }

    public int getDefaultBackground() { return defaultBackground; };

    public String getBackgroundImageUrl() { return backgroundImageUrl; };

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_venue_header;
    }

    public static class Holder {
        @InjectView(R.id.venue_name)
        public TextView venueNameTextView;
        @InjectView(R.id.venue_description)
        public TextView venueDescriptionTextView;
        @InjectView(R.id.venue_address)
        public TextView venueLocationTextView;
        @InjectView(R.id.venue_hours)
        public TextView venueHoursTextView;
        @InjectView(R.id.venue_phone)
        public TextView venuePhoneTextView;
        @InjectView(R.id.venue_url)
        public TextView venueUrlTextView;
        @InjectView(R.id.background)
        public ImageView backgroundImageView;

        public Holder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
