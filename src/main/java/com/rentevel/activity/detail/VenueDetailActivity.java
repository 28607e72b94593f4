/*
 * Shows one venue as a list: a header with name, description, hours, address, phone and website,
 * then drink-menu rows, bartenders and check-ins. The venue passed in the intent is drawn at once,
 * while four independent requests fetch the full venue, today's Foursquare hours, check-ins and
 * bartenders. Each successful response stores its result in a field of the activity and rebuilds
 * every row of the adapter from those fields, so the requests may finish in any order. Tapping a
 * row opens check-in details, the full check-in list or a drink menu, chosen by the row id.
 */
package com.rentevel.activity.detail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.api.model.Venue;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.foursquare.models.FoursquareTimeframe;
import com.rentevel.foursquare.models.FoursquareTimeframeHours;
import com.rentevel.foursquare.models.FoursquareVenueHours;
import com.rentevel.ui.list.CheckInRow;
import com.rentevel.ui.list.DrinkIconRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.UserRow;
import com.rentevel.ui.list.VenueHeaderRow;
import com.rentevel.util.BlurTransformation;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class VenueDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Row ids stored in each ListViewRow. onItemClick switches on them to decide what a tap opens.
     */
    private static final int ROW_CHECK_IN = 1;
    private static final int ROW_MORE_CHECK_INS = 2;
    private static final int ROW_MENU = 3;
    private static final int ROW_USER = 4;

    /**
     * Bound by ButterKnife.inject in onCreate and cleared by ButterKnife.reset in onDestroy.
     */
    @InjectView(R.id.list)
    public ListView listView;

    @Inject
    public ElixrApi elixrApi;
    @Inject
    public FoursquareService foursquareService;

    /**
     * Created in onCreate. Every load callback calls update and notifyDataSetChanged on it.
     */
    private VenueListAdapter venueListAdapter;

    /**
     * Starts as the venue from the intent and is replaced by the full venue when loadVenue
     * succeeds. Its id drives every request.
     */
    private Venue venue;
    /**
     * Both lists stay null until their requests succeed, and update skips their sections while
     * they are null.
     */
    private CheckInList checkInList;
    private UserList bartenderUserList;

    /**
     * The formatted hours line for the header. It stays null until loadVenueHours gets a timeframe
     * for today, and a null or empty value hides the hours text.
     */
    private String todaysHours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        ButterKnife.inject(this);

        // Must be read before the loads below, since each of them takes this venue's id.
        venue = getIntent().getParcelableExtra(Extras.VENUE);

        // this activity makes 4 calls to fetch data for different sections
        // it will update the list each time it gets data
        loadVenue();
        loadVenueHours();
        loadCheckIns();
        loadBartenders();

        // Rows are first built from the intent's venue alone, and later callbacks rebuild them as
        // each response lands.
        venueListAdapter = new VenueListAdapter(this);
        venueListAdapter.update(venue, checkInList, bartenderUserList);
        listView.setAdapter(venueListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    private void loadVenue() {
        elixrApi.venue(venue.getVenueId(), new ElixrCallback<Venue>() {
            @Override
            public void failure(ApiError apiError, RetrofitError error, int code) {
                // A parsed API error carries its own message to toast. Otherwise ToastUtil picks a
                // generic error toast from the status code. The check-in and bartender loads
                // handle failure the same way.
                if (apiError != null) {
                    ToastUtil.makeToast(VenueDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }
                else {
                    ToastUtil.showErrorToast(VenueDetailActivity.this, code);
                }
            }

            @Override
            public void success(Venue venue, Response response) {
                // The outer field is named explicitly because the parameter shadows it. The
                // adapter then rebuilds with the new venue and whatever lists have loaded so far.
                VenueDetailActivity.this.venue = venue;
                venueListAdapter.update(venue, checkInList, bartenderUserList);
                venueListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadVenueHours() {
        foursquareService.venueHours(venue.getVenueId(), "YOUR_FOURSQUARE_CLIENT_ID", "YOUR_FOURSQUARE_CLIENT_SECRET", new retrofit.Callback<FoursquareVenueHours>() {
            @Override
            public void success(FoursquareVenueHours foursquareVenueHours, Response response) {
                FoursquareTimeframe todayTimeframe = foursquareVenueHours.getTodaysHours();

                // With no timeframe for today, todaysHours stays null and the header keeps its
                // hours line hidden.
                if (todayTimeframe != null) {

                    // Start and end are parsed as HHmm strings, so 1730 prints as 5:30 PM through
                    // h:mm a in an English locale.
                    SimpleDateFormat parseFormat = new SimpleDateFormat("HHmm");
                    SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");

                    StringBuilder hoursBuilder = new StringBuilder(getString(R.string.venue_detail_hours_today)).append(" ");
                    // Separates several ranges with commas. Two timeframes give the today label
                    // followed by 11:00 AM - 2:00 PM, 5:00 PM - 10:00 PM.
                    boolean notFirst = false;
                    for (FoursquareTimeframeHours hours : todayTimeframe.getTimeframeHours()) {

                        if (notFirst) {
                            hoursBuilder.append(", ");
                        }
                        try {
                            Date start = parseFormat.parse(hours.getStart());
                            Date end = parseFormat.parse(hours.getEnd());
                            hoursBuilder.append(displayFormat.format(start)).append(" - ").append(displayFormat.format(end));
                        } catch (ParseException e) {
                            // A range that fails to parse is still shown using its raw start and
                            // end strings, so one bad entry does not drop the others.
                            Timber.e(e, "error parsing start: %s end: %s", hours.getStart(), hours.getEnd());
                            hoursBuilder.append(hours.getStart()).append(" - ").append(hours.getEnd());
                        }
                        notFirst = true;
                    }
                    todaysHours = hoursBuilder.toString();
                    // update reads todaysHours from the field rather than from a parameter, so the
                    // field must be set before this call.
                    venueListAdapter.update(venue, checkInList, bartenderUserList);
                    venueListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure only logs. The hours line stays hidden and no toast is shown.
                Timber.e(error, "error getting hours for venue %s", venue.getName());
            }
        });
    }

    private void loadCheckIns() {
        // The 5 here matches the threshold in update: when the total from meta is above 5, a more
        // row is added after the fetched check-ins.
        elixrApi.venueCheckIns(venue.getVenueId(), null, 5, 0, null, new ElixrCallback<CheckInList>() {
            @Override
            public void failure(ApiError apiError, RetrofitError error, int code) {
                if (apiError != null) {
                    ToastUtil.makeToast(VenueDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }
                else {
                    ToastUtil.showErrorToast(VenueDetailActivity.this, code);
                }
            }

            @Override
            public void success(CheckInList checkIns, Response response) {
                checkInList = checkIns;
                venueListAdapter.update(venue, checkIns, bartenderUserList);
                venueListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadBartenders() {
        elixrApi.venueBartenders(venue.getVenueId(), null, 5, new ElixrCallback<UserList>() {
            @Override
            public void failure(ApiError apiError, RetrofitError error, int code) {
                if (apiError != null) {
                    ToastUtil.makeToast(VenueDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }
                else {
                    ToastUtil.showErrorToast(VenueDetailActivity.this, code);
                }
            }

            @Override
            public void success(UserList userList, Response response) {
                bartenderUserList = userList;
                venueListAdapter.update(venue, checkInList, userList);
                venueListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions map to the rows built by the most recent update call.
        ListViewRow row = (ListViewRow) venueListAdapter.getItem(position);

        // Any row id other than the three cases falls through the switch, so header and bartender
        // rows ignore taps.
        switch (row.getRowId()) {
            case ROW_CHECK_IN:
                // Check-in rows carry their CheckIn as the tag, set in update.
                CheckIn checkIn = (CheckIn) row.getTag();
                Intent checkInIntent = new Intent(this, CheckInDetailActivity.class);
                checkInIntent.putExtra(Extras.CHECK_IN, checkIn);
                startActivity(checkInIntent);

                break;

            case ROW_MORE_CHECK_INS:
                Intent moreCheckInIntent = new Intent(this, CheckInListActivity.class);
                moreCheckInIntent.putExtra(Extras.VENUE, venue);
                startActivity(moreCheckInIntent);
                break;

            case ROW_MENU:
                Intent menuIntent = new Intent(this, DrinkMenuActivity.class);
                // The menu row's tag is one of DrinkMenuActivity's ACTION constants. Passing it as
                // the intent action tells the menu screen whether the beer, cocktail, wine or
                // spirits row was tapped.
                menuIntent.setAction((String) row.getTag());
                menuIntent.putExtra(Extras.VENUE, venue);
                startActivity(menuIntent);
                break;
        }
    }

    /**
     * Turns the venue and the two lists into an ordered row list. It draws the venue header row
     * itself and leaves every other row type to the base adapter.
     */
    public class VenueListAdapter extends BaseListViewRowAdapter {

        public VenueListAdapter(Context ctx) {
            super(ctx);
        }

        public void update(Venue venue, CheckInList checkInList, UserList bartenderUserList) {

            // Each call starts from an empty row list, so repeated updates replace the rows rather
            // than append to them.
            resetRows();

            // The background URL stays null when the venue has no background images, and getView
            // then shows the default drawable.
            String backgroundImageUrl = null;
            Images images = venue.getBackgroundImages();
            if (images != null) {
                backgroundImageUrl = images.getFullUrl();
            }

            VenueHeaderRow venueHeaderRow = new VenueHeaderRow(ROW_HEADER,
                venue.getName(),
                venue.getVenueDescription(),
                venue.getAddress(),
                todaysHours,
                venue.getPhoneNumber(),
                venue.getWebsiteUrl(),
                backgroundImageUrl,
                R.drawable.background_default);
            addRow(venueHeaderRow);

            // menu
            if (venue.getBeerCount() > 0) {
                String rating = "";
                // A negative rating leaves the rating text empty. A rating of 0.0 or above is
                // mapped by RatingUtil to a string resource.
                if (venue.getBeerRating() >= 0.0) {
                    rating = getString(RatingUtil.getRatingDisplayResource(venue.getBeerRating()));
                }

                ListViewRow row = new DrinkIconRow(ROW_MENU,
                    R.drawable.icon_beer_up,
                    getString(R.string.venue_detail_menu_beer),
                    rating);
                row.setTag(DrinkMenuActivity.ACTION_BEER);
                addRow(row);
            }

            if (venue.getCocktailCount() > 0) {
                String rating = "";
                if (venue.getCocktailRating() >= 0.0) {
                    rating = getString(RatingUtil.getRatingDisplayResource(venue.getCocktailRating()));
                }

                ListViewRow row = new DrinkIconRow(ROW_MENU,
                    R.drawable.icon_cocktail_up,
                    getString(R.string.venue_detail_menu_cocktail),
                    rating);
                row.setTag(DrinkMenuActivity.ACTION_COCKTAIL);
                addRow(row);
            }

            if (venue.getWineCount() > 0) {
                String rating = "";
                if (venue.getWineRating() >= 0.0) {
                    rating = getString(RatingUtil.getRatingDisplayResource(venue.getWineRating()));
                }

                ListViewRow row = new DrinkIconRow(ROW_MENU,
                    R.drawable.icon_wine_up,
                    getString(R.string.venue_detail_menu_wine),
                    rating);
                row.setTag(DrinkMenuActivity.ACTION_WINE);
                addRow(row);
            }

            if (venue.getSpiritCount() > 0) {
                String rating = "";
                if (venue.getSpiritRating() >= 0.0) {
                    rating = getString(RatingUtil.getRatingDisplayResource(venue.getSpiritRating()));
                }

                ListViewRow row = new DrinkIconRow(ROW_MENU,
                    R.drawable.icon_spirit_up,
                    getString(R.string.venue_detail_menu_spirit),
                    rating);
                row.setTag(DrinkMenuActivity.ACTION_SPIRITS);
                addRow(row);
            }

            // bartenders
            if (bartenderUserList != null && bartenderUserList.getMeta().getTotalCount() > 0) {
                addRow(new HeaderRow(ROW_HEADER, getString(R.string.venue_detail_header_bartenders)));

                for (User user : bartenderUserList.getUsers()) {
                    String avatarUrl = null;
                    Images userImages = user.getAvatarImages();
                    if (userImages != null) {
                        avatarUrl = userImages.getThumbnailUrl();
                    }
                    addRow(new UserRow(ROW_USER, avatarUrl, user.getName(), user.getUsername()));
                }
            }

            // check ins
            if (checkInList != null && checkInList.getMeta().getTotalCount() > 0) {
                // The header shows the total from meta, not the number of rows. A total of 12 with
                // five check-ins fetched still reads 12.
                String header = String.format(getString(R.string.drink_detail_header_check_ins), checkInList.getMeta().getTotalCount());
                addRow(new HeaderRow(ROW_HEADER, header));

                for (CheckIn checkIn : checkInList.getCheckIns()) {
                    String thumbnailUrl = null;
                    Images userImages = checkIn.getUser().getAvatarImages();
                    if (userImages != null) {
                        thumbnailUrl = userImages.getThumbnailUrl();
                    }
                    String beverageName = checkIn.getBeverage().getName();
                    // Usernames get an @ prefix. The rating stays null for check-ins without a
                    // rating.
                    String username = "@" + checkIn.getUser().getUsername();
                    String rating = null;
                    if (checkIn.hasRating()) {
                        rating = getString(RatingUtil.getRatingDisplayResource(checkIn.getRating()));
                    }

                    ListViewRow row = new CheckInRow(ROW_CHECK_IN, thumbnailUrl, beverageName, username, rating);
                    row.setTag(checkIn);
                    addRow(row);
                }

                // A total of 12 adds the more row below the fetched check-ins, while a total of
                // exactly 5 adds none.
                if (checkInList.getMeta().getTotalCount() > 5) {
                    addRow(new LabelRow(ROW_MORE_CHECK_INS, getString(R.string.drink_detail_check_ins_more), true));
                }
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View row;
            // Only the venue header is drawn here. It is detected by the layout registered for its
            // view type.
            if (viewTypes.get(getItemViewType(position)) == R.layout.row_venue_header) {
                final VenueHeaderRow listViewRow = (VenueHeaderRow) getItem(position);

                row = view;
                // A new view gets a Holder stored as its tag, and recycled views reuse that
                // Holder. For that reason each visibility and text below is set again on every
                // bind.
                if (row == null) {
                    row = layoutInflater.inflate(listViewRow.getLayoutResourceId(), viewGroup, false);
                    VenueHeaderRow.Holder holder = new VenueHeaderRow.Holder(row);
                    row.setTag(holder);
                }

                VenueHeaderRow.Holder holder = (VenueHeaderRow.Holder) row.getTag();

                // Without a URL, the default drawable is set directly. With one, Picasso shows the
                // default as a placeholder while the blurred image loads.
                if (listViewRow.getBackgroundImageUrl() == null) {
                    holder.backgroundImageView.setImageResource(listViewRow.getDefaultBackground());
                }
                else {
                    picasso.load(listViewRow.getBackgroundImageUrl())
                        .placeholder(listViewRow.getDefaultBackground())
                        .transform(new BlurTransformation())
                        .into(holder.backgroundImageView);
                }

                holder.venueNameTextView.setText(listViewRow.getVenueName());

                // Each optional text is hidden when empty and made visible otherwise, since a
                // recycled header may have hidden it on an earlier bind.
                if (TextUtils.isEmpty(listViewRow.getVenueDescription())) {
                    holder.venueDescriptionTextView.setVisibility(View.GONE);
                }
                else {
                    holder.venueDescriptionTextView.setVisibility(View.VISIBLE);
                    holder.venueDescriptionTextView.setText(listViewRow.getVenueDescription());
                }

                if (TextUtils.isEmpty(listViewRow.getVenueHours())) {
                    holder.venueHoursTextView.setVisibility(View.GONE);
                }
                else {
                    holder.venueHoursTextView.setVisibility(View.VISIBLE);
                    holder.venueHoursTextView.setText(listViewRow.getVenueHours());
                }

                final String location = listViewRow.getVenueLocation();
                if (TextUtils.isEmpty(location)) {
                    holder.venueLocationTextView.setVisibility(View.GONE);
                }
                else {
                    holder.venueLocationTextView.setVisibility(View.VISIBLE);
                    holder.venueLocationTextView.setText(location);
                }
                // The geo URI searches for the address, city and state joined by commas. If no app
                // can handle it, the ActivityNotFoundException is only logged.
                holder.venueLocationTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri mapUri = Uri.parse(String.format("geo:0,0?q=%s, %s, %s", location, venue.getCity(), venue.getState()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                        try {
                            startActivity(mapIntent);
                        }
                        catch (ActivityNotFoundException e) {
                            Timber.e(e, "Could not open a geo url: %s", mapUri);
                        }
                    }
                });

                if (TextUtils.isEmpty(listViewRow.getVenuePhone())) {
                    holder.venuePhoneTextView.setVisibility(View.GONE);
                }
                else {
                    holder.venuePhoneTextView.setVisibility(View.VISIBLE);
                    holder.venuePhoneTextView.setText(listViewRow.getVenuePhone());
                    // Views a tel: URI built from the venue's phone number with ACTION_VIEW. A
                    // missing handler is only logged.
                    holder.venuePhoneTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri callUri = Uri.parse("tel:" + venue.getPhoneNumber());
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, callUri));
                            }
                            catch (ActivityNotFoundException e) {
                                Timber.e(e, "error viewing phone %s", callUri);
                            }
                        }
                    });
                }

                if (TextUtils.isEmpty(listViewRow.getVenueUrl())) {
                    holder.venueUrlTextView.setVisibility(View.GONE);
                }
                else {
                    holder.venueUrlTextView.setVisibility(View.VISIBLE);
                    holder.venueUrlTextView.setText(listViewRow.getVenueUrl());
                    holder.venueUrlTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String venueUrl = venue.getWebsiteUrl();
                            if (!venueUrl.startsWith("http://") && !venueUrl.startsWith("https://")) {
                                venueUrl = "http://" + venueUrl;
                            }
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(venueUrl)));
                            }
                            catch (ActivityNotFoundException e) {
                                Timber.e(e, "could not open url %s", venueUrl);
                            }
                        }
                    });
                }
            }
            else {
                // All other row types are inflated and bound by BaseListViewRowAdapter.
                row = super.getView(position, view, viewGroup);
            }

            return row;
        }

        @Override
        public void onClick(View view) {
        }
    }

}
