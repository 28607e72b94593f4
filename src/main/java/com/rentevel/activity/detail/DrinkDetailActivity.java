/*
 * Shows one beverage as a list made of a header, the user's last check-in or a to-do toggle,
 * nearby venues with the drink, and recent check-ins. onCreate draws the beverage from the intent
 * at once and then starts the loads for the full beverage and for its check-ins. A successful
 * beverage load starts the last-check-in load, and once the location client connects (in onStart)
 * and returns a last location, the nearby-venue load runs. Each callback stores its result in a
 * field and rebuilds every row from all four fields, so the loads may finish in any order. The
 * favorite and to-do toggles change the local beverage, post a bus event and start ElixrService
 * with the changed beverage.
 */
package com.rentevel.activity.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.Venue;
import com.rentevel.api.model.VenueList;
import com.rentevel.bus.FavoriteBeverageEvent;
import com.rentevel.bus.TodoBeverageEvent;
import com.rentevel.service.ElixrService;
import com.rentevel.ui.list.CheckInRow;
import com.rentevel.ui.list.DrinkHeaderRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.ToDoRow;
import com.rentevel.util.BlurTransformation;
import com.rentevel.util.DateUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class DrinkDetailActivity extends BaseActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	/**
	 * These ids are the row ids onItemClick switches on; a row with any other id, such as
	 * ROW_HEADER, does nothing when clicked.
	 */
	private static final int ROW_CHECK_IN = 1;
	private static final int ROW_TOGGLE_TODO = 2;
	private static final int ROW_MORE_CHECK_INS = 3;
	private static final int ROW_VENUE = 4;

	/**
	 * LIMIT caps both the check-in request and the venue request, and update adds the "more" row
	 * only when the total count exceeds it.
	 */
	private static final int LIMIT = 5;
	private static final int RADIUS = 25;

	/**
	 * The same request code goes to the resolution flow and to the error dialog.
	 */
	private static final int REQUEST_CONNECTION_RESOLUTION = 1000;

	@Inject public Bus bus;
	@Inject public ElixrApi elixrApi;

	/**
	 * The client is created in onCreate, connected in onStart and disconnected in onStop, and
	 * onConnected reads the last location from it.
	 */
	public LocationClient locationClient;

	@InjectView(R.id.list) public ListView listView;

	/**
	 * This starts as the intent's parcel and is replaced by the API result; the menu, the toggles
	 * and every load read it, so the intent must carry Extras.BEVERAGE or getBeverageId throws on
	 * null.
	 */
	private Beverage beverage;
	/**
	 * These stay null until their loads succeed, and update leaves out a section whose data is
	 * null.
	 */
	private CheckInList checkInList;
	private VenueList nearbyVenueList;
	/**
	 * A null value means not loaded yet, while a CheckIn with an empty id means the beverage was
	 * never checked in, which selects the to-do row.
	 */
	private CheckIn lastCheckIn;
	private Location location;

	private DrinkListAdapter drinkListAdapter;
	private MenuItem favoriteMenuItem;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);
		ButterKnife.inject(this);

		locationClient = new LocationClient(this, this, this);

		beverage = getIntent().getParcelableExtra(Extras.BEVERAGE);

		drinkListAdapter = new DrinkListAdapter(this);
		// The first update uses only the intent's beverage, with the other three still null, so
		// the header shows before any network reply.
		drinkListAdapter.update(beverage, checkInList, lastCheckIn, nearbyVenueList);
		listView.setAdapter(drinkListAdapter);

		// Only the beverage load hides the spinner again, on both success and failure; the other
		// loads leave it alone.
		setProgressBarIndeterminateVisibility(true);
		loadBeverage();
		loadBeverageCheckIns();
	}

	private void loadBeverage() {
		elixrApi.beverage(beverage.getBeverageId(), new ElixrCallback<Beverage>() {
			@Override public void failure(ApiError apiError, RetrofitError retrofitError, int status) {
				setProgressBarIndeterminateVisibility(false);
				// A parsed API error shows its own message; without one, a toast is chosen by the
				// HTTP status.
				if (apiError != null) {
					ToastUtil.makeToast(DrinkDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.showErrorToast(DrinkDetailActivity.this, status);
				}
			}
			
			@Override public void success(Beverage beverage, Response response) {
				setProgressBarIndeterminateVisibility(false);
				DrinkDetailActivity.this.beverage = beverage;
				// The last check-in id is only known from the full beverage, so that load starts
				// here. For an empty id, loadLastCheckIn updates the adapter at once, before the
				// update on the next line.
				loadLastCheckIn(beverage.getLastCheckInId());
				drinkListAdapter.update(beverage, checkInList, lastCheckIn, nearbyVenueList);
				drinkListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void loadBeverageCheckIns() {
		// LIMIT (5) check-ins are requested; the total in the reply's meta, not the size of this
		// list, later decides the "more" row.
		elixrApi.beverageCheckIns(beverage.getBeverageId(), null, LIMIT, 0, null, new ElixrCallback<CheckInList>() {
			@Override public void failure(ApiError apiError, RetrofitError retrofitError, int status) {
				if (apiError != null) {
					ToastUtil.makeToast(DrinkDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.showErrorToast(DrinkDetailActivity.this, status);
				}
			}

			@Override public void success(CheckInList checkInList, Response response) {
				DrinkDetailActivity.this.checkInList = checkInList;
				drinkListAdapter.update(beverage, checkInList, lastCheckIn, nearbyVenueList);
				drinkListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void loadNearbyVenues() {
		// This is only reached from onConnected once location is non-null; longitude is passed
		// before latitude.
		elixrApi.beverageVenues(beverage.getBeverageId(), location.getLongitude(), location.getLatitude(), RADIUS, LIMIT, new ElixrCallback<VenueList>() {
			@Override public void failure(ApiError apiError, RetrofitError retrofitError, int status) {
				if (apiError != null) {
					ToastUtil.makeToast(DrinkDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.showErrorToast(DrinkDetailActivity.this, status);
				}
			}

			@Override public void success(VenueList venueList, Response response) {
				DrinkDetailActivity.this.nearbyVenueList = venueList;
				drinkListAdapter.update(beverage, checkInList, lastCheckIn, nearbyVenueList);
				drinkListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void loadLastCheckIn(String checkInId) {
		// An empty or null id stores a blank CheckIn instead of leaving null, so update can tell
		// "never had" from "not loaded yet" and show the to-do row.
		if (TextUtils.isEmpty(checkInId)) {
			lastCheckIn = new CheckIn();
			drinkListAdapter.update(beverage, checkInList, lastCheckIn, nearbyVenueList);
			drinkListAdapter.notifyDataSetChanged();
		} else {
			elixrApi.checkIn(checkInId, new ElixrCallback<CheckIn>() {
				@Override public void failure(ApiError apiError, RetrofitError retrofitError, int status) {
					if (apiError != null) {
						ToastUtil.makeToast(DrinkDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
					} else {
						ToastUtil.showErrorToast(DrinkDetailActivity.this, status);
					}
				}

				@Override public void success(CheckIn checkIn, Response response) {
					DrinkDetailActivity.this.lastCheckIn = checkIn;
					drinkListAdapter.update(beverage, checkInList, lastCheckIn, nearbyVenueList);
					drinkListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override protected void onDestroy() {
		// The bound list view is cleared before the activity is torn down.
		ButterKnife.reset(this);
		super.onDestroy();
	}

	@Override public void onStart() {
		super.onStart();

		Timber.d("connection location client");
		// Each start reconnects, so each return to the screen runs onConnected and reloads nearby
		// venues.
		locationClient.connect();
	}

	@Override public void onStop() {
		super.onStop();

		Timber.d("onStop: location client disconnecting");
		locationClient.disconnect();
	}

	@Override public void onConnected(Bundle bundle) {
		Timber.d("location client connected");
		// getLastLocation can return null when no fix is known; then no venues are loaded and that
		// section stays hidden.
		location = locationClient.getLastLocation();
		if (location != null) {
			loadNearbyVenues();
		}
	}

	@Override public void onDisconnected() {
		Timber.d("location client disconnected");
	}

	/**
	 * A resolvable failure starts the Play services resolution flow. Otherwise a Play services
	 * error dialog is shown, when Play services give one (not for an error the user cannot resolve).
	 */
	@Override public void onConnectionFailed(ConnectionResult connectionResult) {
		Timber.d("location client connection failed: %s", connectionResult.toString());
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(this, REQUEST_CONNECTION_RESOLUTION);
			} catch (IntentSender.SendIntentException e) {
				// A failed launch is only logged, and no error dialog follows.
				Timber.e(e, "error starting connection resolution");
			}
		} else {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, REQUEST_CONNECTION_RESOLUTION);
			if (errorDialog != null) {
				errorDialog.show();
			}
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorite, menu);
		favoriteMenuItem = menu.findItem(R.id.action_favorite);
		// The icon follows whichever beverage is held when the menu is built, either the intent's
		// or the loaded one.
		favoriteMenuItem.setIcon(beverage.isFavorite() ? R.drawable.icon_favorite_selected : R.drawable.icon_favorite);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		if (item.getItemId() == R.id.action_favorite) {
			// The flag is flipped first, so the icon, the bus event and the service intent all
			// carry the new state.
			beverage.setFavorite(!beverage.isFavorite());
			item.setIcon(beverage.isFavorite() ? R.drawable.icon_favorite_selected : R.drawable.icon_favorite);
			bus.post(new FavoriteBeverageEvent(beverage));
			Intent intent = new Intent(ElixrService.ACTION_FAVORITE_BEVERAGE, null, this, ElixrService.class);
			intent.putExtra(Extras.BEVERAGE, beverage);
			startService(intent);
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@OnItemClick(R.id.list) public void onItemClick(int position) {
		// Positions refer to the rows built by the last update; the tag set there holds the
		// CheckIn or Venue of the clicked row.
		ListViewRow row = (ListViewRow) drinkListAdapter.getItem(position);
		int rowId = row.getRowId();
		if (rowId == ROW_CHECK_IN) {
			CheckIn checkIn = (CheckIn) row.getTag();
			Intent intent = new Intent(this, CheckInDetailActivity.class);
			intent.putExtra(Extras.CHECK_IN, checkIn);
			startActivity(intent);
		} else if (rowId == ROW_MORE_CHECK_INS) {
			Intent intent = new Intent(this, CheckInListActivity.class);
			intent.putExtra(Extras.BEVERAGE, beverage);
			startActivity(intent);
		} else if (rowId == ROW_VENUE) {
			Venue venue = (Venue) row.getTag();
			Intent intent = new Intent(this, VenueDetailActivity.class);
			intent.putExtra(Extras.VENUE, venue);
			startActivity(intent);
		} else if (rowId == ROW_TOGGLE_TODO) {
			beverage.setTodo(!beverage.isTodo());
			// The rows are rebuilt so that the to-do row's label and checked state follow the new
			// flag.
			drinkListAdapter.update(beverage, checkInList, lastCheckIn, nearbyVenueList);
			drinkListAdapter.notifyDataSetChanged();

			bus.post(new TodoBeverageEvent(beverage));
			Intent intent = new Intent(ElixrService.ACTION_TODO_BEVERAGE, null, this, ElixrService.class);
			intent.putExtra(Extras.BEVERAGE, beverage);
			startService(intent);
		}
	}

	/**
	 * update clears and rebuilds all rows on every call, always in the order header, last check-in
	 * or to-do row, venues, check-ins, then the "more" row.
	 */
	private class DrinkListAdapter extends BaseListViewRowAdapter {
		public DrinkListAdapter(Context context) {
			super(context);
		}

		public void update(Beverage beverage, CheckInList checkInList, CheckIn lastCheckIn, VenueList nearbyVenuesList) {
			resetRows();

			Bottler bottler = beverage.getBottler();
			String bottlerName = (bottler != null ? bottler.getName() : null);
			int ratingImageResourceId = RatingUtil.getDrinkRatingDisplayImageResource(beverage.getRating());
			Images backgroundImages = beverage.getBackgroundImages();
			String backgroundImageUrl = (backgroundImages == null ? null : backgroundImages.getFullUrl());
			String styleName = beverage.getStyleDetail(context, false);
			// The style is dropped when it equals the bottler name, so the header does not show
			// the same text twice.
			if (bottlerName != null && styleName.equals(bottlerName)) {
				styleName = null;
			}
			addRow(new DrinkHeaderRow(ROW_HEADER, ratingImageResourceId, beverage.getName(), styleName, bottlerName, R.drawable.background_default, backgroundImageUrl));

			// A null lastCheckIn adds no row at all, and a blank id gives the to-do row.
			if (lastCheckIn != null) {
				if (TextUtils.isEmpty(lastCheckIn.getCheckInId())) {
					addRow(new ToDoRow(ROW_TOGGLE_TODO, beverage.isTodo() ? getString(R.string.drink_detail_never_had_remove_todo) : getString(R.string.drink_detail_never_had_sub_label), beverage.isTodo()));
				} else {
					String dateLabel = DateUtil.getRelativeTimeSpan(lastCheckIn.getDate());
					Venue venue = lastCheckIn.getVenue();
					String venueName = (venue != null ? venue.getName() : getString(R.string.checkin_venue_private_title));
					String label = String.format(getString(R.string.drink_detail_last_check_in_label), dateLabel, venueName);
					SpannableString subLabel = null;
					if (lastCheckIn.hasRating()) {
						subLabel = new SpannableString(getString(R.string.drink_detail_last_check_in_sub_label, getString(RatingUtil.getRatingDisplayResource(lastCheckIn.getRating()))));
						int length = subLabel.length();
						// The span styles only the last character of the sub-label; for a
						// 20-character string it covers [19, 20).
						subLabel.setSpan(new TextAppearanceSpan(context, R.style.rating_sub_label), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					ListViewRow listViewRow = new LabelRow(ROW_CHECK_IN, label, subLabel);
					listViewRow.setTag(lastCheckIn);
					addRow(listViewRow);
				}
			}

			// The nearby section and its header appear only when at least one venue came back.
			if (nearbyVenuesList != null && nearbyVenuesList.getVenues().size() > 0) {
				addRow(new HeaderRow(ROW_HEADER, getString(R.string.drink_detail_header_nearby)));

				for (Venue venue : nearbyVenuesList.getVenues()) {
					String label = venue.getName();
					String subLabel = venue.getShortSnippet();
					LabelRow row = new LabelRow(ROW_VENUE, label, subLabel);
					// The sub-label is highlighted when the snippet is exactly the venue's short
					// description.
					row.setHighlightSubLabel(subLabel.equals(venue.getShortDescription()));
					row.setTag(venue);
					addRow(row);
				}
			}

			if (checkInList != null && checkInList.getCheckIns().size() > 0) {
				// The header shows the total from meta, which can be larger than the number of
				// check-ins listed.
				String label = String.format(getString(R.string.drink_detail_header_check_ins), checkInList.getMeta().getTotalCount());
				addRow(new HeaderRow(ROW_HEADER, label));
				for (CheckIn checkIn : checkInList.getCheckIns()) {
					// A user without avatar images gets a null URL.
					String thumbnailImageUrl = (checkIn.getUser().getAvatarImages() != null) ? checkIn.getUser().getAvatarImages().getThumbnailUrl() : null;
					Venue venue = checkIn.getVenue();
					String venueName = (venue != null ? venue.getName() : getString(R.string.checkin_venue_private_title));
					// Usernames are shown with an "@" prefix.
					String username = "@" + checkIn.getUser().getUsername();
					String rating = null;
					// Check-ins without a rating pass a null rating to the row.
					if (checkIn.hasRating()) {
						rating = getString(RatingUtil.getRatingDisplayResource(checkIn.getRating()));
					}
					ListViewRow row = new CheckInRow(ROW_CHECK_IN, thumbnailImageUrl, venueName, username, rating);
					row.setTag(checkIn);
					addRow(row);
				}

				// For example, a total of 12 with LIMIT 5 adds the "more" row, while a total of 5
				// does not.
				if (checkInList.getMeta().getTotalCount() > LIMIT) {
					addRow(new LabelRow(ROW_MORE_CHECK_INS, getString(R.string.drink_detail_check_ins_more), true));
				}
			}
		}

		@Override public void onClick(View v) {
			
		}
		
		/**
		 * Only the drink header row is drawn here; every other row type falls through to the base
		 * adapter.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (viewTypes.get(getItemViewType(position)) == R.layout.row_drink_header) {
				DrinkHeaderRow row = (DrinkHeaderRow) getItem(position);
				DrinkHeaderRow.DrinkHeaderRowHolder holder = null;
				// A recycled view is reused with the holder stored in its tag; the cast is valid
				// because views are recycled per view type.
				if (convertView == null) {
					view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
					holder = new DrinkHeaderRow.DrinkHeaderRowHolder(view);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (DrinkHeaderRow.DrinkHeaderRowHolder) view.getTag();
				}

				// Without a URL the default background is set directly; with one, Picasso shows
				// that default as a placeholder and then the blurred image.
				if (row.getBackgroundImageUrl() == null) {
					holder.backgroundImageView.setImageResource(row.getDefaultBackgroundImageResourceId());
				} else {
					picasso.load(row.getBackgroundImageUrl())
						.placeholder(row.getDefaultBackgroundImageResourceId())
						.transform(new BlurTransformation())
						.into(holder.backgroundImageView);
				}

				int ratingImageId = row.getRatingImageResourceId();
				// A resource id of 0 means there is no rating image, so the view is hidden.
				if (ratingImageId == 0) {
					// Visibility is set on both branches because a recycled view may carry the
					// other state.
					holder.ratingImageView.setVisibility(View.GONE);
				} else {
					holder.ratingImageView.setVisibility(View.VISIBLE);
					holder.ratingImageView.setImageResource(ratingImageId);
				}
				holder.drinkNameTextView.setText(row.getDrinkName());
				// The listener is attached on every bind, even while the bottler text is hidden.
				holder.bottlerNameTextView.setOnClickListener(bottlerOnClickListener);
				if (TextUtils.isEmpty(row.getBottlerName())) {
					holder.bottlerNameTextView.setVisibility(View.GONE);
				} else {
					holder.bottlerNameTextView.setVisibility(View.VISIBLE);
					holder.bottlerNameTextView.setText(row.getBottlerName());
				}
				if (TextUtils.isEmpty(row.getStyleName())) {
					holder.styleNameTextView.setVisibility(View.GONE);
				} else {
					holder.styleNameTextView.setVisibility(View.VISIBLE);
					holder.styleNameTextView.setText(row.getStyleName());
				}
			} else {
				view = super.getView(position, convertView, parent);
			}
			return view;
		}
	}

	private View.OnClickListener bottlerOnClickListener = new View.OnClickListener() {
		@Override public void onClick(View view) {
			// The bottler is read at click time, so the latest loaded beverage is used, and a
			// click does nothing when there is no bottler.
			Bottler bottler = beverage.getBottler();
			if (bottler != null) {
				Intent intent = new Intent(DrinkDetailActivity.this, BottlerDetailActivity.class);
				intent.putExtra(Extras.BOTTLER, bottler);
				startActivity(intent);
			}
		}
	};
}
