/*
 * Feeds a list of ListViewRow objects to an Android ListView. For each row it picks a layout and
 * fills that row's data into a reused view, using a holder kept in the view's tag. Subclasses
 * build the list with resetRows, addRow, insertRow and removeRow. While the loadMore flag is on, a
 * LoadingRow sits at the bottom and new rows go above it. Each time the list draws that loading
 * row, the adapter asks its LoadMoreListener for more. Follow-button, account-button and avatar
 * clicks, and switch toggles, come back to this adapter's own onClick and onCheckedChanged, with
 * an id or object in the view's tag.
 */
package com.rentevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentevel.R;
import com.rentevel.ui.list.ActivityDetailRow;
import com.rentevel.ui.list.CheckInRow;
import com.rentevel.ui.list.CheckboxRow;
import com.rentevel.ui.list.CommentRow;
import com.rentevel.ui.list.CountRow;
import com.rentevel.ui.list.DrinkIconRow;
import com.rentevel.ui.list.FollowUserRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.IconLabelRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.LoadingRow;
import com.rentevel.ui.list.SharingAccountRow;
import com.rentevel.ui.list.SwitchRow;
import com.rentevel.ui.list.ToDoRow;
import com.rentevel.ui.list.UserRow;
import com.rentevel.util.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract class for list view adapters
 */
