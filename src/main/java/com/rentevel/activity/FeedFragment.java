/*
 * Shows a paged list of check-ins with sticky headers: the personal feed for a logged-in user, and
 * the explore list otherwise, with a login and sign-up header added to the list only when logged
 * out. Pages of ten arrive through one shared callback, which stores the latest page's paging
 * metadata, appends its check-ins to the adapter and ends the loading state. Binding the adapter's
 * trailing loading row asks for the next page, and the loadingInProgress and loadingMore flags
 * together gate requests. Otto events patch, remove or reload entries, while row buttons change
 * models in place and pass the change to a background service.
 */
package com.rentevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.detail.DrinkDetailActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.activity.detail.VenueDetailActivity;
import com.rentevel.activity.list.CheckInCommentsActivity;
import com.rentevel.activity.list.LikeListActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.bus.CheckInRatingEvent;
import com.rentevel.bus.DeleteCheckInEvent;
import com.rentevel.bus.FavoriteBeverageEvent;
import com.rentevel.bus.LikeCheckInEvent;
import com.rentevel.bus.TodoBeverageEvent;
import com.rentevel.bus.UnfollowUserEvent;
import com.rentevel.bus.UserEvent;
import com.rentevel.dialog.LoginDialogFragment;
import com.rentevel.dialog.LoginSignUpDialogFragment;
import com.rentevel.dialog.MoreDialogFragment;
import com.rentevel.dialog.Signup1DialogFragment;
import com.rentevel.facebook.FacebookAuth;
import com.rentevel.service.ElixrService;
import com.rentevel.ui.list.LogInRow;
import com.rentevel.ui.widget.ProgressView;
import com.rentevel.util.CircleTransformation;
import com.rentevel.util.DateUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The fragment is also the click listener for the three logged-out header buttons; onClick at the
 * end dispatches on the clicked view's id.
 */
public class FeedFragment extends BaseFragment implements View.OnClickListener {

    // bind injections
    @Inject public ElixrApi elixrApi;
    @Inject public Bus bus;
    @Inject public UserManager userManager;

    // bind views
    @InjectView(R.id.sticky_list) public StickyListHeadersListView stickyListHeadersListView;
    /**
     * Like the fields beside it, this is set in onCreateView and nulled in onDestroyView, so code
     * that can run without a view must null-check it.
     */
    @InjectView(android.R.id.empty) public TextView emptyTextView;
    @InjectView(R.id.progress_indicator) public ProgressView progressView;

    /**
     * Created once in onCreate, so it and its check-ins survive when the view is destroyed and
     * rebuilt.
     */
    private FeedListAdapter feedListAdapter;

    /**
     * Holds the last page received; its metadata supplies the offset and date bound for the next
     * request, and null means the next request fetches the first page.
     */
    private CheckInList currentCheckInList;

    /**
     * reloadFeed and the loading row check this flag, so neither a reload nor another request for
     * the same page starts while a page is still loading.
     */
    private boolean loadingInProgress;

    /**
     * Kept so that userLoggedIn can add or remove this same header when the login state changes.
     */
    private View headerView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before registering with the bus because every @Subscribe method below uses the
        // adapter.
        feedListAdapter = new FeedListAdapter(getActivity());

