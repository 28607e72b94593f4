/*
 * Shows one kind of search result (drinks, members, makers, venues or check-ins) for a query
 * passed in the intent, as a paged list. The intent's row type picks the title, which API search
 * runs and which adapter rows are built. Each page is requested through loadMore. The matching
 * search method sends the query with a limit of 20 and the offset from the last page received. Its
 * callback stores the new page, appends rows and turns paging off when the page has no next link.
 * Tapping a row opens the detail screen for the object stored as that row's tag.
 */
package com.rentevel.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.detail.BottlerDetailActivity;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.activity.detail.DrinkDetailActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.activity.detail.VenueDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageList;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.BottlerList;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.api.model.Venue;
import com.rentevel.api.model.VenueList;
import com.rentevel.ui.list.DrinkIconRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.UserRow;
import com.rentevel.util.DateUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchListActivity extends BaseActivity implements BaseListViewRowAdapter.LoadMoreListener {

	/**
	 * Intent extra keys: EXTRA_QUERY holds the search text and EXTRA_TYPE one of the ROW_
	 * constants below.
	 */
	public static final String EXTRA_QUERY = "query";
	public static final String EXTRA_TYPE = "row_type";

	/**
	 * Page size sent with every search request.
	 */
	private static final int LIMIT = 20;

	private String query;
	/**
	 * Read once from the intent and 0 when absent, which matches no ROW_ constant, so then no
	 * title is set and loadMore starts no search.
	 */
	private int rowType;

	@InjectView(R.id.list)
	public ListView listView;

	@InjectView(android.R.id.empty)
	public TextView emptyTextView;

	@Inject
	public ElixrApi elixrApi;

	@Inject
	public Bus bus;

	/**
	 * Last page received for each kind; only the field matching rowType is ever set, and it stays
	 * null until the first page arrives.
	 */
	private BeverageList beverageList;
	private UserList userList;
	private BottlerList bottlerList;
	private VenueList venueList;
	private CheckInList checkInList;

	private SearchListAdapter searchListAdapter;

	/**
	 * Each constant is both a row id and a rowType value, so one number ties the intent type, the
	 * adapter rows and the click handling together.
	 */
	private static final int ROW_DRINK = 1;
	private static final int ROW_MEMBER = 2;
	private static final int ROW_VENUE = 3;
	private static final int ROW_CHECK_IN = 4;
	private static final int ROW_MAKER = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);
		// Views must be bound before the adapter and the empty view are set on them below.
		ButterKnife.inject(this);

		query = getIntent().getStringExtra(EXTRA_QUERY);
		rowType = getIntent().getIntExtra(EXTRA_TYPE, 0);

		// Needs rowType, so it runs after the intent has been read.
		setTitle();

		searchListAdapter = new SearchListAdapter(this);
		listView.setAdapter(searchListAdapter);

		emptyTextView.setText(R.string.search_list_empty);
		// The list shows this text in its place while the adapter reports no items.
		listView.setEmptyView(emptyTextView);

		// Registered here and unregistered in onDestroy, so the bus holds this activity only while
		// it exists.
		bus.register(this);
	}

	@Override
	protected void onDestroy() {
		bus.unregister(this);
		ButterKnife.reset(this);

		super.onDestroy();
	}

	private int getOffset() {
		// Takes the next offset from the first non-null page field in this order, or 0 before any
		// page has arrived. For example, if the first drinks page reports next offset 20, the next
		// drinks request sends 20.
		return (beverageList != null) ? beverageList.getMeta().getNextOffset()
				: (checkInList != null) ? checkInList.getMeta().getNextOffset()
				: (venueList != null) ? venueList.getMeta().getNextOffset()
				: (bottlerList != null) ? bottlerList.getMeta().getNextOffset()
				: (userList != null) ? userList.getMeta().getNextOffset()
				: 0
				;
	}

	private void searchMakers(String query) {
		// The page this request builds on, kept so success can tell whether another page was
		// stored in the meantime.
		final BottlerList previousBottlerList = bottlerList;
		elixrApi.bottlers(query, null, LIMIT, getOffset(), new ElixrCallback<BottlerList>() {
			@Override
			public void failure(ApiError apiError, RetrofitError error, int code) {
				// Error text from the API is shown as it is; otherwise the toast is chosen from
				// the status code.
				if (apiError != null) {
					ToastUtil.makeToast(SearchListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				}
				else {
					ToastUtil.showErrorToast(SearchListActivity.this, code);
				}
			}

			@Override
			public void success(BottlerList bottlerList, Response response) {
				// Example: two loadMore calls both send offset 20. The first answer stores its
				// page, and the second then finds the field changed and returns, so rows are not
				// added twice.
				if (previousBottlerList != SearchListActivity.this.bottlerList) {
					return;
				}
				SearchListActivity.this.bottlerList = bottlerList;
				// No next link marks the last page, so the adapter is told there is no more to
				// load.
				if (bottlerList.getMeta().getNext() == null) {
					searchListAdapter.setLoadMore(false);
				}
				// Rows are appended, not replaced, so the list grows page by page;
				// notifyDataSetChanged then redraws it.
				searchListAdapter.updateMakerRows(bottlerList);
				searchListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Same request, stale-answer check and paging flow as searchMakers, for member search.
	 */
	private void searchUsers(String query) {
		final UserList previousUserList = userList;
		elixrApi.searchUsers(query, LIMIT, getOffset(), new ElixrCallback<UserList>() {
			@Override
			public void failure(ApiError apiError, RetrofitError error, int code) {
				if (apiError != null) {
					ToastUtil.makeToast(SearchListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				}
				else {
					ToastUtil.showErrorToast(SearchListActivity.this, code);
				}
			}

			@Override
			public void success(UserList userList, Response response) {
				if (previousUserList != SearchListActivity.this.userList) {
					return;
				}
				SearchListActivity.this.userList = userList;
				if (userList.getMeta().getNext() == null) {
					searchListAdapter.setLoadMore(false);
				}
				searchListAdapter.updateUserRows(userList);
				searchListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Same flow as searchMakers, for venue search.
	 */
	private void searchVenues(String query) {
		final VenueList previousVenueList = venueList;
		elixrApi.searchVenues(query, LIMIT, getOffset(), new ElixrCallback<VenueList>() {
			@Override
			public void failure(ApiError apiError, RetrofitError error, int code) {
				if (apiError != null) {
					ToastUtil.makeToast(SearchListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				}
				else {
					ToastUtil.showErrorToast(SearchListActivity.this, code);
				}
			}

			@Override
			public void success(VenueList venueList, Response response) {
				if (previousVenueList != SearchListActivity.this.venueList) {
					return;
				}
				SearchListActivity.this.venueList = venueList;
				if (venueList.getMeta().getNext() == null) {
					searchListAdapter.setLoadMore(false);
				}
				searchListAdapter.updateVenueRows(venueList);
				searchListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Same flow as searchMakers, for check-in search.
	 */
	private void searchCheckIns(String query) {
		final CheckInList previousCheckInList = checkInList;
		elixrApi.checkInSearch(query, LIMIT, getOffset(), new ElixrCallback<CheckInList>() {
			@Override
			public void failure(ApiError apiError, RetrofitError error, int code) {
				if (apiError != null) {
					ToastUtil.makeToast(SearchListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				}
				else {
					ToastUtil.showErrorToast(SearchListActivity.this, code);
				}
			}

			@Override
			public void success(CheckInList checkInList, Response response) {
				if (previousCheckInList != SearchListActivity.this.checkInList) {
					return;
				}
				SearchListActivity.this.checkInList = checkInList;
				if (checkInList.getMeta().getNext() == null) {
					searchListAdapter.setLoadMore(false);
				}
				searchListAdapter.updateCheckInRows(checkInList);
				searchListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Same flow as searchMakers, for drink search.
	 */
	private void searchDrinks(String query) {
		final BeverageList previousBeverageList = beverageList;
		elixrApi.searchBeverages(query, LIMIT, getOffset(), new ElixrCallback<BeverageList>() {
			@Override
			public void failure(ApiError apiError, RetrofitError error, int code) {
				if (apiError != null) {
					ToastUtil.makeToast(SearchListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				}
				else {
					ToastUtil.showErrorToast(SearchListActivity.this, code);
				}
			}

			@Override
			public void success(BeverageList beverageList, Response response) {
				if (previousBeverageList != SearchListActivity.this.beverageList) {
					return;
				}
				SearchListActivity.this.beverageList = beverageList;
				if (beverageList.getMeta().getNext() == null) {
					searchListAdapter.setLoadMore(false);
				}
				searchListAdapter.updateDrinkRows(beverageList);
				searchListAdapter.notifyDataSetChanged();
			}
		});
	}

	@OnItemClick(R.id.list)
	public void onItemClicked(int position) {
		// The tag set by the adapter's update methods holds the API object, and the row id tells
		// which type to cast it to.
		ListViewRow row = (ListViewRow)searchListAdapter.getItem(position);
		int rowId = row.getRowId();
		// A row with no tag, or with an id matching none of these, does nothing when tapped.
		if (rowId == ROW_DRINK) {
			Beverage beverage = (Beverage)row.getTag();
			if (beverage != null) {
				// The tapped object goes to the detail screen under its Extras key.
				Intent intent = new Intent(this, DrinkDetailActivity.class);
				intent.putExtra(Extras.BEVERAGE, beverage);
				startActivity(intent);
			}
		}
		else if (rowId == ROW_MEMBER) {
			User user = (User)row.getTag();
			if (user != null) {
				Intent intent = new Intent(this, MemberDetailActivity.class);
				intent.putExtra(Extras.USER, user);
				startActivity(intent);
			}
		}
		else if (rowId == ROW_MAKER) {
			Bottler bottler = (Bottler)row.getTag();
			if (bottler != null) {
				Intent intent = new Intent(this, BottlerDetailActivity.class);
				intent.putExtra(Extras.BOTTLER, bottler);
				startActivity(intent);
			}
		}
		else if (rowId == ROW_VENUE) {
			Venue venue = (Venue)row.getTag();
			if (venue != null) {
				Intent intent = new Intent(this, VenueDetailActivity.class);
				intent.putExtra(Extras.VENUE, venue);
				startActivity(intent);
			}
		}
		else if (rowId == ROW_CHECK_IN) {
			CheckIn checkIn = (CheckIn)row.getTag();
			if (checkIn != null) {
				Intent intent = new Intent(this, CheckInDetailActivity.class);
				intent.putExtra(Extras.CHECK_IN, checkIn);
				startActivity(intent);
			}
		}
	}

	/**
	 * Called by the adapter when it wants another page. Each call sends the current getOffset(); an
	 * answer is dropped when another page came in since it was asked for.
	 */
	@Override
	public void loadMore() {
		// rowType never changes after onCreate, so every page on this screen comes from the same
		// search.
		if (rowType == ROW_DRINK) {
			searchDrinks(query);
		}
		else if (rowType == ROW_MEMBER) {
			searchUsers(query);
		}
		else if (rowType == ROW_MAKER) {
			searchMakers(query);
		}
		else if (rowType == ROW_VENUE) {
			searchVenues(query);
		}
		else if (rowType == ROW_CHECK_IN) {
			searchCheckIns(query);
		}
	}

	private void setTitle() {
		// An unknown rowType leaves the title unchanged.
		if (rowType == ROW_DRINK) {
			getSupportActionBar().setTitle(R.string.search_header_drinks);
		}
		else if (rowType == ROW_MEMBER) {
			getSupportActionBar().setTitle(R.string.search_header_users);
		}
		else if (rowType == ROW_MAKER) {
			getSupportActionBar().setTitle(R.string.search_header_makers);
		}
		else if (rowType == ROW_VENUE) {
			getSupportActionBar().setTitle(R.string.search_header_venues);
		}
		else if (rowType == ROW_CHECK_IN) {
			getSupportActionBar().setTitle(R.string.search_header_check_ins);
		}
	}

	/**
	 * Builds list rows from each kind of page; a search callback calls one update method per page
	 * and then notifyDataSetChanged.
	 */
	private class SearchListAdapter extends BaseListViewRowAdapter {

		public SearchListAdapter(Context context) {
			super(context);

			// onCreate starts no search, so every page, the first included, is requested through
			// loadMore; this flag is turned off once a page has no next link.
			setLoadMore(true);

			resetRows();
		}

		public void updateDrinkRows(BeverageList beverageList) {
			// A null page, a null list or an empty list adds no rows.
			if (beverageList != null && beverageList.getBeverages() != null && beverageList.getBeverages().size() > 0) {
				for (Beverage beverage : beverageList.getBeverages()) {
					String ratingString = null;
					// Rating text is built only when the drink has a rating; otherwise the row
					// gets null.
					if (beverage.hasRating()) {
						ratingString = SearchListActivity.this.getString(RatingUtil.getRatingDisplayResource(beverage.getRating()));
					}

					ListViewRow row = new DrinkIconRow(ROW_DRINK, beverage.getBeverageIcon(), beverage.getName(),
							beverage.getStyleDetail(context, true), ratingString);
					row.setTag(beverage);
					addRow(row);
				}
			}
		}

		public void updateUserRows(UserList userList) {
			if (userList != null && userList.getUsers() != null && userList.getUsers().size() > 0) {
				for (User user : userList.getUsers()) {
					// The username is shown with a leading "@", for example "@sam"; a user without avatar
					// images gets a null URL.
					ListViewRow row = new UserRow(ROW_MEMBER, (user.getAvatarImages() != null) ? user.getAvatarImages().getThumbnailUrl() : null, user.getName(), "@" + user.getUsername());
					row.setTag(user);
					addRow(row);
				}
			}
		}

		public void updateMakerRows(BottlerList bottlerList) {
			if (bottlerList != null && bottlerList.getBottlers() != null && bottlerList.getBottlers().size() > 0) {
				for (Bottler bottler : bottlerList.getBottlers()) {
					// Maker rows show only the name, with a null subtitle.
					ListViewRow row = new LabelRow(ROW_MAKER, bottler.getName(), null);
					row.setTag(bottler);
					addRow(row);
				}
			}
		}

		public void updateVenueRows(VenueList venueList) {
			if (venueList != null && venueList.getVenues() != null && venueList.getVenues().size() > 0) {
				for (Venue venue : venueList.getVenues()) {
					// Venue rows use the short snippet as their subtitle.
					ListViewRow row = new LabelRow(ROW_VENUE, venue.getName(), venue.getShortSnippet());
					row.setTag(venue);
					addRow(row);
				}
			}
		}

		public void updateCheckInRows(CheckInList checkInList) {
			if (checkInList != null && checkInList.getCheckIns() != null && checkInList.getCheckIns().size() > 0) {
				for (CheckIn checkIn : checkInList.getCheckIns()) {
					// The subtitle is the check-in date as a relative time span; the row takes
					// icon 0 and the drink's name as its title.
					String subtitle = DateUtil.getRelativeTimeSpan(checkIn.getDate());
					String ratingString = null;
					if (checkIn.hasRating()) {
						ratingString = SearchListActivity.this.getString(RatingUtil.getRatingDisplayResource(checkIn.getRating()));
					}

					ListViewRow row = new DrinkIconRow(ROW_CHECK_IN, 0, checkIn.getBeverage().getName(), subtitle,
							ratingString);
					row.setTag(checkIn);
					addRow(row);
				}
			}
		}
	}
}
