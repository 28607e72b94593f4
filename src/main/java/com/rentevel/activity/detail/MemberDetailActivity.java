/*
 * Shows one member's profile as a list: a header row, count rows, and a notify switch, built by
 * the inner MemberListAdapter from the User held in the user field. onCreate takes the User from
 * the intent and refreshes it by id, or, with only a username, builds a placeholder and finds the
 * member by search. Each successful load replaces the user field, refreshes the follow menu item
 * and rebuilds the adapter rows. The follow menu item flips the local relationship and hands the
 * change to ElixrService. Row clicks open the check-in, follower or following lists for the same
 * user.
 */
package com.rentevel.activity.detail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.MemberListActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.RelationshipType;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.service.ElixrService;
import com.rentevel.ui.list.AccountHeaderRow;
import com.rentevel.ui.list.CountRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.SwitchRow;
import com.rentevel.util.BlurTransformation;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class MemberDetailActivity extends BaseActivity {

	@InjectView(R.id.list) public ListView listView;

	@Inject public ElixrApi elixrApi;

	/**
	 * Replaced whenever a load succeeds, so row clicks and the follow action always use the most
	 * recently loaded member.
	 */
	private User user;
	private MemberListAdapter memberListAdapter;
	/**
	 * Null until onCreateOptionsMenu runs; the load callbacks may finish before or after that,
	 * which is why updateFollowMenuItem checks it.
	 */
	private MenuItem followMenuItem;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		ButterKnife.inject(this);

		user = getIntent().getParcelableExtra(Extras.USER);

		// With no User extra, a User holding only the USERNAME extra stands in, so the title and
		// the first adapter rows can be drawn before the search returns.
		if (user == null) {
			// Loads by username
			user = new User();
			user.setUsername(getIntent().getStringExtra(Extras.USERNAME));
			loadUsername(user.getUsername());
		} else {
			// Loads by userId
			loadUser(user.getUserId());
		}

		getSupportActionBar().setTitle(user.getUsername());

		// The load callbacks use memberListAdapter, which is only assigned here, after the load
		// was started.
		memberListAdapter = new MemberListAdapter(this);
		memberListAdapter.updateUser(user);
		listView.setAdapter(memberListAdapter);
	}

	private void updateFollowMenuItem() {
		if (followMenuItem != null && user != null) {
			// The item is hidden while the relationship is null, so onOptionsItemSelected only
			// runs when getRelationship() has a value.
			followMenuItem.setVisible(user.getRelationship() != null);
			followMenuItem.setTitle(user.isFollowing()
					? R.string.menu_action_unfollow
					: R.string.menu_action_follow);
		}
	}

	/**
	* Loads a member by userId
	*/
	private void loadUser(String userId) {
		setProgressBarIndeterminateVisibility(true);
		elixrApi.user(userId, new ElixrCallback<User>() {

			@Override
			public void success(User user, Response response) {
				// The server's User replaces the intent copy in the activity field; the adapter
				// keeps its own reference, set by updateUser.
				MemberDetailActivity.this.user = user;
				updateFollowMenuItem();
				memberListAdapter.updateUser(user);
				memberListAdapter.notifyDataSetChanged();
				setProgressBarIndeterminateVisibility(false);
			}

			@Override
			public void failure(ApiError apiError, RetrofitError retrofitError, int httpCode) {
				setProgressBarIndeterminateVisibility(false);
				if (apiError != null) {
					ToastUtil.makeToast(MemberDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				} else {
					ToastUtil.showErrorToast(MemberDetailActivity.this, httpCode);
				}
			}
		});
	}
  /**
   * Saved under the same key as the intent extra.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(Extras.USER, user);
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		user = savedInstanceState.getParcelable(Extras.USER);
	}

	@Override protected void onDestroy() {
		ButterKnife.reset(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.follow, menu);
		followMenuItem = menu.findItem(R.id.action_follow);
		// Covers the case where a load finished before the menu existed.
		updateFollowMenuItem();
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	* Loads a member by username
	*/
	private void loadUsername(final String username) {
		setProgressBarIndeterminateVisibility(true);
		// Matches on username: the first result whose username equals the requested one exactly
		// (case-sensitive) is used, e.g. a search for "ann" returning "anna" and "ann" picks
		// "ann".
		elixrApi.searchUsers(username, 0, 0, new Callback<UserList>() {

			@Override
			public void success(UserList userList, Response response) {
				boolean userFound = false;
				if (userList != null && userList.getUsers() != null
						&& userList.getUsers().size() > 0) {
					for (User user : userList.getUsers()) {
						if (user.getUsername().equals(username)) {
							userFound = true;
							MemberDetailActivity.this.user = user;
							updateFollowMenuItem();
							memberListAdapter.updateUser(user);
							memberListAdapter.notifyDataSetChanged();
							setProgressBarIndeterminateVisibility(false);
							break;
						}
					}
				}
				// An empty list, a null list or no exact match all go through failure, which
				// closes the activity.
				if (!userFound) {
					failure(null);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				setProgressBarIndeterminateVisibility(false);
				// The toast is built after finish, using this activity as its context.
				finish();
				ToastUtil.makeToast(
						MemberDetailActivity.this,
						getString(R.string.member_detail_username_not_found,
								username), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.action_follow) {

			// Sets up the intent for follow/unfollow
			String action;
			// The outgoing relationship is changed locally first so updateFollowMenuItem shows the
			// new state at once; the service receives the changed User.
			if (user.isFollowing()) {
				action = ElixrService.ACTION_UNFOLLOW_USER;
				user.getRelationship().setOutgoing(RelationshipType.NONE);
				
			} else {
				action = ElixrService.ACTION_FOLLOW_USER;
				user.getRelationship().setOutgoing(RelationshipType.ACTIVE);
			}

			// Updates the icon
			updateFollowMenuItem();

			// Runs the service
			final Intent intent = new Intent(action, null, this, ElixrService.class);
			intent.putExtra(Extras.USER, user);
			startService(intent);

			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@OnItemClick(R.id.list)
	public void onItemClick(int position) {
		ListViewRow listViewRow = (ListViewRow) memberListAdapter.getItem(position);
		final int rowId = listViewRow.getRowId();
		// Row ids match those given in MemberListAdapter.updateUser: 2 is check-ins, 3 followers,
		// 4 following; clicks on the header, the switch and ids 5 and 6 do nothing here.
		if (rowId == 2) {
			// Open check-in list
			Intent intent = new Intent(this, CheckInListActivity.class);
			intent.putExtra(Extras.USER, user);
			startActivity(intent);
		} else if (rowId == 3) {
			// Open follower list
			Intent intent = new Intent(this, MemberListActivity.class);
			intent.putExtra(Extras.USER, user);
			intent.setAction(MemberListActivity.ACTION_FOLLOWERS);
			startActivity(intent);
		} else if (rowId == 4) {
			// Open following list
			Intent intent = new Intent(this, MemberListActivity.class);
			intent.putExtra(Extras.USER, user);
			intent.setAction(MemberListActivity.ACTION_FOLLOWING);
			startActivity(intent);
		}
	}

	private class MemberListAdapter extends BaseListViewRowAdapter {

		/**
		 * Separate from the activity's user field; set by updateUser and read by the switch
		 * handler.
		 */
		private User user;

		private MemberListAdapter(Context context) {
			super(context);
		}

		// Button clicks
		@Override
		public void onClick(View v) {
		}

		// Switch changes
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The request carries only the user id; success does nothing and failure shows the
			// same toasts as loadUser.
			elixrApi.notifyUser(user.getUserId(), new ElixrCallback<Void>() {

				@Override
				public void failure(ApiError apiError, RetrofitError retrofitError, int httpCode) {
					if (apiError != null) {
						ToastUtil.makeToast(MemberDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
					} else {
						ToastUtil.showErrorToast(MemberDetailActivity.this, httpCode);
					}
				}

				@Override
				public void success(Void unused, Response response) {
				}
			});

		}
		
		/**
		 * Clears the rows first, so calling it again after a load, once with the placeholder and
		 * once with the server's User, rebuilds the list rather than appending.
		 */
		public void updateUser(User user) {
			this.user = user;
			resetRows();

			addRow(new AccountHeaderRow(ROW_HEADER, user));
			// The check-ins row is always added; a count of zero or less is passed as
			// Integer.MIN_VALUE, while the other counts below skip their row entirely when not
			// positive.
			addRow(new CountRow(2,
					context.getString(R.string.account_checkins),
					user.getCheckInCount() > 0 ? user.getCheckInCount() : Integer.MIN_VALUE,
					R.drawable.icon_check_ins_up));
            // Following (id 4) is added before followers (id 3), so list order differs from id
            // order.
            if (user.getFollowingCount() > 0) {
                addRow(new CountRow(4,
                        context.getString(R.string.account_following),
                        user.getFollowingCount(), R.drawable.icon_following_up));
            }
            if (user.getFollowersCount() > 0) {
                addRow(new CountRow(3,
                        context.getString(R.string.account_followers),
                        user.getFollowersCount(), R.drawable.icon_followers_up));
            }
			if (user.getFavoriteCount() > 0) {
				addRow(new CountRow(6,
						context.getString(R.string.account_favorites),
						user.getFavoriteCount(), R.drawable.favorites_icon_up));
			}
			if (user.getTodoCount() > 0) {
				addRow(new CountRow(5,
						context.getString(R.string.account_todo),
						user.getTodoCount(), R.drawable.icon_to_do_up));
			}
            // The notify switch is omitted while userId is null.
            if (user.getUserId() != null) {
				addRow(new SwitchRow(0,
						R.drawable.icon_notify_up,
						R.string.account_notify_me,
						getString(R.string.account_notify_me_description, user.getUsername()),
						user.isNotify()));
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ListViewRow row = (ListViewRow) getItem(position);
			View view;

			// Only the header row is drawn here; all other row types fall through to the base
			// adapter's getView.
			switch (viewTypes.get(getItemViewType(position))) {
				case R.layout.row_account_header:
					final AccountHeaderRow accountHeaderRow = (AccountHeaderRow) row;
					final AccountHeaderRow.AccountHeaderRowHolder accountHeaderRowHolder;
					// A recycled view keeps its holder in the tag, so inflation and view lookup
					// happen once per view.
					if (convertView == null) {
						view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
						accountHeaderRowHolder = new AccountHeaderRow.AccountHeaderRowHolder(view);
						view.setTag(accountHeaderRowHolder);
					} else {
						view = convertView;
						accountHeaderRowHolder = (AccountHeaderRow.AccountHeaderRowHolder) view.getTag();
					}
	
					final User user = accountHeaderRow.getUser();
	
					// Avatar
					accountHeaderRowHolder.editButton.setVisibility(View.GONE);
					
					// Without avatar images the default drawable is loaded through Picasso too, so
					// the view shows no image left over from earlier use.
					if (user.getAvatarImages() != null) {
						picasso.load(user.getAvatarImages().getSmallUrl())
								.placeholder(R.drawable.default_avatar_large)
								.transform(new CircleTransformation())
								.error(R.drawable.default_avatar_large)
								.into(accountHeaderRowHolder.avatarImageView);
					} else {
						picasso.load(R.drawable.default_avatar_large).into(
								accountHeaderRowHolder.avatarImageView);
					}

					// Background
					if (user.getBackgroundImages() != null) {
						picasso.load(user.getBackgroundImages().getFullUrl())
								.placeholder(R.drawable.background_default)
								.transform(new BlurTransformation())
								.into(accountHeaderRowHolder.backgroundImageView);
					} else {
						accountHeaderRowHolder.backgroundImageView
								.setImageResource(R.drawable.background_default);
					}

					// Bio
					if (TextUtils.isEmpty(user.getBio())) {
						accountHeaderRowHolder.bioTextView.setVisibility(View.GONE);
					} else {
						accountHeaderRowHolder.bioTextView.setText(user.getBio());
						accountHeaderRowHolder.bioTextView.setVisibility(View.VISIBLE);
					}

					// Name
					if (TextUtils.isEmpty(user.getName())) {
						accountHeaderRowHolder.nameTextView.setVisibility(View.GONE);
					} else {
						accountHeaderRowHolder.nameTextView.setText(user.getName());
						accountHeaderRowHolder.nameTextView.setVisibility(View.VISIBLE);
					}

					// Location
					final String location = user.getLocation();
					// Every field hides its view when empty and sets VISIBLE otherwise, since a
					// recycled view may carry the other state.
					if (TextUtils.isEmpty(location)) {
						accountHeaderRowHolder.locationTextView.setVisibility(View.GONE);
					} else {
						accountHeaderRowHolder.locationTextView
								.setText(location);
						accountHeaderRowHolder.locationTextView
								.setVisibility(View.VISIBLE);
						accountHeaderRowHolder.locationTextView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Open supported GPS app
										Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(location));
										Intent mapIntent = new Intent(
												Intent.ACTION_VIEW, gmmIntentUri);
										try {
											startActivity(mapIntent);
										} catch (ActivityNotFoundException ex) {
											// With no app able to handle the geo URI, the click is
											// only logged.
											Timber.e(
													ex,
													"Could not open a geo url: %s",
													gmmIntentUri);
										}
									}
								});
					}

					// URL
					final String url = user.getUrl();
					if (TextUtils.isEmpty(url)) {
						accountHeaderRowHolder.urlTextView.setVisibility(View.GONE);
					} else {
						accountHeaderRowHolder.urlTextView.setText(url);
						accountHeaderRowHolder.urlTextView.setVisibility(View.VISIBLE);
						accountHeaderRowHolder.urlTextView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String httpUrl = url;
								if (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://")) {
									httpUrl = "http://" + url;
								}
								try {
									context.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(httpUrl)));
								}catch(ActivityNotFoundException e) {
									Timber.e(e, "could not open url %s", url);
								}
							}
						});
					}
					break;
	
				default:
					view = super.getView(position, convertView, parent);
					break;
			}
			return view;
		}
	}
}