        // register Otto event bus
        bus.register(this);
    }

    @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.feed, container, false);
        // Fills the view fields through FeedFragment$$ViewInjector; a missing view throws here.
        ButterKnife.inject(this, view);

        emptyTextView.setText(R.string.feed_list_empty);

        // add header if logged out
        headerView = getActivity().getLayoutInflater().inflate(R.layout.login_header, null);
        // The header is inflated each time the view is created and kept in headerView even when
        // not attached, so a later logout can add it; its LogInRow.Holder is stored in its tag.
        final LogInRow.Holder holder = new LogInRow.Holder(headerView);
        headerView.setTag(holder);

        holder.loginIntroTextView.setText(LogInRow.getLoginIntroText(getActivity()));

        holder.logInButton.setOnClickListener(this);
        holder.signUpButton.setOnClickListener(this);
        holder.facebookLogInButton.setOnClickListener(this);

        // The header goes in before setAdapter below.
        if (!userManager.isLoggedIn()) {
            stickyListHeadersListView.addHeaderView(headerView);
        }

        stickyListHeadersListView.setAdapter(feedListAdapter);

        // Hides the list and shows the progress view until the first page's callback clears the
        // flag, and makes reloadFeed do nothing in the meantime.
        setLoadingInProgress(true);

        if (userManager.isLoggedIn()) {
            // load first page of checkins
            loadCheckIns();
        } else {
            loadDiscover();
        }

        return view;
    }

    @Override public void onDestroyView() {
        // Nulls every bound view field, so callbacks that arrive afterwards depend on the null
        // checks in setLoadingInProgress and userLoggedIn.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        // Pairs with bus.register in onCreate, so no events are delivered once the fragment is
        // destroyed.
        bus.unregister(this);

        super.onDestroy();
    }

    /**
     * The flag changes even without a view; progress and list visibility change only while the
     * views are bound. While loading, the list is hidden and its empty view detached so the empty
     * text never shows during a load; afterwards the empty text is reattached and appears only
     * when the adapter count is zero.
     */
    public void setLoadingInProgress(boolean loadingInProgress) {
        this.loadingInProgress = loadingInProgress;

        if (progressView != null) {
            progressView.setVisibility(loadingInProgress ? View.VISIBLE : View.GONE);
        }
        if (stickyListHeadersListView != null) {
            stickyListHeadersListView.setVisibility(loadingInProgress ? View.GONE : View.VISIBLE);
            stickyListHeadersListView.setEmptyView(loadingInProgress ? null : emptyTextView);
        }
    }

    private void resetListView() {
        // Dropping the page makes the next load start at offset 0 with no date bound; clear also
        // turns loadingMore back on.
        currentCheckInList = null;
        feedListAdapter.clear();
    }

    /**
     * Does nothing while any load is running, whether it is the first page or a page requested by
     * the loading row.
     */
    public void reloadFeed() {
        if (!loadingInProgress) {
            setLoadingInProgress(true);

            resetListView();
            if (userManager.isLoggedIn()) {
                loadCheckIns();
            } else {
                loadDiscover();
            }
        }
    }

    /**
     * A null user in the event is treated as a logout. Unlike reloadFeed, this resets and reloads
     * whether or not a load is already running.
     */
    @Subscribe public void userLoggedIn(UserEvent userEvent) {
        setLoadingInProgress(true);

        resetListView();

        if (userEvent.getUser() == null) {
            // show sign up header for logged out users
            if (stickyListHeadersListView != null) {
                // add header again
                stickyListHeadersListView.setAdapter(null);
                // The header is added while no adapter is attached, and the adapter is set again
                // on the next line, the same header-before-adapter order that onCreateView uses.
                stickyListHeadersListView.addHeaderView(headerView);
                stickyListHeadersListView.setAdapter(feedListAdapter);
            }

            loadDiscover();
        } else {
            // remove header - user logged in
            if (stickyListHeadersListView != null) {
                stickyListHeadersListView.removeHeaderView(headerView);
            }

            loadCheckIns();
        }
    }

    /**
     * Removes the first entry equal to the event's check-in and refreshes the rows; this works
     * even while the view is destroyed, because the adapter outlives it.
     */
    @Subscribe public void deleteCheckIn(final DeleteCheckInEvent deleteCheckInEvent) {
        // remove deleted check in
        feedListAdapter.removeCheckIn(deleteCheckInEvent.getCheckIn());
        feedListAdapter.notifyDataSetChanged();
    }

    /**
     * Like and rating events replace the matching entry with the event's own CheckIn instance in
     * the same position; nothing changes if no entry is equal.
     */
    @Subscribe public void likeCheckIn(final LikeCheckInEvent likeCheckInEvent) {
        // update liked check in
        feedListAdapter.updateCheckIn(likeCheckInEvent.getCheckIn());
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe public void ratingUpdate(final CheckInRatingEvent checkInRatingEvent) {
        // update check in with new rating
        feedListAdapter.updateCheckIn(checkInRatingEvent.getCheckIn());
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe public void favoriteBeverage(final FavoriteBeverageEvent favoriteBeverageEvent) {
        // update beverage and notify
        feedListAdapter.updateBeverage(favoriteBeverageEvent.getBeverage());
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe public void todoBeverage(final TodoBeverageEvent todoBeverageEvent) {
        // update beverage and notify
        feedListAdapter.updateBeverage(todoBeverageEvent.getBeverage());
        feedListAdapter.notifyDataSetChanged();
    }

    /**
     * Drops every check-in by the unfollowed user; an event with no user is ignored.
     */
    @Subscribe public void unfollowUser(final UnfollowUserEvent unfollowUserEvent) {
        if (unfollowUserEvent.getUser() != null) {
            feedListAdapter.removeUser(unfollowUserEvent.getUser());
            feedListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The page size is fixed at 10. The first call uses offset 0 and no date; each later call uses
     * the nextOffset and dateLte that the previous page returned.
     */
    private void loadCheckIns() {
        int offset = 0;
        String dateLte = null;
        if (currentCheckInList != null) {
            offset = currentCheckInList.getMeta().getNextOffset();
            dateLte = currentCheckInList.getMeta().getDateLte();
        }

        elixrApi.checkIns(null, null, null, 10, offset, dateLte, checkInListElixrCallback);

    }

    /**
     * Uses the same paging as loadCheckIns, against the explore list. Both write into the same
     * currentCheckInList, so switching login state must reset it first, as reloadFeed and
     * userLoggedIn do.
     */
    private void loadDiscover() {
        int offset = 0;
        String dateLte = null;
        if (currentCheckInList != null) {
            offset = currentCheckInList.getMeta().getNextOffset();
            dateLte = currentCheckInList.getMeta().getDateLte();
        }

        elixrApi.exploreCheckIns(10, offset, dateLte, checkInListElixrCallback);
    }

    /**
     * Feed checkin list callback
     */
    private ElixrCallback<CheckInList> checkInListElixrCallback = new ElixrCallback<CheckInList>() {

        // Runs for both feed and explore requests. Turning loadingMore off before notifying
        // removes the trailing loading row from getCount, so no further page is requested once the
        // server reports no next page.
        @Override public void success(CheckInList checkInList, Response response) {
            // update checkin list
            currentCheckInList = checkInList;

            // stop loading more checkins if no next page
            if (checkInList.getMeta().getNext() == null) {
                feedListAdapter.setLoadingMore(false);
            }

            // add checkins
            feedListAdapter.addCheckIns(checkInList.getCheckIns());

            // update adapter
            feedListAdapter.notifyDataSetChanged();

            // Clears loadingInProgress, whether it was set through setLoadingInProgress or
            // directly by the loading row, and shows the list again.
            setLoadingInProgress(false);
        }

        // Shows the server's message when an ApiError is present, and otherwise a toast chosen
        // from the status code. loadingMore and currentCheckInList stay as they were, so binding
        // the loading row again asks for the same page again.
        @Override public void failure(ApiError apiError, RetrofitError error,
                int responseStatusCode) {
            if (apiError != null) {
                ToastUtil.makeToast(getActivity(), apiError.getError(), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.showErrorToast(getActivity(), responseStatusCode);
            }

            setLoadingInProgress(false);
        }
    };

    /**
     * Feed list adapter
     */
    private class FeedListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        /**
         * Also used by the fragment's click listeners to build their Intents.
         */
        private Context context;
        private LayoutInflater layoutInflater;
        private Picasso picasso;

        // list of checkins
        private ArrayList<CheckIn> checkIns;

        /**
         * True while more pages may exist, and while true it adds the trailing loading row. It
         * starts true, becomes false when a page has no next link, and clear sets it true again.
         */
        private AtomicBoolean loadingMore = new AtomicBoolean(true);

        private FeedListAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.picasso = Picasso.with(context);

            // create new list of checkins with initial capacity 20
            this.checkIns = new ArrayList<CheckIn>(20);
        }

        /**
         * Replaces the list rather than emptying it, and re-enables paging for a fresh first page.
         */
        public void clear() {
            checkIns = new ArrayList<CheckIn>(20);
            loadingMore.set(true);
        }

        public void addCheckIns(List<CheckIn> checkIns) {
            this.checkIns.addAll(checkIns);
        }

        public void removeCheckIn(CheckIn checkIn) {
            this.checkIns.remove(checkIn);
        }

        /**
         * Swaps in the given instance at the position of the first equal entry, so the row keeps
         * its place but shows the new object's state.
         */
        public void updateCheckIn(CheckIn checkIn) {
            // find index of check in
            int index = checkIns.indexOf(checkIn);
            if (index >= 0) {
                checkIns.remove(index);
                checkIns.add(index, checkIn);
            }
        }

        public void updateBeverage(Beverage beverage) {
            // find all checkins for which beverage has changed and update
            for (CheckIn checkIn : checkIns) {
                // Every check-in with an equal beverage receives the event's instance, so later
                // edits through any of those rows act on one shared object.
                if (checkIn.getBeverage().equals(beverage)) {
                    checkIn.setBeverage(beverage);
                }
            }
        }

        /**
         * Matches by User equality. For entries by users A, B, B, the loop removes index 2 and
         * then index 1, leaving only A, whereas a forward walk would skip the second B after the
         * shift.
         */
        public void removeUser(User user) {
            // remove all checkins of the unfollowed user, walking backwards so none are skipped
            for (int x = checkIns.size() - 1; x >= 0; x--) {
                CheckIn checkIn = checkIns.get(x);
                if (checkIn.getUser().equals(user)) {
                    checkIns.remove(x);
                }
            }
        }

        public void setLoadingMore(boolean loadingMore) {
            this.loadingMore.set(loadingMore);
        }

        public boolean isLoadingMore() {
            return loadingMore.get();
        }

        /**
         * Binds the header for the check-in at this position; a recycled view reuses the
         * HeaderViewHolder stored in its tag.
         */
        @Override public View getHeaderView(int position, View view, ViewGroup viewGroup) {
            final HeaderViewHolder holder;
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.feed_item_header, viewGroup, false);
                holder = new HeaderViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (HeaderViewHolder) view.getTag();
            }

            // get item at position
            final CheckIn checkIn = (CheckIn) getItem(position);
            final User user = checkIn.getUser();
            final Venue venue = checkIn.getVenue();

            // setup avatar
            final Images avatarImages = user.getAvatarImages();
            if (avatarImages != null) {
                picasso.load(avatarImages.getThumbnailUrl())
                        .transform(new CircleTransformation()).into(holder.avatarImageView);

            } else {
                // A recycled header neither keeps nor later receives an earlier user's avatar.
                picasso.cancelRequest(holder.avatarImageView);
                holder.avatarImageView.setImageDrawable(null);
            }
            // Each clickable view carries its own model in its tag, and the shared listeners read
            // it back, so one listener instance serves every row.
            holder.avatarImageView.setTag(user);
            holder.avatarImageView.setOnClickListener(memberClickListener);

            // set username for checkin
            holder.usernameTextView.setText(user.getUsername());
            holder.usernameTextView.setTag(user);
            holder.usernameTextView.setOnClickListener(memberClickListener);

            // check venue
            if (venue != null) {
                holder.venueNameTextView.setText(venue.getName());
                holder.venueNameTextView.setTag(venue);
                holder.venueNameTextView.setOnClickListener(venueClickListener);
            } else {
                // With no venue, the text becomes a placeholder and the tag and listener are
                // cleared, so a recycled header can't open an earlier row's venue.
                holder.venueNameTextView.setText(R.string.feed_item_header_private_venue);
                holder.venueNameTextView.setTag(null);
                holder.venueNameTextView.setOnClickListener(null);
            }

            // set time posted
            holder.timeAgoTextView.setText(DateUtil.getRelativeTimeSpan(checkIn.getDate()));

            return view;
        }

        /**
         * With ten check-ins plus the loading row, position 10 returns the id of position 9, so
         * the loading row sits under the last check-in's header.
         */
        @Override public long getHeaderId(int position) {
            if (isLoadingMore() && position == getCount() - 1) {
                // the loading view at the end of the list shares the header of the last checkin
                return getItemId(position - 1);
            } else {
                return getItemId(position);
            }
        }

        /**
         * With ten check-ins and loadingMore set, this returns 11. With no check-ins it returns 0
         * whatever loadingMore is, so an empty result shows the empty view and there is no loading
         * row to request another page.
         */
        @Override public int getCount() {
            // get number of checkins plus one if we are loading more
            int count = 0;
            if (checkIns != null) {
                count += checkIns.size();
            }
            if (count == 0) {
                // return count if no checkins - we want to show the empty view
                return count;
            } else if (isLoadingMore()) {
                // add one if we are loading more which corresponds to the loading view appended
                // to the end of the list
                count++;
            }
            return count;
        }

        /**
         * The loading row yields null, so callers must check the view type before casting.
         */
        @Override public Object getItem(int position) {
            if (isLoadingMore() && position == getCount() - 1) {
                // if we are loading more and we are at the last item in the list, this is
                // the loading view - return null
                return null;
            }
            return checkIns.get(position);
        }

        /**
         * Check-in ids must be decimal strings within long range, or parseLong throws
         * NumberFormatException.
         */
        @Override public long getItemId(int position) {
            if (isLoadingMore() && position == getCount() - 1) {
                // the loading view has no checkin id
                return 0L;
            }
            // use the checkin id as the item id
            return Long.parseLong(checkIns.get(position).getCheckInId());
        }

        /**
         * Type 1 appears only at the last position and only while loadingMore is set; the count of
         * 2 from getViewTypeCount covers both values.
         */
        @Override public int getItemViewType(int position) {
            if (isLoadingMore() && position == getCount() - 1) {
                // loading view type
                return 1;
            }
            // checkin view type
            return 0;
        }

        @Override public int getViewTypeCount() {
            // return the number of view types
            return 2;
        }

        @Override public boolean hasStableIds() {
            // return true since checkins are uniquely identified
            return true;
        }

        /**
         * Convert views are recycled by type, so a type-0 view carries a CheckInViewHolder tag and
         * a type-1 view is the plain loading layout.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            final int viewType = getItemViewType(position);

            View view = null;

            // get checkin
            if (viewType == 0) {
                final CheckInViewHolder holder;
                if (convertView == null) {
                    view = layoutInflater.inflate(R.layout.feed_item, parent, false);
                    holder = new CheckInViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (CheckInViewHolder) convertView.getTag();
                }

                // get item at position
                final CheckIn checkIn = (CheckIn) getItem(position);
                final Beverage beverage = checkIn.getBeverage();
                final User user = checkIn.getUser();

                // The fallback backdrop is chosen in this order: non-alcoholic, then beer, wine,
                // spirit and cocktail, otherwise the generic default. A non-alcoholic beer
                // therefore gets the non-alcoholic background.
                int defaultBackground = R.drawable.background_default;
                if (checkIn.isNonAlcoholic()) {
                    defaultBackground = R.drawable.background_non_alcoholic_default;
                } else if (beverage.isBeer()) {
                    defaultBackground = R.drawable.background_beer_default;
                } else if (beverage.isWine()) {
                    defaultBackground = R.drawable.background_wine_default;
                } else if (beverage.isSpirit()) {
                    defaultBackground = R.drawable.background_spirit_default;
                } else if (beverage.isCocktail()) {
                    defaultBackground = R.drawable.background_cocktail_default;
                }

                // check for checkin image
                final Images images = checkIn.getImages();
                // Reset to child 0 so the image child stays hidden until this row's photo has
                // loaded; the success callback then flips to child 1.
                holder.checkInImageViewSwitcher.setDisplayedChild(0);
                if (images != null) {
                    // checkin photo available
                    holder.checkInImageViewSwitcher.setVisibility(View.VISIBLE);
                    // With a photo, the backdrop image is cleared; without one, the switcher is
                    // hidden and the type-based backdrop shows instead.
                    holder.hudBackgroundImageView.setImageResource(0);
                    picasso.load(images.getFullUrl())
                            .into(holder.checkInImageView, new Callback.EmptyCallback() {

                                @Override public void onSuccess() {
                                    // show image when loaded
                                    holder.checkInImageViewSwitcher.setDisplayedChild(1);
                                }
                            });
                } else {
                    holder.checkInImageViewSwitcher.setVisibility(View.GONE);
                    holder.hudBackgroundImageView.setImageResource(defaultBackground);
                }

                // A recycled row may have had its HUD hidden by a tap, so the HUD is shown again
                // on every bind.
                holder.hudViewGroup.setVisibility(View.VISIBLE);

                // attach listener
                holder.checkInImageViewSwitcher.setTag(holder.hudViewGroup);
                // Tapping the photo area toggles the HUD of the same row, which the listener finds
                // through the switcher's tag.
                holder.checkInImageViewSwitcher.setOnClickListener(
                        new View.OnClickListener() {

                            @Override public void onClick(View v) {
                                ViewGroup hud = (ViewGroup) v.getTag();
                                if (hud.getVisibility() == View.VISIBLE) {
                                    hud.setVisibility(View.GONE);
                                } else {
                                    hud.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                // like button
                holder.likeButton.setImageResource(
                        checkIn.isLiked() ? R.drawable.icon_like_selected : R.drawable.icon_like);
                holder.likeButton.setTag(checkIn);
                holder.likeButton.setOnClickListener(likeClickListener);

                // todo button
                holder.todoButton.setImageResource(
                        beverage.isTodo() ? R.drawable.icon_todo_selected : R.drawable.icon_todo);
                holder.todoButton.setTag(beverage);
                holder.todoButton.setOnClickListener(todoClickListener);

                // favorite button
                holder.favoriteButton.setImageResource(beverage.isFavorite()
                        ? R.drawable.icon_favorite_selected : R.drawable.icon_favorite);
                holder.favoriteButton.setTag(beverage);
                holder.favoriteButton.setOnClickListener(favoriteClickListener);

                // comment button
                holder.commentButton.setTag(checkIn);
                holder.commentButton.setOnClickListener(checkInCommentsClickListener);

                // more button
                holder.moreButton.setTag(checkIn);
                holder.moreButton.setOnClickListener(moreClickListener);

                // rating
                holder.ratingImageView
                        .setImageResource(RatingUtil.getRatingDisplayImageResource(checkIn.getRating()));

                // beverage name and detail
                holder.beverageNameTextView.setText(beverage.getName());
                holder.beverageNameTextView.setTag(beverage);
                holder.beverageNameTextView.setOnClickListener(beverageClickListener);

                // The detail line is hidden when empty; when shown, it opens the same drink detail
                // as the name.
                String beverageDetailText = beverage.getStyleDetail(context, true);
                if (!TextUtils.isEmpty(beverageDetailText)) {
                    holder.beverageDetailTextView.setText(beverageDetailText);
                    holder.beverageDetailTextView.setTag(beverage);
                    holder.beverageDetailTextView.setOnClickListener(beverageClickListener);
                    holder.beverageDetailTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.beverageDetailTextView.setVisibility(View.GONE);
                }

                // Comment views from a previous bind are removed before this row's comments are
                // added.
                holder.checkInCommentsLinearLayout.removeAllViews();

                List<Comment> comments = checkIn.getComments();

                Comment firstComment = null;
                if (comments != null && comments.size() > 0) {
                    firstComment = comments.get(0);
                }

                // first comment
                if (firstComment != null && user.getUserId().equals(
                        firstComment.getUser().getUserId())) {
                    // When the check-in's author wrote the first comment, the first line is left
                    // empty here so that the loop below fills it with that comment, shown without
                    // a name.
                    holder.firstCommentTextView.setText(null);
                } else {
                    // Otherwise the first line shows the rating description, or the no-rating text
                    // prefixed by @username. With this line holding text, every comment goes into
                    // the layout below.
                    final SpannableStringBuilder sb = new SpannableStringBuilder();
                    String ratingString;
                    if (checkIn.hasRating()) {
                        ratingString = getString(RatingUtil.getRatingDescriptionStringResource(
                                checkIn.getRating()));
                    } else {
                        ratingString = getString(R.string.feed_item_no_rating);

                        // add "@username" comment for this user
                        String username = user.getUsername();
                        sb.append("@").append(username).append(" ");
                    }
                    sb.append(ratingString);

                    holder.firstCommentTextView.setTextColor(
                            FeedFragment.this.getResources().getColor(R.color.dark_grey));
                    holder.firstCommentTextView.setText(sb);
                    // The rating line opens nothing, so a recycled row can't open an earlier
                    // row's comments.
                    holder.firstCommentTextView.setTag(null);
                    holder.firstCommentTextView.setOnClickListener(null);
                }

                // For a check-in by A with comments [A: Great, B: Agree], Great goes on the first
                // line and "B Agree" into the layout; with [B: Nice], the first line shows the
                // rating and "B Nice" goes into the layout. Every comment gets a name prefix
                // except comment 0 by the author, and the span styles only the name's characters.
                for (int x = 0; comments != null && x < comments.size(); x++) {
                    Comment comment = comments.get(x);
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    if (x > 0 || (user != null && !comment.getUser().getUserId()
                            .equals(user.getUserId()))) {
                        String username = comment.getUser().getUsername();
                        sb.append(username).append(" ");
                        sb.setSpan(
                                new TextAppearanceSpan(context, R.style.username_text), 0,
                                username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sb.append(comment.getText());
                    if (x == 0 && TextUtils.isEmpty(holder.firstCommentTextView.getText())) {
                        holder.firstCommentTextView.setText(sb);
                        holder.firstCommentTextView.setTag(checkIn);
                        holder.firstCommentTextView.setOnClickListener(checkInCommentsClickListener);
                    } else {
                        // Each extra comment gets a new TextView that opens the comment list when
                        // tapped.
                        TextView textView = new TextView(context);
                        textView.setTextColor(
                                FeedFragment.this.getResources().getColor(R.color.dark_grey));
                        textView.setText(sb);
                        textView.setTag(checkIn);
                        textView.setOnClickListener(checkInCommentsClickListener);
                        holder.checkInCommentsLinearLayout.addView(textView);
                    }
                }

                // check for likes
                if (checkIn.getLikeCount() > 0) {
                    // The style span covers as many leading characters as the count has digits
                    // (two for 12 likes), which highlights the number when the plural text starts
                    // with it.
                    String likeCountString = Integer.toString(checkIn.getLikeCount());
                    SpannableStringBuilder sb = new SpannableStringBuilder(
                            getResources().getQuantityString(R.plurals.check_in_likes, checkIn
                                            .getLikeCount(),
                                    checkIn.getLikeCount()));
                    sb.setSpan(
                            new TextAppearanceSpan(context, R.style.likes_count), 0,
                            likeCountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.checkInLikes.setText(sb);
                    holder.checkInLikes.setTag(checkIn);
                    holder.checkInLikes.setOnClickListener(likesClickListener);
                    holder.checkInLikes.setVisibility(View.VISIBLE);
                } else {
                    // With no likes, the line is hidden rather than cleared, so stale text from a
                    // recycled row is never seen.
                    holder.checkInLikes.setVisibility(View.GONE);
                }
            } else if (viewType == 1) {
                // Binding the loading row is what requests the next page; the login state picks
                // feed or explore. Binding it again before the page arrives requests nothing.
                if (isLoadingMore() && !loadingInProgress) {
                    // Set directly rather than through setLoadingInProgress, so the list stays
                    // visible and the progress view stays hidden while the next page loads; the
                    // callback clears it.
                    loadingInProgress = true;
                    if (userManager.isLoggedIn()) {
                        // get more feed items
                        loadCheckIns();
                    } else {
                        loadDiscover();
                    }

                }

                // loading view
                view = convertView;
                // The loading row needs no binding beyond this, so a recycled one is returned
                // unchanged.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.row_loading, parent, false);
                }
            }

            return view;
        }
    }

    /**
     * Open member detail
     */
    private View.OnClickListener memberClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // get the member and launch user detail
            User user = (User) v.getTag();

            // The adapter's context, the hosting activity, builds the Intent; the User comes from
            // the tag set during binding.
            Intent memberDetailIntent = new Intent(feedListAdapter.context, MemberDetailActivity.class);
            memberDetailIntent.putExtra(Extras.USER, user);
            startActivity(memberDetailIntent);
        }
    };

    /**
     * Open beverage detail
     */
    private View.OnClickListener beverageClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // get the beverage and launch drink detail
            Beverage beverage = (Beverage) v.getTag();

            Intent drinkDetailIntent = new Intent(feedListAdapter.context, DrinkDetailActivity.class);
            drinkDetailIntent.putExtra(Extras.BEVERAGE, beverage);
            startActivity(drinkDetailIntent);
        }
    };

    /**
     * Open venue detail
     */
    private View.OnClickListener venueClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            Venue venue = (Venue) v.getTag();

            Intent intent = new Intent(feedListAdapter.context, VenueDetailActivity.class);
            intent.putExtra(Extras.VENUE, venue);
            startActivity(intent);
        }
    };

    /**
     * Open checkin comments
     */
    private View.OnClickListener checkInCommentsClickListener = new View.OnClickListener() {

        // Reached from the comment button, the first comment line and each extra comment view, all
        // of which are tagged with the CheckIn.
        @Override public void onClick(View v) {
            // get the check in and launch its comments
            CheckIn checkIn = (CheckIn) v.getTag();

            // show check in comments
            Intent intent = new Intent(feedListAdapter.context, CheckInCommentsActivity.class);
            intent.putExtra(Extras.CHECK_IN, checkIn);
            startActivity(intent);
        }
    };

    /**
     * Like listener
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // toggle the like if logged in, otherwise ask the user to log in
            if (userManager.isLoggedIn()) {
                ImageButton likeButton = (ImageButton) v;
                CheckIn checkIn = (CheckIn) v.getTag();

                // The model is flipped and the icon redrawn at once, and then the service is asked
                // to send the change; no bus event is posted here.
                checkIn.setLiked(!checkIn.isLiked());

                // update ui
                likeButton.setImageResource(
                        checkIn.isLiked() ? R.drawable.icon_like_selected : R.drawable.icon_like);

                // send like action to server
                Intent likeCheckInIntent = new Intent(ElixrService.ACTION_LIKE_CHECK_IN, null,
                        feedListAdapter.context, ElixrService.class);
                likeCheckInIntent.putExtra(Extras.CHECK_IN, checkIn);
                getActivity().startService(likeCheckInIntent);
            } else {
                showLoginSignUpDialog();
            }
        }
    };

    /**
     * Todo listener
     */
    private View.OnClickListener todoClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            if (userManager.isLoggedIn()) {
                ImageButton todoButton = (ImageButton) v;
                Beverage beverage = (Beverage) v.getTag();

                beverage.setTodo(!beverage.isTodo());

                // update ui
                todoButton.setImageResource(
                        beverage.isTodo() ? R.drawable.icon_todo_selected : R.drawable.icon_todo);

                bus.post(new TodoBeverageEvent(beverage));

                // send todo action to server
                Intent todoBeverageIntent = new Intent(ElixrService.ACTION_TODO_BEVERAGE, null,
                        feedListAdapter.context, ElixrService.class);
                todoBeverageIntent.putExtra(Extras.BEVERAGE, beverage);
                getActivity().startService(todoBeverageIntent);
            } else {
                showLoginSignUpDialog();
            }
        }
    };

    /**
     * Favorite listener
     */
    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            if (userManager.isLoggedIn()) {
                ImageButton favoriteButton = (ImageButton) v;
                Beverage beverage = (Beverage) v.getTag();

                beverage.setFavorite(!beverage.isFavorite());

                // update ui
                favoriteButton.setImageResource(
                        beverage.isFavorite() ? R.drawable.icon_favorite_selected :
                                R.drawable.icon_favorite);

                bus.post(new FavoriteBeverageEvent(beverage));

                // send favorite action to server
                Intent favoriteBeverageIntent = new Intent(ElixrService.ACTION_FAVORITE_BEVERAGE,
                        null, feedListAdapter.context, ElixrService.class);
                favoriteBeverageIntent.putExtra(Extras.BEVERAGE, beverage);
                getActivity().startService(favoriteBeverageIntent);
            } else {
                showLoginSignUpDialog();
            }
        }
    };

    /**
     * Likes listener
     */
    private View.OnClickListener likesClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // get the check in and launch its like list
            CheckIn checkIn = (CheckIn) v.getTag();

            Intent likeListIntent = new Intent(feedListAdapter.context, LikeListActivity.class);
            likeListIntent.putExtra(Extras.CHECK_IN, checkIn);
            startActivity(likeListIntent);
        }
    };

    /**
     * More listener
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            CheckIn checkIn = (CheckIn) v.getTag();
            // getUser may be null when logged out; the second argument below is true only when a
            // logged-in user wrote this check-in.
            User user = userManager.getUser();

            MoreDialogFragment moreDialogFragment = MoreDialogFragment.newInstance(checkIn,
                    (user != null && checkIn.getUser().getUserId().equals(user.getUserId())), true);
            moreDialogFragment.show(getFragmentManager(), "more");
        }
    };

    /**
     * The constructor fills these fields through FeedFragment$HeaderViewHolder$$ViewInjector, so
     * creating a holder fails at once if the header layout lacks any of these views.
     */
    public static class HeaderViewHolder {

        @InjectView(R.id.avatar) public ImageView avatarImageView;
        @InjectView(R.id.username) public TextView usernameTextView;
        @InjectView(R.id.venue_name) public TextView venueNameTextView;
        @InjectView(R.id.time_posted) public TextView timeAgoTextView;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Created once per inflated row and stored in the row's tag; the constructor binds all fifteen
     * views and throws if one is missing.
     */
    public static class CheckInViewHolder {

        @InjectView(R.id.checkin_image) public ImageView checkInImageView;
        @InjectView(R.id.checkin_image_switcher) public ViewSwitcher checkInImageViewSwitcher;
        @InjectView(R.id.drink_rating) public ImageView ratingImageView;
        @InjectView(R.id.beverage_name) public TextView beverageNameTextView;
        @InjectView(R.id.beverage_detail) public TextView beverageDetailTextView;
        @InjectView(R.id.like_button) public ImageButton likeButton;
        @InjectView(R.id.comment_button) public ImageButton commentButton;
        @InjectView(R.id.favorite_button) public ImageButton favoriteButton;
        @InjectView(R.id.todo_button) public ImageButton todoButton;
        @InjectView(R.id.more_button) public ImageButton moreButton;
        @InjectView(R.id.checkin_likes) public TextView checkInLikes;
        @InjectView(R.id.first_comment) public TextView firstCommentTextView;
        @InjectView(R.id.checkin_comments) public LinearLayout checkInCommentsLinearLayout;

        @InjectView(R.id.hud) public ViewGroup hudViewGroup;
        @InjectView(R.id.hud_background_image) public ImageView hudBackgroundImageView;

        public CheckInViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    private void showLoginSignUpDialog() {
        LoginSignUpDialogFragment loginSignUpDialogFragment = LoginSignUpDialogFragment
                .newInstance();
        loginSignUpDialogFragment.show(getFragmentManager(), "login_sign_up");
    }

    /**
     * Handles the three logged-out header buttons wired in onCreateView; any other id falls
     * through with no action.
     */
    @Override public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.login_button) {
            LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
            loginDialogFragment.show(getFragmentManager(), "login");
        } else if (viewId == R.id.sign_up_button) {
            Signup1DialogFragment signup1DialogFragment = Signup1DialogFragment.newInstance(null);
            signup1DialogFragment.show(getFragmentManager(), "sign_up_1");
        } else if (viewId == R.id.facbook_sign_in_button) {
            FacebookAuth facebookAuth = new FacebookAuth(getElixrActivity());
            facebookAuth.loginWithFacebook();
        }
    }
}
