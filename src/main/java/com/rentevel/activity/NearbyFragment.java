/*
 * Shows venues near the device's last known location, both as a list and as pins on a map. onStart
 * connects a Play Services location client. Once it connects, the fix centres the map and is sent
 * to ElixrApi.discoverVenues, and the answer fills the list adapter and, when the map exists, the
 * markers. Tapping a row or a marker's info window opens VenueDetailActivity with that venue.
 * location, venues and markerVenueMap are shared between the callbacks and the adapter, and the
 * MapView gets its lifecycle calls forwarded by hand.
 */
package com.rentevel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.detail.VenueDetailActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Venue;
import com.rentevel.api.model.VenueList;
import com.rentevel.util.ToastUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class NearbyFragment extends BaseFragment implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Request code for both the resolution intent and the error dialog in onConnectionFailed.
	 */
	private static final int REQUEST_CONNECTION_RESOLUTION = 1000;
	/**
	 * Passed unchanged as the radius string in every discoverVenues call.
	 */
	private static final String RADIUS = "25";
	/**
	 * Miles per meter, so 1000 m gives 1000 × 0.000621371 ≈ 0.62 miles in a row's distance label.
	 */
	private static final float METERS_TO_MILES = 0.000621371f;

	@Inject public ElixrApi elixrApi;

	@InjectView(R.id.map) public MapView mapView;
	@InjectView(R.id.list_view) public ListView listView;

	/**
	 * Set in onConnected and refreshLocation, and read by loadNearbyVenues and by each row's
	 * distance.
	 */
	private Location location;
	/**
	 * Stays null when MapsInitializer throws; refreshLocation and loadNearbyVenues check for that
	 * before use.
	 */
	private GoogleMap map;
	private LocationClient locationClient;
	private VenueListAdapter venueListAdapter;
	private List<Venue> venues;
	/**
	 * Maps each pin back to its venue for onInfoWindowClick; it is rebuilt on each loadMap and is
	 * null until the first one.
	 */
	private Map<Marker, Venue> markerVenueMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment serves as both connection and failure listener, and the client is only
		// connected in onStart.
		locationClient = new LocationClient(getActivity(), this, this);
		venueListAdapter = new VenueListAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearby, container, false);
		// Must run before listView and mapView are touched, since it is what fills them.
		ButterKnife.inject(this, view);

		listView.setAdapter(venueListAdapter);

		// MapView needs its own lifecycle calls, starting with onCreate before getMap; the
		// overrides below forward the rest.
		mapView.onCreate(savedInstanceState);

		// If Play Services is unavailable, map stays null and initMap is skipped. refreshLocation,
		// loadNearbyVenues and its answer check for that.
		try {
			MapsInitializer.initialize(getActivity());
			map = mapView.getMap();
			initMap();
		} catch (GooglePlayServicesNotAvailableException e) {
			Timber.e(e, "Could not initialize maps");
		}

		return view;
	}

	@Override
	public void onResume() {
		// mapView is null after onDestroyView's reset, hence the null checks in these forwarders.
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Comes after mapView.onDestroy, because reset nulls mapView.
		ButterKnife.reset(this);
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		if (mapView != null) {
			mapView.onSaveInstanceState(bundle);
		}
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onLowMemory() {
		if (mapView != null) {
			mapView.onLowMemory();
		}
		super.onLowMemory();
	}

	private void initMap() {
		map.setMyLocationEnabled(true);
		UiSettings uiSettings = map.getUiSettings();
		// All gestures are switched off first, and then only scrolling and zooming are turned back
		// on.
		uiSettings.setAllGesturesEnabled(false);
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		// Info-window taps go to onInfoWindowClick, which finds the venue through markerVenueMap.
		map.setOnInfoWindowClickListener(this);
	}

	/**
	 * Empties the list and pins before asking for a new fix. If the client isn't connected or has
	 * no last location, the list stays empty until a later onConnected loads it.
	 */
	public void refreshLocation() {
		venues = null;
		venueListAdapter.setVenues(null);
		venueListAdapter.notifyDataSetChanged();
		if (map != null) {
			map.clear();
		}
		if (locationClient.isConnected()) {
			location = locationClient.getLastLocation();
			if (location != null) {
				loadNearbyVenues();
			}
		}
	}

	private void loadMap() {
		// Sized to the venue count, so venues must be non-null, as it is after a successful
		// answer.
		markerVenueMap = new HashMap<Marker, Venue>(venues.size());
		for (Venue venue : venues) {
			LatLng latLng = venue.getLatLng();
			String subLabel = venue.getShortSnippet();
			// Same test as the red sub-label in the adapter: a snippet equal to the short
			// description gets the special pin.
			boolean isSpecial = subLabel != null && subLabel.equals(venue.getShortDescription());
			Marker marker = map.addMarker(new MarkerOptions().position(latLng).title(venue.getName())
					.snippet(subLabel)
					.icon(BitmapDescriptorFactory.fromResource(isSpecial ? R.drawable.map_pin_special
							: R.drawable.map_pin)));
			markerVenueMap.put(marker, venue);
		}
	}

	private void loadNearbyVenues() {
		if (location != null) {
			// Zoom 13 centred on the fix; the camera moves before the request, so the map
			// recentres even if the call fails.
			CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
					location.getLongitude()), 13);
			if (map != null) {
				map.moveCamera(cameraPosition);
			}
			// Longitude goes first, then latitude, both as decimal strings from Double.toString.
			elixrApi.discoverVenues(Double.toString(location.getLongitude()), Double.toString(location.getLatitude()),
					RADIUS, new ElixrCallback<VenueList>() {
						@Override
						public void success(VenueList venueList, Response response) {
							// The adapter keeps this same list reference as the fragment field.
							venues = venueList.getVenues();
							venueListAdapter.setVenues(venues);
							venueListAdapter.notifyDataSetChanged();
							if (map != null) {
								loadMap();
							}
						}

						@Override
						public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
							// Shows the ApiError's own message when there is one, and otherwise a
							// toast chosen by status code.
							if (apiError != null) {
								ToastUtil.makeToast(getActivity(), apiError.getError(), Toast.LENGTH_SHORT).show();
							} else {
								ToastUtil.showErrorToast(getActivity(), statusCode);
							}
						}
					});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Timber.d("connection location client");
		// Leads to onConnected or onConnectionFailed; because onStop disconnects, each restart
		// loads venues again in onConnected.
		locationClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		Timber.d("onStop: location client disconnecting");
		locationClient.disconnect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		Timber.d("location client connected");
		// getLastLocation can be null when no fix is known, and then nothing is loaded here.
		location = locationClient.getLastLocation();
		if (location != null) {
			loadNearbyVenues();
		}
	}

	@Override
	public void onDisconnected() {
		Timber.d("location client disconnected");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Timber.d("location client connection failed: %s", connectionResult.toString());
		// A resolvable failure starts the Play Services resolution in the host activity.
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(getActivity(), REQUEST_CONNECTION_RESOLUTION);
			} catch (IntentSender.SendIntentException e) {
				Timber.e(e, "error starting connection resolution");
			}
		} else {
			// Without a resolution, the Play Services error dialog for this error code is shown
			// instead; there is none (null) for an error the user cannot resolve.
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), getActivity(),
					REQUEST_CONNECTION_RESOLUTION);
			if (errorDialog != null) {
				errorDialog.show();
			}
		}
	}

	@OnItemClick(R.id.list_view) public void onItemClick(int position) {
		// Positions index the adapter's current list, which is empty after refreshLocation clears
		// it.
		Venue venue = (Venue) venueListAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), VenueDetailActivity.class);
		intent.putExtra(Extras.VENUE, venue);
		startActivity(intent);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Looks the marker up in the map from the latest loadMap; hideInfoWindow runs even when no
		// venue matches.
		Venue venue = markerVenueMap.get(marker);
		marker.hideInfoWindow();
		if (venue != null) {
			Intent intent = new Intent(getActivity(), VenueDetailActivity.class);
			intent.putExtra(Extras.VENUE, venue);
			startActivity(intent);
		}
	}

	/**
	 * Holds one row's views; it is created once per inflated row and stored as that row's tag for
	 * reuse.
	 */
	public static class VenueRowHolder {
		@InjectView(R.id.label) TextView nameTextView;
		@InjectView(R.id.subLabel) TextView subLabelTextView;
		@InjectView(R.id.distance) TextView distanceTextView;

		public VenueRowHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Inner class, so getView can read the fragment's current location for each row's distance.
	 */
	public class VenueListAdapter extends BaseAdapter {

		private List<Venue> venues;
		private LayoutInflater layoutInflater;
		private String distanceFormatString;
		private int subLabelTextColorHighlight;
		private int subLabelTextColorDefault;

		public VenueListAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
			distanceFormatString = context.getString(R.string.nearby_distance_miles);
			subLabelTextColorHighlight = context.getResources().getColor(R.color.red);
			subLabelTextColorDefault = context.getResources().getColor(R.color.dark_grey);
		}

		public void setVenues(List<Venue> venues) {
			this.venues = venues;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which is how refreshLocation clears the rows.
			return venues == null ? 0 : venues.size();
		}

		@Override
		public Object getItem(int position) {
			return venues.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, and hasStableIds is false because the whole list can
			// be replaced.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			VenueRowHolder holder;
			// New rows inflate row_venue and keep their holder as the tag; recycled rows reuse
			// that holder and skip the lookups.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.row_venue, parent, false);
				holder = new VenueRowHolder(view);
				view.setTag(holder);

			} else {
				holder = (VenueRowHolder) view.getTag();
			}

			Venue venue = (Venue) getItem(position);
			holder.nameTextView.setText(venue.getName());

			String subLabel = venue.getShortSnippet();
			// The colour is set on every call, so a recycled row never keeps an earlier row's
			// highlight.
			if (subLabel != null && subLabel.equals(venue.getShortDescription())) {
				holder.subLabelTextView.setTextColor(subLabelTextColorHighlight);
			} else {
				holder.subLabelTextView.setTextColor(subLabelTextColorDefault);
			}
			holder.subLabelTextView.setText(venue.getShortSnippet());

			// distanceTo gives meters from the current fix, for example 1609 m × 0.000621371 ≈
			// 1.0, formatted with the nearby_distance_miles string.
			float distanceInMeters = location.distanceTo(venue.getLocation());
			float distanceInMiles = distanceInMeters * METERS_TO_MILES;
			holder.distanceTextView.setText(String.format(distanceFormatString, distanceInMiles));

			return view;
		}
	}
}
