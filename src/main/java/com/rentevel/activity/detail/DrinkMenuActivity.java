/*
 * Shows one venue's menu for one beverage type, read from the Intent's Parcelable venue and its
 * action string, and opens a detail screen for a tapped beverage. onCreate titles the action bar
 * with the type and hooks up a list adapter. Pages of 20 items are fetched through elixrApi each
 * time the adapter calls loadMore. Each successful page is kept in menuItemList, which supplies
 * the next offset and detects stale answers before the adapter appends the page. Beer menus split
 * draft items from bottles and cans under two headers; other types are listed flat.
 */
package com.rentevel.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.BeverageType;
import com.rentevel.api.model.MenuItem;
import com.rentevel.api.model.MenuItemList;
import com.rentevel.api.model.Venue;
import com.rentevel.ui.list.CheckInRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists out a specific drink type's menu for a venue.
 */
public class DrinkMenuActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, BaseListViewRowAdapter.LoadMoreListener {

    /**
     * Marks beverage rows so that onItemClick can tell them apart from header rows, which use
     * ROW_HEADER.
     */
    private static final int ROW_BEVERAGE = 1;

    /**
     * Callers set one of these as the Intent action; only ACTION_BEER switches the list to the
     * sectioned draft and bottles/cans layout.
     */
    public static final String ACTION_BEER = BeverageType.BEER.getValue();
    public static final String ACTION_WINE = BeverageType.WINE.getValue();
    public static final String ACTION_COCKTAIL = BeverageType.COCKTAIL.getValue();
    public static final String ACTION_SPIRITS = BeverageType.SPIRITS.getValue();

    /**
     * Set by the inject adapter; it must be present before loadMenu runs.
     */
    @Inject public ElixrApi elixrApi;

    @InjectView(R.id.list) public ListView listView;

    private Venue venue;
    /**
     * Last page received; while it is null, loadMenu starts at offset 0.
     */
    private MenuItemList menuItemList;
    /**
     * The Intent action, used both as the API type filter and as the title argument.
     */
    private String type;
    private DrinkMenuListAdapter drinkMenuListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        // Must follow setContentView so that R.id.list exists; otherwise the view injector throws
        // IllegalStateException.
        ButterKnife.inject(this);

        venue = getIntent().getParcelableExtra(Extras.VENUE);
        type = getIntent().getAction();

        getSupportActionBar().setTitle(String.format(getString(R.string.drink_menu_label), type));

        // Calling equals on the constant means a missing action gives a non-beer adapter instead
        // of a NullPointerException.
        drinkMenuListAdapter = new DrinkMenuListAdapter(this, ACTION_BEER.equals(type));

        listView.setAdapter(drinkMenuListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the listView reference before the activity is torn down.
        ButterKnife.reset(this);

        super.onDestroy();
    }

