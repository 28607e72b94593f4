/*
 * Shows the users who liked one check-in as a paged list, and each row opens that member's detail
 * screen. The check-in comes from the launching intent and is used both for the API request and to
 * rebuild the parent intent for up navigation. The adapter starts with load-more on and calls
 * loadMore, which runs loadLikes; each page's users are appended as rows. lastUserList records the
 * last page, giving the next offset and marking stale answers to discard.
 */
package com.rentevel.activity.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.UserRow;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LikeListActivity extends BaseActivity implements BaseListViewRowAdapter.LoadMoreListener {

  private static final int ROW_USER = 1;

  @Inject
  public ElixrApi elixrApi;

  @InjectView(R.id.list)
  public ListView listView;

  private LikesAdapter likesAdapter;
  private CheckIn checkIn;
  /**
   * Null before the first page; afterwards, the newest page received.
   */
  private UserList lastUserList;

  @SuppressWarnings("ConstantConditions")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.list_view);
    // Up goes to the intent built by getSupportParentActivityIntent.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    ButterKnife.inject(this);

    // Both loadLikes and the parent intent read this, so the launching intent must carry a
    // check-in.
    checkIn = getIntent().getParcelableExtra(Extras.CHECK_IN);

    likesAdapter = new LikesAdapter(this);
    listView.setAdapter(likesAdapter);

  }

  @Override
  protected void onDestroy() {
    ButterKnife.reset(this);
    super.onDestroy();
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public Intent getParentActivityIntent() {
    // Sends the framework's up lookup to the support version, so both return the same check-in
    // detail intent.
    return getSupportParentActivityIntent();
  }

  @Override
  public Intent getSupportParentActivityIntent() {
    Intent intent = new Intent(this, CheckInDetailActivity.class);
    // Passing the check-in back lets the detail screen show the same check-in after going up.
    intent.putExtra(Extras.CHECK_IN, checkIn);
    return intent;
  }

  /**
   * The offset is 0 for the first call, then the next offset the previous page reported. An answer
   * is dropped when another page came in since it was asked for.
   */
  private void loadLikes() {
    int offset = 0;
    final UserList previousUserList = lastUserList;
    if (lastUserList != null) {
      offset = lastUserList.getMeta().getNextOffset();
    }

    // Asks for 20 users from offset; for example, once a page reports a next offset of 40, the
    // next call starts at 40.
    elixrApi.checkInLikes(checkIn.getCheckInId(), 20, offset, new ElixrCallback<UserList>() {
      @Override
      public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
        if (apiError != null) {
          ToastUtil.makeToast(LikeListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
        } else {
          ToastUtil.showErrorToast(LikeListActivity.this, statusCode);
        }
      }

      @Override
      public void success(UserList userList, Response response) {
        // Another answer landed after this request was made, so adding this one would repeat rows
        // already shown.
        if (previousUserList != lastUserList) {
          return;
        }
        lastUserList = userList;

        // No next link means this was the last page, so no further loads are requested.
        if (userList.getMeta().getNext() == null) {
          likesAdapter.setLoadMore(false);
        }
        likesAdapter.update(userList);
        likesAdapter.notifyDataSetChanged();
      }
    });
  }

  @OnItemClick(R.id.list)
  public void onItemClick(int position) {
    ListViewRow row = (ListViewRow) likesAdapter.getItem(position);
    // Each row's tag is the User set in update.
    User user = (User) row.getTag();

    Intent intent = new Intent(this, MemberDetailActivity.class);
    intent.putExtra(Extras.USER, user);
    startActivity(intent);
  }

  @Override
  public void loadMore() {
    loadLikes();
  }

  private class LikesAdapter extends BaseListViewRowAdapter {

    public LikesAdapter(Context context) {
      super(context);
      // Nothing in onCreate starts a load, so load-more starts on and the first page is fetched
      // through loadMore.
      setLoadMore(true);
      resetRows();
    }

    public void update(UserList userList) {
      for (User user : userList.getUsers()) {
        String avatarUrl = null;

        // A user without avatar images gets a row with a null avatar URL.
        if (user.getAvatarImages() != null) {
          avatarUrl = user.getAvatarImages().getThumbnailUrl();
        }

        UserRow row = new UserRow(ROW_USER, avatarUrl, user.getName(), user.getUsername());
        row.setTag(user);
        addRow(row);
      }
    }

    @Override
    public void onClick(View view) {

    }
  }
}
