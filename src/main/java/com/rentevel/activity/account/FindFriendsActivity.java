/*
 * Shows a list offering Facebook and contacts rows plus server-suggested users to follow. onCreate
 * binds the view, installs an inner adapter that holds the two fixed rows, and requests suggested
 * users. On success the adapter appends a header and one follow row per user. Tapping a suggested
 * user opens its member detail screen, while the row's follow button starts ElixrService with a
 * follow action.
 */
package com.rentevel.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.service.ElixrService;
import com.rentevel.ui.list.FollowUserRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.IconLabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    @Inject public ElixrApi elixrApi;
    @InjectView(R.id.list) public ListView listView;

    /**
     * Row ids let onItemClick tell the kinds of row apart; the recommended header uses id 0, which
     * matches none of these.
     */
    private static final int ROW_FACEBOOK = 1;
    private static final int ROW_CONTACTS = 2;
    private static final int ROW_RECOMMENDED_USER = 3;

    private FindFriendsListAdapter findFriendsListAdapter;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        // Views must be bound here, before listView is used on the next lines; otherwise listView
        // is still null.
        ButterKnife.inject(this);
        findFriendsListAdapter = new FindFriendsListAdapter(this);
        listView.setAdapter(findFriendsListAdapter);
        listView.setOnItemClickListener(this);
        // Loading starts only once the adapter is in place, because the success callback writes
        // into findFriendsListAdapter.
        loadRecommendedUsers();
    }

    @Override protected void onDestroy()
    {
        // Clears listView so the destroyed activity no longer holds its view.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    private void loadRecommendedUsers()
    {
        setProgressBarIndeterminateVisibility(true);
        // The spinner turned on above is turned off in both callbacks, so it stops whether the
        // request succeeds or fails.
        elixrApi.suggestedUsers(50, new ElixrCallback<UserList>()
        {
            @Override public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode)
            {
                setProgressBarIndeterminateVisibility(false);
                // Prefer the server's message. Without one, showErrorToast picks the toast from statusCode.
                if (apiError != null)
                {
                    ToastUtil.makeToast(FindFriendsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }
                else
                    ToastUtil.showErrorToast(FindFriendsActivity.this, statusCode);
            }

            @Override public void success(UserList userList, Response response)
            {
                setProgressBarIndeterminateVisibility(false);
                // update appends to the existing rows, so the Facebook and contacts rows stay at
                // the top, followed by the header and then the users.
                findFriendsListAdapter.update(userList);
                findFriendsListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        ListViewRow row = (ListViewRow) findFriendsListAdapter.getItem(position);
        // Header, Facebook and contacts rows fall through and do nothing here; only suggested-user
        // rows carry a User tag to open.
        if (row.getRowId() == ROW_RECOMMENDED_USER)
        {
            User user = (User) row.getTag();
            Intent intent = new Intent(this, MemberDetailActivity.class);
            intent.putExtra(Extras.USER, user);
            startActivity(intent);
        }
    }

    private class FindFriendsListAdapter extends BaseListViewRowAdapter
    {
        private FindFriendsListAdapter(Context context)
        {
            super(context);
            this.addRow(new IconLabelRow(ROW_FACEBOOK, R.drawable.icon_facebook, getString(R.string.find_friends_on_facebook), null, null));
            this.addRow(new IconLabelRow(ROW_CONTACTS, R.drawable.icon_contacts, getString(R.string.find_friends_contacts), null, null));
        }

        @Override public void onClick(View view)
        {
            // Of the clicks delivered to this handler, only the follow button is acted on.
            if (view.getId() == R.id.follow_button)
            {
                Button button = (Button) view;
                User user = (User) view.getTag();
                // The button is disabled and relabelled at once, before ElixrService performs the
                // follow, which also stops a second tap from sending another request.
                button.setEnabled(false);
                button.setText(R.string.button_following);
                // The user reaches the service under the Extras.USER key, the same key that
                // MemberDetailActivity receives.
                Intent intent = new Intent(ElixrService.ACTION_FOLLOW_USER, null, FindFriendsActivity.this, ElixrService.class);
                intent.putExtra(Extras.USER, user);
                startService(intent);
            }
        }

        public void update(UserList userList)
        {
            this.addRow(new HeaderRow(0, getString(R.string.find_friends_header_recommended)));
            for (User user : userList.getUsers())
            {
                // Users without avatar images get a null thumbnail URL rather than causing a
                // failure.
                String thumbUrl = null;
                Images images = user.getAvatarImages();
                if (images != null)
                    thumbUrl = images.getThumbnailUrl();
                ListViewRow row = new FollowUserRow(ROW_RECOMMENDED_USER, thumbUrl, user.getName(), user.getUsername(), user.isFollowing(), user);
                // onItemClick casts this tag back to User when the row is tapped.
                row.setTag(user);
                addRow(row);
            }
        }
    }
}