    private void loadMenu() {
        int offset = 0;
        final MenuItemList previousMenuItemList = menuItemList;

        // The first page starts at offset 0; later pages continue from the offset the last
        // response reported. An answer is dropped when another page came in since it was asked
        // for.
        if(menuItemList != null) {
            offset = menuItemList.getMeta().getNextOffset();
        }

        // The callback runs later, so previousMenuItemList is captured now and lets success
        // compare it with the field as it stands then.
        elixrApi.venueMenuItems(venue.getVenueId(), type, null, null, 20, offset, new ElixrCallback<MenuItemList>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int httpStatus) {
                // A message from the API is preferred; otherwise a toast is picked from the HTTP
                // status. menuItemList is left unchanged, so the next loadMore asks for the same
                // offset again.
                if(apiError != null) {
                    ToastUtil.makeToast(DrinkMenuActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(DrinkMenuActivity.this, httpStatus);
                }
            }

            @Override
            public void success(MenuItemList menuItems, Response response) {
                // This compares references: any page stored since the request makes this answer
                // stale.
                if(previousMenuItemList != menuItemList) {
                    return;
                }
                DrinkMenuActivity.this.menuItemList = menuItems;

                // Without a next link, load-more is switched off so the adapter stops asking for
                // pages.
                if(menuItems.getMeta().getNext() == null) {
                    drinkMenuListAdapter.setLoadMore(false);
                }

                drinkMenuListAdapter.update(menuItems);
                drinkMenuListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadMore() {
        loadMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListViewRow row = (ListViewRow)drinkMenuListAdapter.getItem(position);

        // Header rows carry ROW_HEADER, so tapping them does nothing.
        if(row.getRowId() == ROW_BEVERAGE) {
            Beverage beverage = (Beverage)row.getTag();
            Intent i = new Intent(this, DrinkDetailActivity.class);
            i.putExtra(Extras.BEVERAGE, beverage);
            startActivity(i);
        }
    }

    /**
     * Based on BeverageType, this handles all the row display types for a venue's drink menu.
     */
    private class DrinkMenuListAdapter extends BaseListViewRowAdapter {
        /**
         * Index for the next draft row, just below the draft header at 0. Example: the first draft
         * inserts the header at 0 and the row at 1, and the second draft goes to 2.
         */
        private int onTapPosition = 1;  // Keep track of insert position for on tap beers
        /**
         * Ensures that the bottles/cans header is appended only once, across all pages.
         */
        private boolean otherHeader = false;
        private boolean beer;

        public DrinkMenuListAdapter(Context context, boolean beer) {
            super(context);

            this.beer = beer;

            // Load-more starts enabled; success turns it off once the API reports no next page.
            setLoadMore(true);
            resetRows();
        }

        @Override
        public void onClick(View view) {
            // Do nothing
        }

        /**
         * Turns each menu item into a CheckInRow tagged with its Beverage. Rating text is shown
         * only when the beverage has a rating.
         */
        public void update(MenuItemList menuItemList) {
            if(beer) {
                for (MenuItem menuItem : menuItemList.getMenuItems()) {
                    Beverage beverage = menuItem.getBeverage();
                    String rating = null;

                    if (beverage.hasRating()) {
                        rating = getString(RatingUtil.getRatingDisplayResource(beverage.getRating()));
                    }

                    ListViewRow row = new CheckInRow(ROW_BEVERAGE, null, beverage.getName(),
                            beverage.getStyleDetail(context, true), rating);
                    row.setTag(beverage);

                    // If on tap show those first
                    if (menuItem.getBeverageSubtype() == BeverageSubtype.DRAFT) {
                        // onTapPosition is 1 only before the first draft row, so the draft header
                        // is added once.
                        if (onTapPosition == 1) {
                            addOnTapHeader();
                        }
                        insertRow(onTapPosition, row);

                        onTapPosition++;
                    } else { // Bottle or can
                        if(!otherHeader) {
                            addOtherHeader();
                            otherHeader = true;
                        }

                        addRow(row);
                    }
                }
            } else { // Non-beer menus
                // Non-beer items are appended in response order, with no headers.
                for (MenuItem menuItem : menuItemList.getMenuItems()) {
                    Beverage beverage = menuItem.getBeverage();
                    String rating = null;

                    if (beverage.hasRating()) {
                        rating = getString(RatingUtil.getRatingDisplayResource(beverage.getRating()));
                    }

                    ListViewRow row = new CheckInRow(ROW_BEVERAGE, null, beverage.getName(),
                            beverage.getStyleDetail(context, true), rating);
                    row.setTag(beverage);

                    addRow(row);
                }
            }
        }

        /**
         * Adds the draft header row.
         */
        private void addOnTapHeader() {
            // Placed at index 0 so that the draft section heads the list even if bottle rows came
            // first.
            insertRow(0, new HeaderRow(ROW_HEADER, getString(R.string.drink_menu_header_draft)));
        }

        /**
         * Adds the bottle/can header row.
         */
        private void addOtherHeader() {
            // Appended after whatever rows are already in the list; bottle and can rows from this
            // point on follow it.
            addRow(new HeaderRow(ROW_HEADER, getString(R.string.drink_menu_header_bottles_cans)));
        }
    }
}
