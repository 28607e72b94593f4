/*
 * Lets the user choose the drink being checked in. It lists the venue's popular beverages, or
 * those of "private" when no venue extra is present, and swaps them for search results once a
 * query is submitted. A listed drink goes to PostCheckInActivity; the Add Drink row goes to
 * DrinkTypeActivity with the query as the new drink's name. Each load records its query in the
 * query field, and a success for any other query is dropped, so a slow popular list cannot replace
 * newer results. Choosing a beer first shows BeerSubtypeDialogFragment, whose answer returns
 * through onBeerSubtypeChoice and uses the beverage kept in saved state.
 */
package com.rentevel.activity.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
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
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageList;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.Style;
import com.rentevel.api.model.Venue;
import com.rentevel.dialog.BeerSubtypeDialogFragment;
import com.rentevel.util.ToastUtil;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DrinkNameActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        View.OnClickListener,
        SearchView.OnCloseListener,
        AdapterView.OnItemClickListener,
        BeerSubtypeDialogFragment.BeerSubtypeDialogListener {

    /**
     * Filled by the Dagger members adapter and used by loadVenueBeverages for every list request.
     */
    @Inject public ElixrApi elixrApi;

    /**
     * Bound by ButterKnife.inject in onCreate, so it is null until then.
     */
    @InjectView(R.id.list) public ListView listView;

    private BeverageListAdapter beverageListAdapter;

    private SearchView searchView;

    /**
     * current context's venue
     * non-null means we're inside a venue
     */
    private Venue venue;

    /**
     * selected beverage, kept in the saved state for the beer subtype dialog, which outlives a
     * recreation of the screen
     */
    private Beverage beverage;

    /**
     * The query of the list last asked for (null: popular); an answer to an earlier one is dropped.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        // This must follow setContentView, because the binder looks up R.id.list in the inflated
        // layout and throws when it is missing.
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Item clicks arrive at onItemClick. The popular header row never triggers one, because
        // the adapter reports it as disabled.
        listView.setOnItemClickListener(this);

        beverageListAdapter = new BeverageListAdapter(this);
        listView.setAdapter(beverageListAdapter);

        // This is null when the intent has no VENUE extra. A null venue selects the "private"
        // venue id for requests and the private title in the header row.
        venue = getIntent().getParcelableExtra(Extras.VENUE);

        // A null query puts both the request and the adapter in popular mode.
        loadVenueBeverages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // beverage is null until a row is picked. Saving it lets onBeerSubtypeChoice still reach
        // the chosen drink if the screen is recreated while the dialog is open.
        outState.putParcelable(Extras.BEVERAGE, beverage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The list itself is not restored. onCreate reloads the popular beverages, and only the
        // pending beverage choice comes back from the bundle.
        beverage = savedInstanceState.getParcelable(Extras.BEVERAGE);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // The current intent is copied so its extras, including the venue, go back up to
        // VenueActivity.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, VenueActivity.class);
        return intent;
    }



    /////////////////////////////////////////////////////////////
    //  Action Bar
    /////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // searchView is assigned only here, so onQueryTextSubmit depends on the options menu
        // having been created.
        searchView = (SearchView)searchMenuItem.getActionView();

        searchView.setQueryHint(this.getString(R.string.checkin_drink_name_search_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(this);
        searchView.setOnCloseListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The load runs first, so this.query already holds the new query before any earlier
        // response can arrive and be compared.
        loadVenueBeverages(query);
        String titleFormat = getString(R.string.checkin_drink_name_beverage_search_results_title);
        // The title format is filled with the submitted query as its only argument.
        getSupportActionBar().setTitle(String.format(titleFormat, query));
        searchView.onActionViewCollapsed();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling; results load only on
        // submit.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_search) {
        }
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView carry out its default close behaviour.
        return false;
    }



    /////////////////////////////////////////////////////////////
    //  Beverage Lookup
    /////////////////////////////////////////////////////////////

    private void loadVenueBeverages(final String query) {

        // The progress indicator is turned off by requestComplete. A stale success returns before
        // requestComplete, leaving the indicator to the newer request's callback.
        setProgressBarIndeterminateVisibility(true);
        // The latest requested query is recorded here; the callback compares against it to detect
        // stale answers.
        this.query = query;

        String venueId;

        if (venue == null) {
            // With no venue, the literal id "private" is sent in place of a venue id.
            venueId = "private";
        } else {
            venueId =  venue.getVenueId();
        }

        // without a query, the popular beverages are requested
        elixrApi.venueBeverages(venueId,
                query == null,
                null,
                null,
                query,
                new ElixrCallback<BeverageList>() {

                    @Override
                    public void success(BeverageList beverageList, Response response) {
                        // TextUtils.equals treats two nulls as equal, so a popular answer still
                        // matches a popular request. For example, if "ipa" is submitted while the
                        // popular list is loading, this.query becomes "ipa", and the popular
                        // answer (query null) is dropped when it arrives.
                        if (!TextUtils.equals(query, DrinkNameActivity.this.query)) {
                            return;
                        }

                        // The query is set before the rows so that getCount, the row types and the
                        // Add Drink subtitle all reflect the same mode when the list redraws.
                        beverageListAdapter.setQuery(query);
                        beverageListAdapter.setBeverages(beverageList.getBeverages());
                        beverageListAdapter.notifyDataSetChanged();

                        requestComplete();
                    }

                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        // A parsed ApiError supplies the server's message. Otherwise a generic
                        // toast is chosen from the HTTP status code.
                        if (apiError != null) {
                            ToastUtil.makeToast(DrinkNameActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(DrinkNameActivity.this, statusCode);
                        }
                        requestComplete();
                    }

                    public void requestComplete() {
                        setProgressBarIndeterminateVisibility(false);
                    }
                });
    }



    /////////////////////////////////////////////////////////////
    //  List
    /////////////////////////////////////////////////////////////

    public static class HeaderRowHolder {
        @InjectView(R.id.header) TextView header;
        /**
         * The holder is created once per inflated row and stored as the row's tag, so the view
         * lookup is not repeated when the row is recycled.
         */
        public HeaderRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public static class LabelRowHolder {
        @InjectView(R.id.label) TextView label;
        @InjectView(R.id.subLabel) TextView subLabel;
        public LabelRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Row layout by mode. In popular mode, row 0 is a disabled header and rows 1 to n are the
     * beverages. In search mode, rows 0 to n-1 are the beverages and row n is the Add Drink row.
     * For example, 3 results for "ipa" give 4 rows, with positions 0 to 2 as beverages and
     * position 3 as Add Drink.
     */
    private class BeverageListAdapter extends BaseAdapter {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_LABEL = 1;
        private static final int TYPE_HIGHLIGHT = 2;

        private List<Beverage> beverages;
        /**
         * Set only after a successful load, so it describes the rows on screen rather than a
         * request still in flight.
         */
        private String query;

        public void setQuery(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }

        private LayoutInflater layoutInflater;

        private BeverageListAdapter(Context ctx) {
            layoutInflater = LayoutInflater.from(ctx);
        }

        public void setBeverages(List<Beverage> beverages) {
            this.beverages = beverages;
        }

        /**
         * The list is in Search mode or Popular mode?
         * @return true if in Popular mode, else false for Search mode
         */
        public boolean isPopularMode() {
            // An empty string counts as popular mode just like null.
            return TextUtils.isEmpty(query);
        }

        /**
         * @return number of items in list, including the header or the Add Drink row
         */
        @Override
        public int getCount() {

            if (beverages == null) {
                // results haven't loaded yet
                return isPopularMode() ? 0 : 1;
            }

            // The extra row is the header in popular mode or the Add Drink row in search mode. For
            // example, 5 popular beverages give 6 rows.
            return beverages.size() + 1;
        }

        public boolean isPopularHeaderRow(int position) {
            return isPopularMode() && position == 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabling the header row means the list never reports clicks on it, so onItemClick
            // never sees position 0 in popular mode.
            return !isPopularHeaderRow(position);
        }

        public boolean isAddDrinkRow(int position) {

            if (isPopularMode()) {
                return false;
            }

            // not loaded yet or nothing returned, show Add Drink CTA
            if (beverages == null && position == 0) {
                return true;
            }

            // The Add Drink row follows the last beverage; with 2 results it is position 2.
            if (position == beverages.size()) {
                // add drink row
                return true;
            }

            return false;
        }

        private int getListPosition(int position) {

            int index = position;

            // In popular mode, the header takes row 0, so positions shift down by one: position 1
            // maps to beverage index 0.
            if (isPopularMode()) {
                index = position - 1;
            }

            return index;
        }

        @Override
        public int getViewTypeCount() {
            // This count must stay above the largest type constant, which is TYPE_HIGHLIGHT = 2,
            // or the list's view recycling fails.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPopularHeaderRow(position)) {
                return TYPE_HEADER;
            }

            // Add Drink rows get their own type, so they reuse only row_highlight_label views.
            if (isAddDrinkRow(position)) {
                return TYPE_HIGHLIGHT;
            }

            return TYPE_LABEL;
        }

        @Override
        public Object getItem(int position) {

            // Rows that are not backed by a beverage return null; only beverage rows index into
            // the list.
            if (beverages == null || isPopularHeaderRow(position) || isAddDrinkRow(position)) {
                return null;
            }

            return beverages.get(getListPosition(position));
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id. Ids are not stable, because each load replaces the
            // whole list.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // Returning false matters because getItemId is just the position, so an id does not
            // follow a beverage when a load replaces the list.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The list hands back a recycled view only of the same view type, so the tag cast
            // below matches the holder class of that type.
            View rowView = convertView;
            int rowType = getItemViewType(position);

            if (rowType == TYPE_HEADER) {

                HeaderRowHolder holder;

                if (rowView == null) {
                    rowView = layoutInflater.inflate(R.layout.row_header, parent, false);
                    holder = new HeaderRowHolder(rowView);
                    rowView.setTag(holder);
                } else {
                    holder = (HeaderRowHolder)rowView.getTag();
                }

                String titleFormat;

                // An empty or not-yet-loaded list switches the header to the no-check-ins wording;
                // both formats take the venue name.
                if (beverages != null && (beverages.size() > 0)) {
                    titleFormat = getString(R.string.checkin_drink_name_popular_at);
                } else {
                    titleFormat = getString(R.string.checkin_drink_name_no_checkins);
                }

                String name;

                // Without a venue, the header names the private title in place of a venue name.
                if (venue == null) {
                    name = getString(R.string.checkin_venue_private_title);
                } else {
                    name = venue.getName();
                }

                holder.header.setText(String.format(titleFormat, name));

            } else if (rowType == TYPE_HIGHLIGHT) {
                // add drink row

                LabelRowHolder holder;

                if (rowView == null) {
                    rowView = layoutInflater.inflate(R.layout.row_highlight_label, parent, false);
                    holder = new LabelRowHolder(rowView);
                    rowView.setTag(holder);
                } else {
                    holder = (LabelRowHolder)rowView.getTag();
                }

                // The sub-label is made visible again, because a recycled row may have been
                // hidden.
                holder.subLabel.setVisibility(View.VISIBLE);
                holder.label.setText(R.string.checkin_drink_name_add_drink);
                String subLabelFormat = getString(R.string.checkin_drink_name_add_drink_subtitle);
                // The subtitle includes the shown query, which is the name the new drink will be
                // given.
                holder.subLabel.setText(String.format(subLabelFormat, query));

            } else if (rowType == TYPE_LABEL) {

                LabelRowHolder holder;

                if (rowView == null) {
                    rowView = layoutInflater.inflate(R.layout.row_label, parent, false);
                    holder = new LabelRowHolder(rowView);
                    rowView.setTag(holder);
                } else {
                    holder = (LabelRowHolder)rowView.getTag();
                }

                // A recycled label row may have had its sub-label hidden by a beverage with no
                // style and no bottler, so visibility is reset before filling the row.
                holder.subLabel.setVisibility(View.VISIBLE);

                if (isAddDrinkRow(position)) {

                    holder.label.setText(R.string.checkin_drink_name_add_drink);
                    String subLabelFormat = getString(R.string.checkin_drink_name_add_drink_subtitle);
                    holder.subLabel.setText(String.format(subLabelFormat, query));

                } else {

                    // Rows of this type are beverage rows, so getItem returns a beverage here.
                    Beverage beverage = (Beverage)getItem(position);

                    holder.label.setText(beverage.getName());
                    String subLabelFormat = getString(R.string.checkin_drink_name_beverage_subtitle);

                    Style style = beverage.getStyle();
                    Bottler bottler = beverage.getBottler();

                    // With both style and bottler, the format is filled in that order. With only
                    // one, its name is shown alone. With neither, the sub-label is cleared and
                    // hidden.
                    if (style != null && bottler!= null) {

                        holder.subLabel.setText(String.format(subLabelFormat,
                                style.getName(),
                                bottler.getName()));

                    } else {

                        if (style != null) {
                            holder.subLabel.setText(style.getName());

                        } else if (bottler != null) {
                            holder.subLabel.setText(bottler.getName());

                        } else {
                            // neither available!
                            holder.subLabel.setText("");
                            holder.subLabel.setVisibility(View.GONE);
                        }
                    }
                }
            }

            return rowView;
        }
    }



    /////////////////////////////////////////////////////////////
    //  On Item Click
    /////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The Add Drink row exists only in search mode, so the adapter's query is non-empty
        // whenever this branch runs.
        if (beverageListAdapter.isAddDrinkRow(position)) {

            // The name comes from the query of the results on screen, not from whatever text is
            // currently in the SearchView.
            String beverageName = beverageListAdapter.getQuery();

            Intent intent = buildNextIntent(DrinkTypeActivity.class);
            intent.putExtra(Extras.BEVERAGE_NAME, beverageName);
            startActivity(intent);

        } else {

            // The choice is stored in a field rather than a local so onBeerSubtypeChoice, which
            // may run after recreation, can still reach it.
            beverage = (Beverage)beverageListAdapter.getItem(position);

            if (beverage.isBeer()) {
                // The dialog reports back through onBeerSubtypeChoice, which this activity
                // implements.
                DialogFragment bottleCanChoiceDialog = new BeerSubtypeDialogFragment();
                bottleCanChoiceDialog.show(
                        getSupportFragmentManager(),
                        "BeerSubtypeDialogFragment");
            } else {
                goToPostCheckInView(beverage, null);
            }

        }
    }

    @Override
    public void onBeerSubtypeChoice(BeverageSubtype choice) {
        // This relies on beverage being set by onItemClick or restored from saved state.
        goToPostCheckInView(beverage, choice);
    }



    /////////////////////////////////////////////////////////////
    //  Navigation Helper
    /////////////////////////////////////////////////////////////

    private Intent buildNextIntent(Class<?> nextPage) {
        // Every next screen gets this intent's data and all its extras, so details such as the
        // venue travel through each check-in step.
        Intent intent = new Intent(this, nextPage);
        intent.setData(getIntent().getData());
        Bundle incoming  = getIntent().getExtras();
        if (incoming != null) {
            intent.putExtras(incoming);
        }
        return intent;
    }

    private void goToPostCheckInView(Beverage beverage,
                                     BeverageSubtype beverageSubtype) {
        Intent intent = buildNextIntent(PostCheckInActivity.class);
        // The subtype extra is added only when the beer dialog supplied one; other drinks go on
        // without it.
        intent.putExtra(Extras.BEVERAGE, beverage);

        if (beverageSubtype != null) {
            // The cast selects the Parcelable overload of putExtra.
            intent.putExtra(Extras.BEVERAGE_SUBTYPE, (Parcelable) beverageSubtype);
        }

        startActivity(intent);
    }



}
