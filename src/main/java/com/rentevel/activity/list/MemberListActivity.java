/*
 * Shows a paged list of users who either follow, or are followed by, the user passed in the
 * intent, chosen by the intent's action. The adapter starts with load-more enabled, and its
 * LoadMoreListener calls loadMore, which sends one request at a time for the next page. That
 * request uses the offset and date bound from the previous page's metadata. The shared callback
 * appends the new rows and turns load-more off once the server reports no next page. Tapping a
 * user row opens that user's detail screen.
 */
package com.rentevel.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.account.FindFriendsActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.UserRow;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseListViewRowAdapter.LoadMoreListener {

    /**
     * Intent action values compared against getAction() to choose the mode.
     */
    public static final String ACTION_FOLLOWING = MemberListActivity.class.getName() + ".ACTION_FOLLOWING";

    public static final String ACTION_FOLLOWERS = MemberListActivity.class.getName() + ".ACTION_FOLLOWERS";

    /**
     * Page size sent with every request.
     */
    private static final int LIMIT = 20;

    /**
     * Row id for user rows; onItemClick reacts only to rows carrying it.
     */
    private static final int ROW_USER = 1;

    @InjectView(R.id.list) public ListView listView;

    @Inject public ElixrApi elixrApi;

    private MemberListAdapter memberListAdapter;

    /**
     * The last page received; its meta supplies the next offset, and null means no page has loaded
     * yet, so requests start at offset 0.
     */
    private UserList userList;

    /**
     * This default is replaced in onCreate by whatever action the intent carries.
     */
    private String action = ACTION_FOLLOWING;

    private User user;

    /**
     * True while a page request is in flight.
     */
    private boolean loading;

    /**
     * Serves both the following and followers requests, because each appends to the same adapter.
     */
    private ElixrCallback<UserList> userListElixrCallback = new ElixrCallback<UserList>() {
        @Override
        public void failure(ApiError apiError, RetrofitError error, int status) {
            // The flag is cleared on failure as well, so a later loadMore can retry.
            loading = false;
            // A server-provided error message is shown when present; otherwise the toast is chosen
            // by HTTP status.
            if (apiError != null) {
                ToastUtil.makeToast(MemberListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.showErrorToast(MemberListActivity.this, status);
            }
        }

        @Override
        public void success(UserList userList, Response response) {
            loading = false;
            // Kept so the next request continues from this page's meta.
            MemberListActivity.this.userList = userList;

            //check if remain items exist
            if (userList.getMeta().getNext() == null) {
                // Turns off the adapter's load-more flag before this last page's rows are added.
                memberListAdapter.setLoadMore(false);
            }

            // Rows are appended, so the list grows page by page instead of being replaced.
            memberListAdapter.update(userList);
            memberListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        // Binds listView, which must exist before the adapter and click listener are set below.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        action = intent.getAction();
        // The user whose relations are listed; both load methods read its id.
        user = intent.getParcelableExtra(Extras.USER);

        setTitle();

        // No request is made here; the first page comes through loadMore.
        memberListAdapter = new MemberListAdapter(this);
        listView.setAdapter(memberListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears listView before the activity is torn down.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the following list offers the find-friends action; the followers list adds no menu
        // items.
        if (isFollowingMode()) {
            getMenuInflater().inflate(R.menu.find_friends, menu);

        } else if (isFollowersMode()) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_find_friends) {
            Intent intent = new Intent(this, FindFriendsActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isFollowingMode() {
        return ACTION_FOLLOWING.equals(action);
    }

    private boolean isFollowersMode() {
        return ACTION_FOLLOWERS.equals(action);
    }

    private void setTitle() {
        // An action matching neither mode leaves the title unchanged.
        if (isFollowersMode()) {
            getSupportActionBar().setTitle(R.string.member_list_label_followers);
        } else if (isFollowingMode()) {
            getSupportActionBar().setTitle(R.string.member_list_label_following);
        }
    }

    /**
     * An action matching neither mode sends no request.
     */
    private void loadUsers() {
        if (isFollowersMode()) {
            loadFollowers();
        } else if (isFollowingMode()) {
            loadFollowing();
        }
    }

    private void loadFollowing() {
        int offset = 0;
        String dateCreated = null;

        // Example: the first call sends offset 0 and a null date; after a page whose meta has
        // nextOffset 20, the next call asks for 20 users from offset 20, passing that page's
        // dateLte.
        if (userList != null) {
            offset = userList.getMeta().getNextOffset();
            dateCreated = userList.getMeta().getDateLte();
        }

        elixrApi.userFollowing(user.getUserId(), LIMIT, offset, dateCreated, userListElixrCallback);

    }

    private void loadFollowers() {
        int offset = 0;
        String dateCreated = null;

        // Same paging as loadFollowing, but against the followers endpoint.
        if (userList != null) {
            offset = userList.getMeta().getNextOffset();
            dateCreated = userList.getMeta().getDateLte();
        }

        elixrApi.userFollowers(user.getUserId(), LIMIT, offset, dateCreated, userListElixrCallback);
    }

    /**
     * A loading row bound again while its page is in flight asks for nothing.
     */
    @Override
    public void loadMore() {
        if (!loading) {
            // The flag is set before the request and cleared only in the callback, so repeated
            // calls during one request are ignored.
            loading = true;
            loadUsers();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Only user rows carry a User tag; rows with any other id are ignored.
        ListViewRow row = (ListViewRow) memberListAdapter.getItem(position);
        if (row.getRowId() == ROW_USER) {
            User user = (User) row.getTag();
            Intent intent = new Intent(this, MemberDetailActivity.class);
            intent.putExtra(Extras.USER, user);
            startActivity(intent);
        }
    }

    /**
     * Turns each page of users into list rows appended after the rows already present.
     */
    private class MemberListAdapter extends BaseListViewRowAdapter {

        public MemberListAdapter(Context context) {
            super(context);
            // Load-more starts enabled, so the first page is requested through the listener.
            setLoadMore(true);
            resetRows();
        }

        public void update(UserList userList) {
            for (User user : userList.getUsers()) {
                // A user without avatar images gets a null URL.
                String avatarUrl = null;
                // Users without avatar images get a null thumbnail URL.
                if (user.getAvatarImages() != null) {
                    avatarUrl = user.getAvatarImages().getThumbnailUrl();
                }
                // The ROW_USER id and the User tag are what onItemClick uses to open the detail
                // screen.
                ListViewRow row = new UserRow(ROW_USER, avatarUrl, user.getName(), user.getUsername());
                row.setTag(user);
                addRow(row);
            }
        }

        /**
         * Row taps are handled by onItemClick, so this handler does nothing.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