public abstract class BaseListViewRowAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * isEnabled only lets through row ids above zero, so a row whose id is ROW_HEADER cannot be
     * clicked.
     */
    public static final int ROW_HEADER = 0;

    /**
     * Tells whether more data can still be fetched. While it is true, resetRows starts the list
     * with a LoadingRow and addRow keeps new rows above it.
     */
    private AtomicBoolean loadMore = new AtomicBoolean(false);

    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Stays null until resetRows, addRow or insertRow first runs. getCount reports 0 while it is
     * null.
     */
    protected List<ListViewRow> rows;
    protected LoadMoreListener loadMoreListener;
    protected Picasso picasso;
    /**
     * These three colours are read from resources once in the constructor, so getView does not
     * look them up on every bind.
     */
    private int lightColor;
    private int highlightColor;
    private int defaultColor;

    /**
     * Holds layout ids. A layout's position in this list is the view type number the ListView
     * sees, so every layout a row can return must be listed here.
     */
    protected List<Integer> viewTypes;

    /**
     * The constructor reads everything getView needs from the context: the inflater, the Picasso
     * instance, the colours and the view type table.
     */
    public BaseListViewRowAdapter(Context context) {
        this.context = context;
        // A context that implements LoadMoreListener becomes the listener on its own.
        // setLoadMoreListener can still replace it later.
        if (context instanceof LoadMoreListener) {
            this.loadMoreListener = (LoadMoreListener) context;
        }

        layoutInflater = LayoutInflater.from(context);
        picasso = Picasso.with(context);
        // lightColor is for plain sub-labels. highlightColor is for highlighted labels and
        // sub-labels. defaultColor is for labels that are not highlighted.
        lightColor = context.getResources().getColor(R.color.dark_grey);
        highlightColor = context.getResources().getColor(R.color.red);
        defaultColor = context.getResources().getColor(R.color.black);

        // This order fixes the type numbers, for example row_drink_header is 0, row_add_todo is 1,
        // row_loading is 5 and row_check_in is 7. The list holds 23 layouts, so getViewTypeCount
        // returns 23.
        this.viewTypes = Arrays.asList(
                new Integer[]{R.layout.row_drink_header, R.layout.row_add_todo, R.layout.row_comment,
                        R.layout.row_activity_detail, R.layout.row_label, R.layout.row_loading, R.layout.row_header, R.layout.row_check_in,
                        R.layout.row_about_header, R.layout.row_account_header, R.layout.row_activity,
                        R.layout.row_checkbox, R.layout.row_count, R.layout.row_icon_label, R.layout.row_switch,
                        R.layout.row_user, R.layout.row_venue, R.layout.row_venue_header, R.layout.row_bottler_header,
                        R.layout.row_follow_user, R.layout.row_sharing_account, R.layout.login_header, R.layout.row_drink_icon});
    }

    /**
     * Replaces any listener picked up from the context. Passing null stops the loading row from
     * asking for more.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Gets clicks from follow buttons (tag is the row's tag), sharing account buttons (tag is the
     * row id) and activity-detail avatars (tag is the user). It does nothing here, so a subclass
     * must override it to react.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Gets toggles from row_switch views, whose tag holds the row id. It does nothing here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public boolean isLoadMore() {
        return loadMore.get();
    }

    /**
     * Turning the flag off removes the last row if it is the loading row. Only the last position
     * is checked. Turning it on adds no loading row now; one appears at the next resetRows.
     * Nothing here refreshes the ListView.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore.set(loadMore);
        if (rows != null && rows.size() > 0 && !this.loadMore.get()) {
            // remove loading row
            ListViewRow row = rows.get(rows.size() - 1);
            if (row.getRowId() == LoadingRow.ROW_LOADING) {
                rows.remove(rows.size() - 1);
            }
        }
    }

    /**
     * Resets rows and possibly adds loading row
     */
    public void resetRows() {
        // Swaps in a new list rather than clearing the old one. Any reference to the previous list
        // keeps its rows.
        rows = new ArrayList<ListViewRow>(1);
        if (loadMore.get()) {
            rows.add(new LoadingRow());
        }
    }

    /**
     * Adds row to bottom of the list, or before loading row
     */
    protected void addRow(ListViewRow row) {
        // Lets a subclass call addRow without a prior resetRows. The list then starts with a
        // loading row if loadMore is on.
        if (rows == null) {
            resetRows();
        }
        // The rows may have been reset while load-more was off, so there may be no loading row.
        if (loadMore.get() && rows.size() > 0 && rows.get(rows.size() - 1).getRowId() == LoadingRow.ROW_LOADING) {
            // Puts the new row just above the loading row. For example, [A, Loading] has size 2,
            // so the row goes in at index 1, giving [A, row, Loading].
            rows.add(rows.size() - 1, row);
        } else {
            rows.add(row);
        }
    }

    /**
     * Inserts at an exact index with no regard for the loading row. Position must be from 0 to the
     * current size, or List.add throws. Using the size puts the row below the loading row.
     */
    protected void insertRow(int position, ListViewRow row) {
        if (rows == null) {
            resetRows();
        }
        rows.add(position, row);
    }

    /**
     * Matches by equals and removes only the first match. It does nothing if the list is null or
     * the row is absent.
     */
    protected void removeRow(ListViewRow row) {
        if (rows != null && rows.contains(row)) {
            rows.remove(row);
        }
    }

    @Override
    public int getCount() {
        return rows != null ? rows.size() : 0;
    }

    /**
     * Rows with an id of zero or less, such as ROW_HEADER, cannot be selected or clicked in the
     * ListView.
     */
    @Override
    public boolean isEnabled(int position) {
        ListViewRow row = rows.get(position);
        return row.getRowId() > 0;
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id. hasStableIds returns false to match, since ids
        // move whenever rows are added or removed.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.size();
    }

    /**
     * Converts the row's layout id into its index in viewTypes. For example, a row using
     * row_check_in gets type 7.
     */
    @Override
    public int getItemViewType(int position) {
        ListViewRow row = (ListViewRow) getItem(position);
        return viewTypes.indexOf(row.getLayoutResourceId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch does the same three steps. It inflates the layout on first use without
        // attaching it to the parent, creates that row's holder and keeps it in the tag. Then it
        // sets every field again, because a reused view still shows the previous row's content.
        View view = null;
        ListViewRow row = (ListViewRow) getItem(position);
        // Maps the type index back through viewTypes, so viewType is again a layout id. The
        // branches below compare it, or row.getLayoutResourceId() directly, against R.layout
        // values.
        int viewType = viewTypes.get(getItemViewType(position));

        if (viewType == R.layout.row_check_in) {
            CheckInRow checkInRow = (CheckInRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                CheckInRow.Holder holder = new CheckInRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            CheckInRow.Holder viewHolder = (CheckInRow.Holder) view.getTag();
            // Only a null URL hides the avatar. Otherwise Picasso loads it into the holder's image
            // view, cropped by CircleTransformation.
            if (checkInRow.getAvatarUrl() != null) {
                viewHolder.avatarImageView.setVisibility(View.VISIBLE);
                picasso.load(checkInRow.getAvatarUrl())
                        .transform(new CircleTransformation())
                        .into(viewHolder.avatarImageView);
            } else {
                viewHolder.avatarImageView.setVisibility(View.GONE);
            }
            viewHolder.labelTextView.setText(checkInRow.getLabel());
            String subLabel = checkInRow.getSubLabel();
            viewHolder.subLabelTextView.setText(subLabel);
            // Text is set first, and the view is then hidden when the sub-label is null or empty.
            // A reused view never shows an old line.
            if (TextUtils.isEmpty(subLabel)) {
                viewHolder.subLabelTextView.setVisibility(View.GONE);
            } else {
                viewHolder.subLabelTextView.setVisibility(View.VISIBLE);
            }
            viewHolder.ratingTextView.setText(checkInRow.getRating());
        } else if (row.getLayoutResourceId() == R.layout.row_checkbox) {
            CheckboxRow checkboxRow = (CheckboxRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                CheckboxRow.Holder holder = new CheckboxRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            CheckboxRow.Holder viewHolder = (CheckboxRow.Holder) view.getTag();
            viewHolder.label.setText(checkboxRow.getLabel());
            viewHolder.checkBox.setChecked(checkboxRow.isChecked());
        } else if (row.getLayoutResourceId() == R.layout.row_switch) {
            SwitchRow switchRow = (SwitchRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                SwitchRow.Holder holder = new SwitchRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            SwitchRow.Holder viewHolder = (SwitchRow.Holder) view.getTag();
            viewHolder.labelTextView.setText(switchRow.getLabel());
            if (TextUtils.isEmpty(switchRow.getSubLabel())) {
                viewHolder.subLabelTextView.setVisibility(View.GONE);
            } else {
                viewHolder.subLabelTextView.setText(switchRow.getSubLabel());
                viewHolder.subLabelTextView.setVisibility(View.VISIBLE);
            }
            // The row id travels in the switch's tag so onCheckedChanged can tell which row
            // changed. A recycled switch's listener is taken off first, so binding calls none.
            viewHolder.aSwitch.setOnCheckedChangeListener(null);
            viewHolder.aSwitch.setChecked(switchRow.isChecked());
            viewHolder.aSwitch.setTag(row.getRowId());
            viewHolder.aSwitch.setOnCheckedChangeListener(this);
            // An icon id above zero shows the icon and removes the label's padding. Otherwise the
            // icon is hidden and the label gets row_margin as left padding. Both cases set the
            // padding because the view may be reused by a row of the other kind.
            if (switchRow.getIcon() > 0) {
                viewHolder.icon.setImageResource(switchRow.getIcon());
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.labelTextView.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.labelTextView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.row_margin), 0, 0, 0);
            }
        } else if (viewType == R.layout.row_header) {
            HeaderRow headerRow = (HeaderRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                HeaderRow.Holder holder = new HeaderRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            HeaderRow.Holder viewHolder = (HeaderRow.Holder) view.getTag();
            viewHolder.header.setText(headerRow.getHeader());
        } else if (viewType == R.layout.row_loading) {
            // Runs every time the loading row is bound, which can happen more than once for the
            // same page as the list scrolls or lays out again. The listener has to cope with
            // repeated calls.
            if (loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
            } else {
                view = convertView;
            }
        } else if (viewType == R.layout.row_add_todo) {
            ToDoRow toDoRow = (ToDoRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                ToDoRow.ToDoRowHolder holder = new ToDoRow.ToDoRowHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            ToDoRow.ToDoRowHolder viewHolder = (ToDoRow.ToDoRowHolder) view.getTag();
            viewHolder.subLabel.setText(toDoRow.getSubLabel());
            // Shows the selected to-do icon when getDrinkInToDoList is true, and the plain icon
            // otherwise.
            viewHolder.todoImageView.setImageResource(toDoRow.getDrinkInToDoList() ? R.drawable.icon_todo_red_selected : R.drawable.icon_todo_red);
        } else if (viewType == R.layout.row_label) {
            LabelRow labelRow = (LabelRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                LabelRow.LabelRowHolder holder = new LabelRow.LabelRowHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            LabelRow.LabelRowHolder viewHolder = (LabelRow.LabelRowHolder) view.getTag();
            viewHolder.label.setText(labelRow.getLabel());
            // Both colour branches set the label colour, so a reused view does not keep another
            // row's highlight.
            if (labelRow.isHighlight()) {
                viewHolder.label.setTextColor(highlightColor);
            } else {
                viewHolder.label.setTextColor(defaultColor);
            }
            if (TextUtils.isEmpty(labelRow.getSubLabel())) {
                viewHolder.subLabel.setVisibility(View.GONE);
            } else {
                viewHolder.subLabel.setText(labelRow.getSubLabel());
                viewHolder.subLabel.setVisibility(View.VISIBLE);
                // The sub-label colour is only set while the sub-label is shown. It is
                // highlightColor when isHighlightSubLabel is true, and lightColor otherwise.
                if (labelRow.isHighlightSubLabel()) {
                    viewHolder.subLabel.setTextColor(highlightColor);
                } else {
                    viewHolder.subLabel.setTextColor(lightColor);
                }
            }
        } else if (viewType == R.layout.row_icon_label) {
            IconLabelRow iconLabelRow = (IconLabelRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                IconLabelRow.Holder holder = new IconLabelRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            IconLabelRow.Holder viewHolder = (IconLabelRow.Holder) view.getTag();
            viewHolder.iconImageView.setImageResource(iconLabelRow.getIconImageResourceId());
            viewHolder.labelTextView.setText(iconLabelRow.getLabel());
            viewHolder.ratingTextView.setText(iconLabelRow.getRating());
            if (TextUtils.isEmpty(iconLabelRow.getSubLabel())) {
                viewHolder.subLabelTextView.setVisibility(View.GONE);
            } else {
                viewHolder.subLabelTextView.setText(iconLabelRow.getSubLabel());
                viewHolder.subLabelTextView.setVisibility(View.VISIBLE);
            }
        } else if (viewType == R.layout.row_drink_icon) {
            DrinkIconRow drinkIconRow = (DrinkIconRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                DrinkIconRow.Holder holder = new DrinkIconRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            DrinkIconRow.Holder viewHolder = (DrinkIconRow.Holder) view.getTag();
            // An icon id of zero or less hides the image. A positive id sets the image and shows
            // it again.
            if (drinkIconRow.getIconImageResourceId() <= 0) {
                viewHolder.iconImageView.setVisibility(View.GONE);
            } else {
                viewHolder.iconImageView.setImageResource(drinkIconRow.getIconImageResourceId());
                viewHolder.iconImageView.setVisibility(View.VISIBLE);
            }
            viewHolder.labelTextView.setText(drinkIconRow.getLabel());
            viewHolder.ratingTextView.setText(drinkIconRow.getRating());
            if (TextUtils.isEmpty(drinkIconRow.getSubLabel())) {
                viewHolder.subLabelTextView.setVisibility(View.GONE);
            } else {
                viewHolder.subLabelTextView.setText(drinkIconRow.getSubLabel());
                viewHolder.subLabelTextView.setVisibility(View.VISIBLE);
            }
        } else if (viewType == R.layout.row_user) {
            UserRow userRow = (UserRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                UserRow.Holder holder = new UserRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            UserRow.Holder viewHolder = (UserRow.Holder) view.getTag();
            // If the avatar fails to load, Picasso shows default_avatar_small in its place. The
            // image is cropped by CircleTransformation.
            picasso.load(userRow.getAvatarUrl())
                    .error(R.drawable.default_avatar_small)
                    .transform(new CircleTransformation())
                    .into(viewHolder.avatarImageView);
            viewHolder.usernameTextView.setText(userRow.getUsername());
            viewHolder.nameTextView.setText(userRow.getName());
        } else if (viewType == R.layout.row_follow_user) {
            FollowUserRow userRow = (FollowUserRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                FollowUserRow.Holder holder = new FollowUserRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            FollowUserRow.Holder viewHolder = (FollowUserRow.Holder) view.getTag();
            picasso.load(userRow.getAvatarUrl())
                    .error(R.drawable.default_avatar_large)
                    .transform(new CircleTransformation())
                    .into(viewHolder.avatarImageView);
            viewHolder.usernameTextView.setText(userRow.getUsername());
            viewHolder.nameTextView.setText(userRow.getName());
            // The button carries the row's tag, so the shared onClick can tell which user was
            // tapped. The adapter itself is the click listener.
            viewHolder.followButton.setTag(userRow.getTag());
            viewHolder.followButton.setOnClickListener(this);
            // A user already followed shows the following label with the button disabled.
            // Otherwise the follow label shows and the button is enabled. Both states are set
            // because views are reused.
            if (userRow.isFollowing()) {
                viewHolder.followButton.setText(R.string.button_following);
                viewHolder.followButton.setEnabled(false);
            } else {
                viewHolder.followButton.setText(R.string.button_follow);
                viewHolder.followButton.setEnabled(true);
            }
        } else if (row.getLayoutResourceId() == R.layout.row_count) {
            CountRow countRow = (CountRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                CountRow.CountRowHolder holder = new CountRow.CountRowHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            CountRow.CountRowHolder viewHolder = (CountRow.CountRowHolder) view.getTag();
            viewHolder.icon.setImageResource(countRow.getIconResourceId());
            viewHolder.label.setText(countRow.getLabel());
            viewHolder.count.setText(countRow.getCount());
        } else if (viewType == R.layout.row_sharing_account) {
            SharingAccountRow sharingAccountRow = (SharingAccountRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                SharingAccountRow.Holder holder = new SharingAccountRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            SharingAccountRow.Holder viewHolder = (SharingAccountRow.Holder) view.getTag();
            viewHolder.labelTextView.setText(sharingAccountRow.getLabel());
            // The account button gets the row id as its tag so onClick can identify the account.
            // Both the button and the username are hidden when the username is empty.
            viewHolder.accountButton.setOnClickListener(this);
            viewHolder.accountButton.setTag(row.getRowId());
            if (TextUtils.isEmpty(sharingAccountRow.getUsername())) {
                viewHolder.usernameTextView.setVisibility(View.GONE);
                viewHolder.accountButton.setVisibility(View.GONE);
            } else {
                viewHolder.usernameTextView.setText(sharingAccountRow.getUsername());
                viewHolder.usernameTextView.setVisibility(View.VISIBLE);
                viewHolder.accountButton.setVisibility(View.VISIBLE);
            }
        } else if (viewType == R.layout.row_comment) {
            CommentRow commentRow = (CommentRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                CommentRow.Holder holder = new CommentRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            CommentRow.Holder holder = (CommentRow.Holder) view.getTag();
            // If the avatar fails to load, default_avatar_large is shown instead. The image is
            // cropped into a circle.
            picasso.load(commentRow.getAvatarUrl()).error(R.drawable.default_avatar_large).transform(new CircleTransformation()).into(holder.avatarImageView);
            holder.usernameTextView.setText(commentRow.getUsername());
            // BufferType.SPANNABLE stores the comment as Spannable text, so spans in it are kept
            // and can be changed after it is set.
            holder.commentTextView.setText(commentRow.getComment(), TextView.BufferType.SPANNABLE);
            holder.timestampTextView.setText(commentRow.getTimeStamp());
        } else if (viewType == R.layout.row_activity_detail) {
            ActivityDetailRow activityDetailRow = (ActivityDetailRow) row;
            if (convertView == null) {
                view = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                ActivityDetailRow.Holder holder = new ActivityDetailRow.Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            ActivityDetailRow.Holder holder = (ActivityDetailRow.Holder) view.getTag();
            // Avatar taps go to the adapter's onClick. The tag set at the end of this branch holds
            // the row's user, so the handler can tell whose avatar it was.
            holder.avatarImageView.setOnClickListener(this);
            String avatarUrl = activityDetailRow.getAvatarUrl();
            // An empty or null URL hides the avatar. Otherwise default_avatar_small shows while
            // loading and again if the load fails.
            if (!TextUtils.isEmpty(avatarUrl)) {
                holder.avatarImageView.setVisibility(View.VISIBLE);
                picasso.load(avatarUrl)
                        .placeholder(R.drawable.default_avatar_small)
                        .error(R.drawable.default_avatar_small)
                        .transform(new CircleTransformation())
                        .into(holder.avatarImageView);
            } else {
                holder.avatarImageView.setVisibility(View.GONE);
            }
            holder.messageTextView.setText(activityDetailRow.getMessage());
            String comment = activityDetailRow.getComment();
            // Visibility follows whether the comment is empty. The text is set either way, so a
            // hidden view holds no stale comment.
            if (TextUtils.isEmpty(comment)) {
                holder.commentTextView.setVisibility(View.GONE);
            } else {
                holder.commentTextView.setVisibility(View.VISIBLE);
            }
            holder.commentTextView.setText(comment);
            holder.timestampTextView.setText(activityDetailRow.getTimeStamp());
            holder.avatarImageView.setTag(activityDetailRow.getUser());
        }
        return view;
    }

    /**
     * Called from getView on the thread that draws the list, each time the LoadingRow is bound.
     * The context is picked up as the listener automatically if it implements this interface.
     */
    public interface LoadMoreListener {
        public void loadMore();
    }
}
