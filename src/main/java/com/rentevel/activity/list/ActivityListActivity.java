/*
 * Shows a paged list of notifications fetched from ElixrApi as activity rows, and opens a member
 * or check-in screen on a tap. onCreate wires the layout, the adapter and the click listener. When
 * the adapter asks for more rows it calls loadMore, which fetches the next page of twenty using
 * the paging data kept in currentNotificationList. A successful answer is appended to the adapter
 * as rows. Row taps and avatar taps are routed by notification kind or view id to the detail
 * activities.
 */
package com.rentevel.activity.list;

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
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.Notification;
import com.rentevel.api.model.NotificationList;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.ui.list.ActivityDetailRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.DateUtil;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseListViewRowAdapter.LoadMoreListener {

    /**
     * The generated inject adapter writes this field directly, so it must stay non-private.
     */
    @Inject public ElixrApi elixrApi;

    /**
     * The view injector assigns this field during onCreate and nulls it in onDestroy, so it must
     * stay non-private.
     */
    @InjectView(R.id.list) public ListView listView;

    private ActivityListAdapter activityListAdapter;

    /**
     * Holds the last page accepted by the success callback and is null until one arrives. Its meta
     * supplies the next offset and date cutoff for the following request.
     */
    private NotificationList currentNotificationList;

    /**
     * This is the only row id that onItemClick acts on, and update gives it to every notification
     * row.
     */
    private static final int ROW_ACTIVITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before ButterKnife.inject, because inject looks up
        // R.id.list in it and throws if that view is absent.
        setContentView(R.layout.list_view);
        ButterKnife.inject(this);

        activityListAdapter = new ActivityListAdapter(this);
        // This runs after injection; called any earlier, listView would still be null.
        listView.setAdapter(activityListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {

        // Clears listView before the superclass teardown.
        ButterKnife.reset(this);

        super.onDestroy();
    }

    /**
     * This is the only caller path for loading, and onCreate never calls it, so the first page
     * depends on the adapter requesting load-more. The first request uses offset 0 and no date
     * bound. Later requests reuse the previous page's next offset and date cutoff so every page is
     * read against the same upper date. An answer is dropped when another page came in since it
     * was asked for.
     */
    private void loadActivity() {

        int start = 0;
        String dateLte = null;
        // The callback compares this with the current page. For example, two load-more calls made
        // before any answer both capture null. The first answer sets the current page, and the
        // second then finds it non-null and is discarded.
        final NotificationList previousNotificationList = currentNotificationList;

        if (currentNotificationList != null) {
            start = currentNotificationList.getMeta().getNextOffset();
            dateLte = currentNotificationList.getMeta().getDateLte();
        }

        // Each request asks for twenty notifications starting at start. dateLte is null only until
        // a first page has been stored.
        elixrApi.notifications(20, start, dateLte, new ElixrCallback<NotificationList>() {

            @Override
            public void failure(ApiError apiError, RetrofitError error, int httpCode) {

                // The server's message is used when the error body parsed into an ApiError.
                // Otherwise ToastUtil picks a message from the HTTP code. Failure leaves
                // currentNotificationList unchanged, so the next load-more retries the same
                // offset.
                if (null != apiError) {
                    ToastUtil.makeToast(ActivityListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(ActivityListActivity.this, httpCode);
                }
            }

            @Override
            public void success(NotificationList notificationList, Response response) {

                if (previousNotificationList != currentNotificationList) {
                    return;
                }

                // The page is stored before the adapter is updated, and it becomes both the cursor
                // and the reference for the stale check.
                currentNotificationList = notificationList;

                // A null next link marks the last page. Load-more is switched off, but this page's
                // rows are still appended.
                if(notificationList.getMeta().getNext() == null)
                    activityListAdapter.setLoadMore(false);

                // update only adds rows, so each page extends the list; notifyDataSetChanged then
                // redraws it.
                activityListAdapter.update(notificationList);
                activityListAdapter.notifyDataSetChanged();
            }
        });
    }

    /* INTERFACE */

    @Override
    public void loadMore() {
        loadActivity();
    }

    /* ACTIVITY LIST ADAPTER */

    private class ActivityListAdapter extends BaseListViewRowAdapter {

        public ActivityListAdapter(Context context) {
            super(context);

            // Load-more stays enabled until a page reports no next link.
            setLoadMore(true);

            resetRows();
        }

        /**
         * Only avatar taps are handled. A null tag is ignored; otherwise the tagged User opens its
         * member page.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                    User user = (User) v.getTag();
                    if (null != user) {
                        Intent intent = new Intent(ActivityListActivity.this, MemberDetailActivity.class);
                        intent.putExtra(Extras.USER, user);
                        startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * Turns one page into appended rows, testing the kinds in order: follow, like, comment,
         * mention, reminder. A notification with no attached object gets no row. One that matches
         * none of the kinds still gets a row carrying only its date.
         */
        public void update(NotificationList notificationList) {

            String title;
            String avatarUrl;
            String date;
            String description;
            String comment;
            User user;

            for (Notification notification : notificationList.getNotifications()) {

                // Skip notifications without an attached object
                if (null == notification.getNotificationObject())
                    continue;

                // These values are reset on each pass so that a previous notification's title,
                // avatar, comment or user never leaks into the next row.
                avatarUrl = null;
                date = DateUtil.getRelativeTimeSpan(notification.getDate());
                title = null;
                comment = null;
                user = null;

                // For a follow, the attached object is the following User, and its username is
                // formatted into the title.
                if (notification.isFollow()) {
                    user = (User) notification.getNotificationObject();
                    title = String.format(getString(R.string.activity_detail_following), user.getUsername());

                    Images images = user.getAvatarImages();
                    if (null != images) {
                        avatarUrl = images.getThumbnailUrl();
                    }
                } else if (notification.isLike()) {
                    // For a like, the attached object is the User who liked. The beverage and
                    // venue come from the notification's separate check-in.
                    user = (User) notification.getNotificationObject();
                    CheckIn checkIn = notification.getCheckIn();
                    Venue venue = checkIn.getVenue();
                    // A check-in without a venue shows the private venue title in place of a name.
                    String venueName = (null == venue) ? getString(R.string.checkin_venue_private_title) : venue.getName();
                    title = String.format(getString(R.string.activity_detail_like), user.getUsername(), checkIn.getBeverage().getName(), venueName);

                    Images images = user.getAvatarImages();
                    if (null != images) {
                        avatarUrl = images.getThumbnailUrl();
                    }
                } else if (notification.isComment()) {
                    // For a comment, the attached object is the Comment, and its author becomes
                    // the row user. The text is wrapped in double quotes, so Nice becomes "Nice".
                    Comment notificationComment = (Comment) notification.getNotificationObject();
                    CheckIn checkIn = notification.getCheckIn();
                    Venue venue = checkIn.getVenue();
                    String venueName = (null == venue) ? getString(R.string.checkin_venue_private_title) : venue.getName();
                    user = notificationComment.getUser();
                    title = String.format(getString(R.string.activity_detail_comment), user.getUsername(), checkIn.getBeverage().getName(), venueName);

                    Images images = user.getAvatarImages();
                    if (null != images) {
                        avatarUrl = images.getThumbnailUrl();
                    }

                    comment = String.format("\"%s\"", notificationComment.getText());
                } else if (notification.isMention()) {
                    // A mention also carries a Comment, but its title uses only the author's
                    // username and no check-in.
                    Comment notificationComment = (Comment) notification.getNotificationObject();
                    user = notificationComment.getUser();
                    title = String.format(getString(R.string.activity_detail_mention), user.getUsername());

                    Images images = user.getAvatarImages();
                    if (null != images) {
                        avatarUrl = images.getThumbnailUrl();
                    }

                    comment = String.format("\"%s\"", notificationComment.getText());
                } else if (notification.isReminder()) {
                    // For a reminder, the attached object is the CheckIn itself. No user is set,
                    // so the row has no avatar and a null user.
                    CheckIn checkIn = (CheckIn) notification.getNotificationObject();
                    Venue venue = checkIn.getVenue();
                    String venueName = (null == venue) ? getString(R.string.checkin_venue_private_title) : venue.getName();

                    title = getString(R.string.activity_detail_reminder);
                    comment = String.format(getString(R.string.activity_detail_reminder_comment), checkIn.getBeverage().getName(), venueName);
                }

                // The Notification is kept as the row tag so that onItemClick can route the tap
                // without a separate list.
                ListViewRow row = new ActivityDetailRow(ROW_ACTIVITY, avatarUrl, date, title, comment, user);
                row.setTag(notification);
                addRow(row);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The row's tag is the Notification set in update.
        ListViewRow row = (ListViewRow) activityListAdapter.getItem(position);

        switch (row.getRowId()) {
            case ROW_ACTIVITY:
                Notification notification = (Notification) row.getTag();

                // Mention, comment and like open the check-in returned by getCheckIn. A follow
                // opens the follower's member page.
                if (notification.isMention() || notification.isComment() || notification.isLike()) {
                    CheckIn checkIn = notification.getCheckIn();
                    Intent intent = new Intent(ActivityListActivity.this, CheckInDetailActivity.class);
                    intent.putExtra(Extras.CHECK_IN, checkIn);
                    startActivity(intent);
                } else if (notification.isFollow()) {
                    User user = (User) notification.getNotificationObject();
                    Intent intent  = new Intent(ActivityListActivity.this, MemberDetailActivity.class);
                    intent.putExtra(Extras.USER, user);
                    startActivity(intent);
                } else if (notification.isReminder()) {
                    // Unlike the other check-in kinds, a reminder's check-in is the attached
                    // object itself.
                    CheckIn checkIn = (CheckIn) notification.getNotificationObject();
                    Intent intent = new Intent(ActivityListActivity.this, CheckInDetailActivity.class);
                    intent.putExtra(Extras.CHECK_IN, checkIn);
                    startActivity(intent);
                }
                break;
        }
    }
}
