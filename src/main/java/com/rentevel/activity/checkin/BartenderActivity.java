/*
 * Shows a venue's bartenders in a list so the user can pick one and hand it back to the calling
 * activity. onCreate reads the Venue from the intent and calls loadBartenders with no query. The
 * ElixrApi callback passes the users and a search flag to BartenderListAdapter, which decides
 * whether a header row comes first. Submitting text in the action-bar SearchView reloads the list
 * with that query. Tapping a user row puts that User in the result intent with RESULT_OK and
 * finishes the activity.
 */
package com.rentevel.activity.checkin;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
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
import com.rentevel.api.model.UserList;
import com.rentevel.api.model.Venue;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BartenderActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, View.OnClickListener, SearchView.OnCloseListener {

    /**
     * Set by Dagger member injection, not in this class; loadBartenders calls it with no null
     * check.
     */
    @Inject public ElixrApi elixrApi;

    @InjectView(R.id.list) public ListView listView;

    private BartenderListAdapter bartenderListAdapter;

    private SearchView searchView;

    /**
     * Null when the intent has no VENUE extra; loadBartenders then sends "private" as the venue
     * id, and the header shows the private-venue title.
     */
    private Venue venue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        // Has to come after setContentView so that R.id.list exists; otherwise the view injector
        // throws.
        ButterKnife.inject(this);

        venue = getIntent().getParcelableExtra(Extras.VENUE);

        listView.setOnItemClickListener(this);
        bartenderListAdapter = new BartenderListAdapter(this);
        listView.setAdapter(bartenderListAdapter);
        // A null query starts the adapter in non-search mode, so the header row appears.
        loadBartenders(null);
    }
    
    /**
     * Requests up to 20 bartenders for the current venue, optionally filtered by query. On success
     * it replaces the adapter's whole list; the progress indicator is switched off on both the
     * success and the failure path.
     */
    private void loadBartenders(final String query) {
        setProgressBarIndeterminateVisibility(true);    
        
        String venueId = "private";
        if (venue != null) {
            venueId = venue.getVenueId();
        }
        
        elixrApi.venueBartenders(venueId, query, 20, new ElixrCallback<UserList>() {
            @Override
            public void success(UserList userList, Response response) {
                // Search mode follows the query, not the result: null or "" keeps the header, and
                // any other text hides it.
                bartenderListAdapter.setSearch(!TextUtils.isEmpty(query));
                // The list reference is stored as it is, so a null user list makes the adapter
                // report zero rows.
                bartenderListAdapter.setBartenders(userList.getUsers());
                bartenderListAdapter.notifyDataSetChanged();
                setProgressBarIndeterminateVisibility(false);    
            }

            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                // Shows the server's message when an ApiError was parsed; otherwise the toast is
                // chosen from the HTTP status code.
                if (apiError != null) {
                    ToastUtil.makeToast(BartenderActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(BartenderActivity.this, statusCode);
                }
                
                setProgressBarIndeterminateVisibility(false);
            }
        });
    }    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row carries no User, so taps on it are ignored.
        if (bartenderListAdapter.getItemViewType(position) == BartenderListAdapter.TYPE_HEADER) {
            return;
        }

        // Outside search, getItem subtracts one, so position 1 gives the first bartender.
        User bartender = (User) bartenderListAdapter.getItem(position);

        Intent data = new Intent();
        data.putExtra(Extras.USER, bartender);
        setResult(RESULT_OK, data);

        finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Kept in a field; submit, search-button clicks and close from it are dispatched to this
        // activity.
        searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.bartenders_search_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(this);
        searchView.setOnCloseListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        if (id == R.id.action_search) {
            
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Each submit starts a new request; returning true marks the query as handled.
        loadBartenders(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone does not reload; false leaves the SearchView's default handling in place.
        return false;
    }

    /**
     * Stored in the row's tag so that a recycled header row skips the view lookup; UserRowHolder
     * does the same for user rows.
     */
    public static class HeaderRowHolder {
        @InjectView(R.id.header) TextView headerTextView;

        public HeaderRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public static class UserRowHolder {
        @InjectView(R.id.avatar) ImageView avatarImageView;
        @InjectView(R.id.name) TextView nameTextView;
        @InjectView(R.id.username) TextView usernameTextView;

        public UserRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Maps list positions to bartenders. Outside search, position 0 is a header and every later
     * position is shifted by one; in search mode positions map straight to list indexes.
     */
    private class BartenderListAdapter extends BaseAdapter {

        private static final int TYPE_USER = 0;
        private static final int TYPE_HEADER = 1;
        
        private boolean search;
        /**
         * Null until the first successful load, and the adapter reports zero rows until then.
         */
        private List<User> bartenders;

        private LayoutInflater layoutInflater;
        private Picasso picasso;

        private BartenderListAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            picasso = Picasso.with(context);
        }

        public void setBartenders(List<User> bartenders) {
            this.bartenders = bartenders;
        }
        
        public void setSearch(boolean search) {
            this.search = search;
        }
        
        public boolean isSearch() {
            return search;
        }

        @Override
        public int getViewTypeCount() {
            // With two types, ListView recycles each kind of row only into the same kind, which
            // keeps the tag casts in getView valid.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 3 bartenders and no search, positions 0 to 3 give header, user, user,
            // user.
            return position == 0 && !isSearch() ? TYPE_HEADER : TYPE_USER;
        }

        // Outside of search results a header row precedes the bartenders
        @Override
        public int getCount() {
            // Example: 5 bartenders give 6 rows outside search and 5 in search; an empty list
            // outside search still gives 1, the header alone.
            return bartenders == null ? 0 : isSearch() ? bartenders.size() : bartenders.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return bartenders == null ? null : isSearch() ? bartenders.get(position) : bartenders.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            int rowType = getItemViewType(position);

            if (rowType == TYPE_HEADER) {
                HeaderRowHolder headerRowHolder;
                if (row == null) {
                    row = layoutInflater.inflate(R.layout.row_header, parent, false);
                    headerRowHolder = new HeaderRowHolder(row);
                    row.setTag(headerRowHolder);
                } else {
                    headerRowHolder = (HeaderRowHolder) row.getTag();
                }

                // An empty list selects the "none" format, otherwise the "at" format; either one
                // is filled with the venue name.
                int headerFormatId = R.string.bartenders_header_none;
                if (bartenders != null && bartenders.size() != 0) {
                    headerFormatId = R.string.bartenders_header_at;
                }
                
                String venueName;
                if (venue == null) {
                    venueName = getString(R.string.checkin_venue_private_title);
                } else {
                    venueName = venue.getName();
                }

                headerRowHolder.headerTextView.setText(
                        String.format(getString(headerFormatId), venueName));
            } else if (rowType == TYPE_USER) {
                UserRowHolder userRowHolder;
                if (row == null) {
                    row = layoutInflater.inflate(R.layout.row_user, parent, false);
                    userRowHolder = new UserRowHolder(row);
                    row.setTag(userRowHolder);
                } else {
                    userRowHolder = (UserRowHolder) row.getTag();
                }

                // getItem applies the header offset, so this reads the correct bartender in either
                // mode.
                User bartender = (User) getItem(position);

                // Picasso loads the small avatar asynchronously and crops it to a circle; loading
                // into a recycled ImageView replaces any earlier request for that view.
                picasso.load(bartender.getAvatarImages().getSmallUrl())
                        .transform(new CircleTransformation())
                        .into(userRowHolder.avatarImageView);

                userRowHolder.usernameTextView.setText(bartender.getUsername());
                userRowHolder.nameTextView.setText(bartender.getName());
            }

            return row;
        }
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView carry out its default close behaviour.
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
