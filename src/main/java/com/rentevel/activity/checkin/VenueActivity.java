/*
 * Lets the user pick where a check-in happens. Once the Play Services location client connects,
 * the last known location drives a Foursquare venue search, and the results fill a list that
 * starts with a private-venue row or, during a search, ends with an add-venue row. A click turns
 * the row into an Elixr Venue: none for the private row, a newly created one named after the
 * search text, or one fetched by Foursquare id. next then opens DrinkNameActivity with this
 * intent's data and extras plus that venue. The query field, the location field and the adapter's
 * search and query state are shared by the search, location and request callbacks.
 */
package com.rentevel.activity.checkin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.dialog.FoursquareAuthRequiredDialogFragment;
import com.rentevel.dialog.ProgressDialogFragment;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.foursquare.models.FoursquareCategory;
import com.rentevel.foursquare.models.FoursquareLocation;
import com.rentevel.foursquare.models.FoursquareVenue;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * The activity is its own listener for list clicks, search view events and location client
 * callbacks, so every handler below reads and writes the same fields.
 */
public class VenueActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        View.OnClickListener,
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Public, like the other injected fields, because the generated injector assigns them
     * directly.
     */
    @Inject
    public ElixrApi elixrApi;

    @Inject
    public FoursquareService foursquareService;

    @Inject
    public UserManager userManager;

    /**
     * Set in onCreateOptionsMenu; the activity listens to it for submit, text change, open and
     * close.
     */
    private SearchView searchView;

    /**
     * Created in onCreate, connected in onStart when Play Services passes the check, and
     * disconnected in onStop.
     */
    private LocationClient locationClient;
    /**
     * Last known location: null until the client connects or when none is available, and
     * loadFoursquareVenues sends no request while it is null. Add-venue requests read its
     * coordinates.
     */
    private Location location;

    /**
     * Public because the view injector assigns it directly; null until ButterKnife.inject runs in
     * onCreate.
     */
    @InjectView(R.id.list)
    public ListView venueListView;

    private FoursquareVenueListAdapter foursquareVenueListAdapter;

    /**
     * Last submitted search text, null before any submit and after close; a search response is
     * applied only if its query still equals this value.
     */
    private String query;

    /**
     * Holds a row's two text views and is stored as the row's tag, so a recycled row is bound
     * without new view lookups.
     */
    public static class VenueRowHolder {
        @InjectView(R.id.label)
        TextView label;

        @InjectView(R.id.subLabel)
        TextView subLabel;

        public VenueRowHolder(View row) {
            ButterKnife.inject(this, row);
        }
    }

    /**
     * Rows depend on search mode. Not searching with three venues, position 0 is the private row
     * and positions 1 to 3 show venues 0 to 2. Searching for bar with three venues, positions 0 to
     * 2 show venues 0 to 2 and position 3 is the add-venue row.
     */
    private class FoursquareVenueListAdapter extends BaseAdapter {
        /**
         * Each row kind gets its own view type so the list only recycles a row into one of the
         * same layout; both values must stay below getViewTypeCount.
         */
        private static final int TYPE_HIGHLIGHT = 0;
        private static final int TYPE_LABEL = 1;

        /**
         * Null before the first results and whenever the list is cleared; getCount then counts no
         * venues.
         */
        private List<FoursquareVenue> foursquareVenues;

        private LayoutInflater layoutInflater;

        /**
         * The first row is hidden for search and a special "add venue" row is added to the bottom.
         */
        private boolean search = false;

        /**
         * Current search box text, shown in the add-venue subtitle and sent as the new venue's
         * name.
         */
        private String query;

        private FoursquareVenueListAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Callers must follow with notifyDataSetChanged for the list to redraw.
         */
        public void setFoursquareVenues(List<FoursquareVenue> foursquareVenues) {
            this.foursquareVenues = foursquareVenues;
        }

        public void setSearch(boolean search) {
            this.search = search;
        }

        public boolean isSearch() {
            return search;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }

        @Override
        public int getCount() {
            // Examples: not searching with five venues gives 6; searching for cafe before any list
            // arrives gives 1, the add row alone; searching with an empty query and no list gives
            // 0.
            int count = 0;

            // one extra row: the "private venue" row, or the "add venue" row while searching with a query
            if (!search || (search && !TextUtils.isEmpty(query))) {
                count++;
            }

            if (foursquareVenues != null) {
                count += foursquareVenues.size();
            }

            return count;
        }

        public boolean isPrivateVenueRow(int position) {
            return !search && position == 0;
        }

        /**
         * The add-venue row sits right after the last venue, so its position equals the list size;
         * while no list is loaded it is the only row, at 0.
         */
        public boolean isAddVenueRow(int position) {
            // While searching with an empty query, getCount leaves this position out, so the row
            // reports true here but is never displayed.
            return search && position == (foursquareVenues != null ? foursquareVenues.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            // Null for the private and add-venue rows and while no list is loaded; other rows map
            // through getListPosition, so when not searching, position 2 returns venue 1.
            return foursquareVenues != null && !isPrivateVenueRow(position)
                    && !isAddVenueRow(position) ? foursquareVenues.get(getListPosition(position))
                    : null;
        }

        /**
         * Only the private row shifts positions, so one is subtracted outside search mode and
         * nothing while searching.
         */
        private int getListPosition(int position) {
            return !search ? position - 1 : position;
        }

        @Override
        public int getItemViewType(int position) {
            return isPrivateVenueRow(position) || isAddVenueRow(position) ? TYPE_HIGHLIGHT : TYPE_LABEL;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position; ids are not stable because the same position shows another
            // venue after each reload.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            int viewType = getItemViewType(position);

            VenueRowHolder holder;

            // A new row is inflated only when nothing is recycled; the row's type picks the layout
            // and the holder is kept in its tag.
            if (row == null) {
                // this returns TYPE_HIGHLIGHT for the private venue row and add venue row
                if (viewType == TYPE_HIGHLIGHT) {
                    row = layoutInflater.inflate(R.layout.row_highlight_label, parent, false);
                } else {
                    row = layoutInflater.inflate(R.layout.row_label, parent, false);
                }
                holder = new VenueRowHolder(row);
                row.setTag(holder);
            } else {
                // A recycled row always comes from the same view type, so its tag already holds a
                // holder for the matching layout.
                holder = (VenueRowHolder) row.getTag();
            }

            holder.subLabel.setVisibility(View.VISIBLE);

            if (isPrivateVenueRow(position)) {
                holder.label.setText(R.string.checkin_venue_private_title);
                holder.subLabel.setText(R.string.checkin_venue_private_subtitle);
            } else if (isAddVenueRow(position)) {
                holder.label.setText(R.string.checkin_venue_venue_add_title);

                // The subtitle is the add-venue text, a space and the query, so for pizza it ends
                // with a space and pizza; a null query leaves a trailing space.
                StringBuilder stringBuilder = new StringBuilder(getString(R.string.checkin_venue_venue_add_subtitle))
                    .append(" ")
                    .append(query == null ? "" : query);

                holder.subLabel.setText(stringBuilder.toString());
            } else {
                FoursquareVenue venue = (FoursquareVenue) getItem(position);

                if (venue != null) {
                    holder.label.setText(venue.getName());

                    FoursquareCategory primaryCategory = venue.getPrimaryCategory();
                    FoursquareLocation foursquareLocation = venue.getLocation();

                    // With a category, the sub-label is its name, plus the checkin_venue_at string
                    // and the address when one exists, such as Bar followed by that string and 1
                    // Main St. Without a category it is the address alone, or empty when the venue
                    // has no location.
                    if (primaryCategory != null) {
                        StringBuilder stringBuilder = new StringBuilder(primaryCategory.getName());

                        if (foursquareLocation != null && foursquareLocation.getAddress() != null) {
                            stringBuilder.append(" ")
                                .append(getString(R.string.checkin_venue_at))
                                .append(" ")
                                .append(foursquareLocation.getAddress());
                        }

                        holder.subLabel.setText(stringBuilder.toString());
                    } else {
                        if (foursquareLocation != null) {
                            holder.subLabel.setText(foursquareLocation.getAddress());
                        } else {
                            // Cleared so a recycled row does not keep the previous venue's
                            // sub-label.
                            holder.subLabel.setText("");
                        }
                    }
                }
            }

            return row;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, which looks up the list view in it and
        // throws if it is missing.
        setContentView(R.layout.list_view);
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity serves as both the connection callback and the failure listener; connecting
        // waits until onStart.
        locationClient = new LocationClient(this, this, this);

        venueListView.setOnItemClickListener(this);

        foursquareVenueListAdapter = new FoursquareVenueListAdapter(this);
        venueListView.setAdapter(foursquareVenueListAdapter);

        // The spinner stays on until results arrive, a request fails, the client disconnects or
        // the connection fails; with no location it never turns off.
        setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("connection location client");
        // Without Play Services the client is never connected, so no location arrives and the list
        // keeps only the private row.
        if (checkPlayServices()) {
            locationClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop: location client disconnecting");
        // Pairs with connect in onStart; a later start reconnects, and onConnected loads venues
        // again for the current query.
        locationClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.d("location client connected");

        // The last location may be null, in which case loadFoursquareVenues sends nothing and the
        // spinner stays on.
        location = locationClient.getLastLocation();
        // Passing the stored query makes a reconnect repeat the active search instead of the plain
        // nearby list.
        loadFoursquareVenues(query);
    }

    @Override
    public void onDisconnected() {
        Timber.d("location client disconnected");
        setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        setProgressBarIndeterminateVisibility(false);
        Timber.d("location client connection failed: %s", connectionResult.toString());

        // A resolvable failure opens the resolution activity; otherwise Play Services' error
        // dialog is shown.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, REQUEST_PLAY_SERVICES_RESOLUTION);
            } catch (IntentSender.SendIntentException e) {
                Timber.e(e, "error starting connection resolution");
            }
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(),
                    this, REQUEST_PLAY_SERVICES_RESOLUTION);
            // Play Services has no dialog for some error codes.
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
    }

    /**
     * Attempts to retrieve a list of {@link com.rentevel.foursquare.models.FoursquareVenue} at or
     * near the user's current location. Does nothing while no location is known. An answer is
     * dropped when another search was submitted or closed since it was asked for.
     */
    private void loadFoursquareVenues(final String query) {
        if (location != null) {
            // The ll value is latitude and longitude joined by a comma, so 52.37 and 4.89 give
            // 52.37,4.89.
            String ll = new StringBuilder()
                    .append(location.getLatitude())
                    .append(",")
                    .append(location.getLongitude())
                    .toString();

            foursquareService.venueSearch(query, ll, 20, 5000,
                    "YOUR_FOURSQUARE_CLIENT_ID",
                    "YOUR_FOURSQUARE_CLIENT_SECRET",
                    new Callback<List<FoursquareVenue>>() {
                        @Override
                        public void success(List<FoursquareVenue> foursquareVenues, Response response) {
                            // Submitting pizza and then sushi sets the field to sushi, so a late
                            // pizza answer is ignored. TextUtils.equals treats two nulls as equal,
                            // so the plain nearby load applies while no search is active.
                            if (!TextUtils.equals(query, VenueActivity.this.query)) {
                                return;
                            }
                            foursquareVenueListAdapter.setFoursquareVenues(foursquareVenues);
                            foursquareVenueListAdapter.notifyDataSetChanged();
                            setProgressBarIndeterminateVisibility(false);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Failures skip the query check, so a superseded request's failure
                            // still shows the toast and hides the spinner.
                            ToastUtil.makeToast(VenueActivity.this, "foursquare error",
                                    Toast.LENGTH_SHORT).show();
                            setProgressBarIndeterminateVisibility(false);
                        }
                    }
            );
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Up navigation returns to CameraActivity when this intent carries no data URI and to
        // AdjustImageActivity when it does, passing the same URI on.
        Uri data = getIntent().getData();
        Intent intent;

        if (data == null) {
            intent = new Intent(this, CameraActivity.class);
        } else {
            intent = new Intent(this, AdjustImageActivity.class);
        }

        intent.setData(getIntent().getData());

        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        // The search item's action view is the SearchView; the activity takes its text, open-click
        // and close events.
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();

        searchView.setQueryHint(getString(R.string.checkin_venue_search_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(this);
        searchView.setOnCloseListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Choosing the search item empties the list, so earlier venues do not stay on screen while
        // a query is typed.
        if (item.getItemId() == R.id.action_search) {
            foursquareVenueListAdapter.setFoursquareVenues(null);
            foursquareVenueListAdapter.notifyDataSetChanged();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (foursquareVenueListAdapter.isPrivateVenueRow(position)) {
            // a null venue stands for the private venue row
            next(null);
        } else if (foursquareVenueListAdapter.isAddVenueRow(position)) {
            // Adding a venue requires a Foursquare-authenticated user; otherwise only the sign-in
            // dialog is shown and nothing is created.
            User user = userManager.getUser();

            if (!user.isFoursquareAuthenticated()) {
                FoursquareAuthRequiredDialogFragment foursquareAuthRequiredDialogFragment = FoursquareAuthRequiredDialogFragment.newInstance();
                foursquareAuthRequiredDialogFragment.show(getSupportFragmentManager(),
                        FoursquareAuthRequiredDialogFragment.TAG);
            } else {
                final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(
                        getString(R.string.progress_dialog_adding_venue));

                progressDialogFragment.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);

                // The adapter's query is the current search box text, so the new venue takes the
                // name the user typed, at the current location's coordinates.
                String venueName = foursquareVenueListAdapter.getQuery();

                elixrApi.createVenue(venueName, location.getLatitude(), location.getLongitude(),
                        new ElixrCallback<Venue>() {
                            @Override
                            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                                // The progress dialog is dismissed on both outcomes, before the
                                // toast or the next screen.
                                progressDialogFragment.dismiss();

                                // The API's own error message is preferred; without one, a generic
                                // error toast is chosen from the HTTP status code.
                                if (apiError != null) {
                                    ToastUtil.makeToast(VenueActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.showErrorToast(VenueActivity.this, statusCode);
                                }
                            }

                            @Override
                            public void success(Venue venue, Response response) {
                                progressDialogFragment.dismiss();

                                VenueActivity.this.next(venue);
                            }
                        });

            }
        } else {
            // request a venue by id from the elixr api
            final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(
                    getString(R.string.progress_dialog_adding_venue));

            progressDialogFragment.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);

            // Only venue rows reach this branch, and they exist only while a list is loaded, so
            // getItem returns a venue here.
            FoursquareVenue foursquareVenue =
                    (FoursquareVenue) foursquareVenueListAdapter.getItem(position);

            // The Elixr venue is looked up by the Foursquare venue's id and, on success, passed to
            // next.
            elixrApi.venue(foursquareVenue.getId(), new ElixrCallback<Venue>() {
                @Override
                public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                    progressDialogFragment.dismiss();

                    if (apiError != null) {
                        ToastUtil.makeToast(VenueActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.showErrorToast(VenueActivity.this, statusCode);
                    }
                }

                @Override
                public void success(Venue venue, Response response) {
                    progressDialogFragment.dismiss();

                    VenueActivity.this.next(venue);
                }
            });
        }
    }

    /**
     * Opens DrinkNameActivity carrying this intent's data URI, all of its extras and the chosen
     * venue, which is null for the private row.
     */
    public void next(Venue venue) {
        Intent intent = new Intent(this, DrinkNameActivity.class);
        intent.setData(getIntent().getData());

        // Extras are null when the incoming intent has none, and copying is then skipped; the
        // venue is put after the copy, so it replaces any incoming value under the same key.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            intent.putExtras(extras);
        }

        // pass the venue to the next activity
        intent.putExtra(Extras.VENUE, venue);

        startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The field is set before the request, so the answer passes the staleness check in the
        // success callback.
        this.query = query;

        loadFoursquareVenues(query);
        // Search mode hides the private row and adds the add-venue row; the previous results stay
        // listed until the new answer replaces them.
        foursquareVenueListAdapter.setSearch(true);
        foursquareVenueListAdapter.setQuery(query);
        foursquareVenueListAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only the adapter's query changes while typing, so the add-venue subtitle follows the
        // text without sending a request.
        foursquareVenueListAdapter.setQuery(newText);

        // Typing can only leave search mode: erasing the text after submitting bar sets search to
        // false, which brings the private row back with the old results shifted down one.
        if (foursquareVenueListAdapter.isSearch()) {
            foursquareVenueListAdapter.setSearch(!TextUtils.isEmpty(newText));
        }

        foursquareVenueListAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public boolean onClose() {
        // Reset first so the following null-query answer matches the field and is applied.
        query = null;

        loadFoursquareVenues(null);

        // clear the current list until the new results arrive
        foursquareVenueListAdapter.setFoursquareVenues(null);

        foursquareVenueListAdapter.setSearch(false);

        foursquareVenueListAdapter.setQuery(null);
        foursquareVenueListAdapter.notifyDataSetChanged();

        // Returning false lets SearchView run its default close handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Opening the search view clears the listed venues, as choosing the search menu item does.
        if (v.getId() == R.id.action_search) {
            foursquareVenueListAdapter.setFoursquareVenues(null);
            foursquareVenueListAdapter.notifyDataSetChanged();
        }
    }
}
