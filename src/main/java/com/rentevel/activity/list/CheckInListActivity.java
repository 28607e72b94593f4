/*
 * Shows a paged, searchable list of check-ins for whichever source arrives in the launching
 * intent: venue, user, bottler or beverage, tried in that order. The adapter starts each page
 * through its load-more callback. loadMore marks a request in flight and detaches that callback,
 * and the shared ElixrCallback either appends the page and reattaches it or shows an error.
 * Submitting or closing a search resets the rows, and the loading and listReset flags drop an
 * answer meant for the old rows before the new first page is requested. Rows sit under date
 * headers except in search results, and rating events from the bus rebuild the matching row.
 */
package com.rentevel.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.bus.CheckInRatingEvent;
import com.rentevel.ui.list.CheckInRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.DateUtil;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Activity for viewing a list of check ins
 * from various sources.
 */
public class CheckInListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BaseListViewRowAdapter.LoadMoreListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    /**
     * Page size sent with every request; the offset of the next page comes from the previous
     * page's meta.
     */
    private static final int LIMIT = 20;
    /**
     * Row id given to check-in rows; onItemClick opens details only for rows with this id.
     */
    private static final int ROW_CHECK_IN = 1;

    @Inject
    public ElixrApi elixrApi;
    @Inject
    public Bus bus;
    /**
     * Bound by ButterKnife.inject in onCreate and cleared by ButterKnife.reset in onDestroy.
     */
    @InjectView(R.id.list)
    public ListView listView;
    @InjectView(android.R.id.empty)
    public TextView emptyTextView;
    /**
     * Source entities taken from intent extras; a missing extra leaves its field null.
     */
    private Venue venue;
    private User user;
    private Beverage beverage;
    private Bottler bottler;
    /**
     * Last page received, or null before the first one; its meta supplies the offset and the
     * getDateLte value for the next request.
     */
    private CheckInList currentCheckInList;
    private CheckInListAdapter checkInListAdapter;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Current search text, or null when not searching; sent with every page so later pages match
     * the same search.
     */
    private String query;
    /**
     * True while a page request is in flight.
     */
    private boolean loading;
    /**
     * Set when the rows are reset while a page request is in flight: that page belongs to the old
     * rows, so its answer is dropped.
     */
    private boolean listReset;
    /**
     * Shared by all four source requests. Both branches first call droppedAnswer, which clears
     * loading and discards the answer if the rows were reset meanwhile.
     */
    private ElixrCallback<CheckInList> checkInListElixrCallback = new ElixrCallback<CheckInList>() {
        @Override
        public void failure(
                ApiError apiError,
                RetrofitError retrofitError,
                int statusCode) {
            if (droppedAnswer()) {
                return;
            }
            // A parsed server error shows its own message; otherwise the toast is chosen from the
            // HTTP status code.
            if (apiError != null) {
                ToastUtil.makeToast(CheckInListActivity.this, apiError.getError(),
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                ToastUtil.showErrorToast(CheckInListActivity.this, statusCode);
            }
        }

        @Override
        public void success(CheckInList checkInList, Response response) {
            if (droppedAnswer()) {
                return;
            }
            currentCheckInList = checkInList;
            // loadMore clears the listener while a request is in flight. Only success restores it,
            // so after a failure no further pages load until the rows are reset.
            checkInListAdapter.setLoadMoreListener(CheckInListActivity.this);
            // A null next link means this was the last page, so load-more is switched off in the
            // adapter.
            if (checkInList.getMeta().getNext() == null) {
                checkInListAdapter.setLoadMore(false);
            }
            // Pages are appended to the rows already present; only a reset clears them.
            checkInListAdapter.updateCheckInList(checkInList);
            checkInListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        ButterKnife.inject(this);

        // The adapter's constructor resets its rows, so the first page starts in the today section
        // with headers on.
        checkInListAdapter = new CheckInListAdapter(this);
        listView.setAdapter(checkInListAdapter);
        listView.setOnItemClickListener(this);

        Intent intent = getIntent();
        venue = intent.getParcelableExtra(Extras.VENUE);
        user = intent.getParcelableExtra(Extras.USER);
        beverage = intent.getParcelableExtra(Extras.BEVERAGE);
        bottler = intent.getParcelableExtra(Extras.BOTTLER);
        // The empty view is attached only for user lists, with one message for the logged-in user
        // and another that names the user; other sources show no empty view.
        if (user != null) {
            User loggedInUser = PrefUtil.getUser(this);
            if (loggedInUser != null && loggedInUser.equals(user)) {
                emptyTextView.setText(R.string.check_in_list_empty_self);
            } else {
                emptyTextView.setText(getString(R.string.check_in_list_empty_user, user.getUsername()));
            }
            listView.setEmptyView(emptyTextView);
        }

        // Registered here and unregistered in onDestroy, so ratingUpdate is delivered for the
        // activity's whole lifetime.
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        // Both listeners point at this activity, so submitting or closing the search resets the
        // list.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.check_in_list_search_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Stored so every later page of this search carries the same text.
        this.query = query;
        //Reset the check in list
        currentCheckInList = null;
        // With currentCheckInList null the next request starts at offset 0; load-more is turned
        // back on in case the previous list had reached its last page.
        checkInListAdapter.setLoadMore(true);
        checkInListAdapter.resetRows();
        // Must follow resetRows, which turns header mode back on; search results are listed
        // without date headers.
        checkInListAdapter.setHeaderMode(false);
        // If a page is still in flight, the first search page waits until that answer arrives and
        // is dropped.
        resetLoading();

        //Notify the adapter
        checkInListAdapter.notifyDataSetChanged();

        String title = getString(R.string.checkin_drink_name_beverage_search_results_title, query);
        getSupportActionBar().setTitle(title);

        // Loading starts through the adapter's load-more callback, since currentCheckInList is
        // null and the rows are empty; a page still in flight answers first.
        searchView.onActionViewCollapsed();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView; only a submit reloads the list.
        return false;
    }

    @Override
    public boolean onClose() {
        // Undoes a search: restores the title, clears the query and restarts from the first page,
        // with headers back on because resetRows re-enables them.
        getSupportActionBar().setTitle(R.string.check_in_list_label);

        query = null;
        currentCheckInList = null;

        checkInListAdapter.setLoadMore(true);
        checkInListAdapter.resetRows();
        resetLoading();
        checkInListAdapter.notifyDataSetChanged();

        // Returning false lets the SearchView carry out its own close handling as well.
        return false;
    }

    /**
     * Lets the reset rows load their first page: at once, or after the page in flight answers.
     */
    private void resetLoading() {
        // Example: a page is in flight, so listReset becomes true and the listener stays detached;
        // when that page answers, droppedAnswer calls this again with loading false, which
        // reattaches the listener.
        listReset = loading;
        if (!loading) {
            checkInListAdapter.setLoadMoreListener(this);
        }
    }

    /**
     * Ends the page request in flight. Its answer is dropped when the rows were reset meanwhile;
     * the reset rows then load their first page.
     */
    private boolean droppedAnswer() {
        // Clearing loading first is what lets the deferred resetLoading below attach the listener
        // instead of deferring again.
        loading = false;
        if (listReset) {
            resetLoading();
            // Redraws the emptied rows now that the listener is attached again.
            checkInListAdapter.notifyDataSetChanged();
            // The stale page is neither stored nor shown, and a stale failure shows no toast.
            return true;
        }
        return false;
    }

    //Load check ins for whichever source was passed in
    private void loadCheckIns(String query) {
        // The four loaders differ only in the API method and the id they send; all page the same
        // way.
        if (venue != null) {
            loadVenueCheckIns(query);
        } else if (user != null) {
            loadUserCheckIns(query);
        } else if (bottler != null) {
            loadBottlerCheckIns(query);
        } else if (beverage != null) {
            loadBeverageCheckIns(query);
        }
    }

    private void loadVenueCheckIns(String query) {
        // First page: offset 0 and no date value. Later pages send the previous page's next offset
        // and its getDateLte value.
        int offset = 0;
        String dateCreated = null;
        if (currentCheckInList != null) {
            offset = currentCheckInList.getMeta().getNextOffset();
            dateCreated = currentCheckInList.getMeta().getDateLte();
        }
        elixrApi.venueCheckIns(venue.getVenueId(), query, LIMIT, offset, dateCreated, checkInListElixrCallback);
    }

    private void loadBottlerCheckIns(String query) {
        // Same paging as loadVenueCheckIns, keyed by the bottler id.
        int offset = 0;
        String dateCreated = null;
        if (currentCheckInList != null) {
            offset = currentCheckInList.getMeta().getNextOffset();
            dateCreated = currentCheckInList.getMeta().getDateLte();
        }
        elixrApi.bottlerCheckIns(bottler.getBottlerId(), query, LIMIT, offset, dateCreated, checkInListElixrCallback);
    }

    private void loadUserCheckIns(String query) {
        // Same paging as loadVenueCheckIns, keyed by the user id.
        int offset = 0;
        String dateCreated = null;
        if (currentCheckInList != null) {
            offset = currentCheckInList.getMeta().getNextOffset();
            dateCreated = currentCheckInList.getMeta().getDateLte();
        }
        elixrApi.userCheckIns(user.getUserId(), query, LIMIT, offset, dateCreated, checkInListElixrCallback);
    }

    private void loadBeverageCheckIns(String query) {
        // Same paging as loadVenueCheckIns, keyed by the beverage id.
        int offset = 0;
        String dateCreated = null;
        if (currentCheckInList != null) {
            offset = currentCheckInList.getMeta().getNextOffset();
            dateCreated = currentCheckInList.getMeta().getDateLte();
        }
        elixrApi.beverageCheckIns(beverage.getBeverageId(), query, LIMIT, offset, dateCreated, checkInListElixrCallback);
    }

    @Subscribe
    public void ratingUpdate(CheckInRatingEvent checkInRatingEvent) {
        // The matching row is rebuilt in place so its rating label is current; a check-in not in
        // the list changes nothing.
        checkInListAdapter.updateCheckIn(checkInRatingEvent.getCheckIn());
        checkInListAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // Set before the request goes out, so a reset during the request is deferred until it
        // answers.
        loading = true;
        loadCheckIns(query);
        // Detaching the listener keeps the adapter from asking for the same page again; only a
        // successful answer reattaches it.
        checkInListAdapter.setLoadMoreListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every item in the adapter is a ListViewRow; only check-in rows carry a CheckIn as their
        // tag.
        ListViewRow row = (ListViewRow) checkInListAdapter.getItem(position);
        int rowId = row.getRowId();
        if (rowId == ROW_CHECK_IN) {
            CheckIn checkIn = (CheckIn) row.getTag();
            Intent intent = new Intent(this, CheckInDetailActivity.class);
            intent.putExtra(Extras.CHECK_IN, checkIn);
            startActivity(intent);
        }
    }

    /**
     * Turns pages into rows, writing a date header when a check-in falls into an older section.
     * currentCalendar marks the start of the current section and only moves backwards until
     * resetRows, so check-ins are expected newest first for the headers to stay in order.
     */
    private class CheckInListAdapter extends BaseListViewRowAdapter {

        /**
         * Sections are visited in this order; month-year then repeats once per month.
         */
        private static final int SECTION_TODAY = 0;
        private static final int SECTION_YESTERDAY = 1;
        private static final int SECTION_LAST_DAY = 2;
        private static final int SECTION_LAST_WEEK = 3;
        private static final int SECTION_MONTH_YEAR = 4;
        /**
         * Captured once and used for the weekday and month names in headers.
         */
        private Locale locale;
        private Calendar currentCalendar;
        private int currentSection;
        /**
         * addHeader means the next check-in added needs a header for currentSection first;
         * headerMode switches the whole section logic on or off.
         */
        private boolean addHeader;
        private boolean headerMode;

        public CheckInListAdapter(Context context) {
            super(context);
            setLoadMore(true);
            resetRows();
            locale = Locale.getDefault();
        }

        /**
         * Starts the today section at midnight of the current day and asks for a header before the
         * first row.
         */
        private void initCalendar() {
            currentCalendar = Calendar.getInstance();
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
            currentCalendar.set(Calendar.MINUTE, 0);
            currentCalendar.set(Calendar.SECOND, 0);
            addHeader = true;
            headerMode = true;
            currentSection = SECTION_TODAY;
        }

        public void setHeaderMode(boolean headerMode) {
            this.headerMode = headerMode;
        }

        @Override
        public void resetRows() {
            super.resetRows();
            initCalendar();
        }

        /**
         * A null page adds nothing. A section passed over with no check-in in it gets no header,
         * because advanceSection only sets addHeader and the header is written for the next
         * check-in actually added.
         */
        public void updateCheckInList(CheckInList checkInList) {
            if (checkInList != null) {
                Calendar checkInCalendar;
                for (CheckIn checkIn : checkInList.getCheckIns()) {
                    // With header mode off, rows are added in arrival order with no section logic.
                    if (headerMode) {
                        checkInCalendar = Calendar.getInstance();
                        checkInCalendar.setTime(checkIn.getDate());
                        if (addCheckIn(checkInCalendar)) {
                            Timber.d("adding check in");
                            if (addHeader) {
                                addSectionHeaderRow();
                            }
                            addCheckInRow(checkIn);
                        }
                    } else {
                        addCheckInRow(checkIn);
                    }
                }


            }
        }

        /**
         * x counts every row, headers included, so it is the list index of the matching row; the
         * loop breaks right after the list is changed.
         */
        public void updateCheckIn(CheckIn checkIn) {
            int x = 0;
            for (ListViewRow row : rows) {
                if (row instanceof CheckInRow) {
                    CheckIn rowCheckIn = (CheckIn) row.getTag();
                    if (rowCheckIn.equals(checkIn)) {
                        rows.remove(x);
                        rows.add(x, buildCheckInRow(checkIn));
                        break;
                    }
                }
                x++;
            }
        }

        private boolean isTodaySection() {
            return currentSection == SECTION_TODAY;
        }

        private boolean isYesterdaySection() {
            return currentSection == SECTION_YESTERDAY;
        }

        private boolean isLastDaySection() {
            return currentSection == SECTION_LAST_DAY;
        }

        private boolean isLastWeekSection() {
            return currentSection == SECTION_LAST_WEEK;
        }

        private boolean isMonthYearSection() {
            return currentSection == SECTION_MONTH_YEAR;
        }

        /**
         * The last-day and month-year texts take their names from currentCalendar, which
         * advanceSection has already moved to that day or month.
         */
        private void addSectionHeaderRow() {
            if (isTodaySection()) {
                Timber.d("Adding today header");
                addRow(new HeaderRow(
                        ROW_HEADER,
                        getString(R.string.check_in_list_header_today)));
            } else if (isYesterdaySection()) {
                Timber.d("Adding yesterday header");
                addRow(new HeaderRow(
                        ROW_HEADER,
                        getString(R.string.check_in_list_header_yesterday)));
            } else if (isLastDaySection()) {
                Timber.d("Adding last day section");
                String day = currentCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
                Timber.d("Adding last day section for day %s", day);
                addRow(new HeaderRow(
                        ROW_HEADER,
                        String.format(getString(R.string.check_in_list_header_last_day), day)));
            } else if (isLastWeekSection()) {
                Timber.d("Adding last week header");
                addRow(new HeaderRow(
                        ROW_HEADER,
                        getString(R.string.check_in_list_header_last_week)));
            } else if (isMonthYearSection()) {
                String month = currentCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);
                String year = Integer.toString(currentCalendar.get(Calendar.YEAR));
                Timber.d("Adding month year header for %s %s", month, year);
                addRow(new HeaderRow(
                        ROW_HEADER,
                        String.format(getString(R.string.check_in_list_header_month_year), month, year)));
            }
            addHeader = false;
        }

        /**
         * Moves currentCalendar back to the start of the next older section and asks for a header.
         * Example with Sunday as the first day of the week and today a Thursday: today starts Thu
         * 00:00, yesterday Wed, then one last-day section each for Tue and Mon; stepping back to
         * Sun switches to last week and moves 6 more days to the previous Monday, so last week
         * spans that Monday through this Sunday.
         */
        private void advanceSection() {
            if (isTodaySection()) {
                Timber.d("Advancing today section to yesterday: %s", DateUtil.format(currentCalendar));
                currentSection = SECTION_YESTERDAY;
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
            } else if (isYesterdaySection()) {
                Timber.d("Advancing yesterday to last day: %s", DateUtil.format(currentCalendar));
                currentSection = SECTION_LAST_DAY;
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
            } else if (isLastDaySection()) {
                Timber.d("Advancing last day to last day: %s", DateUtil.format(currentCalendar));
                // The first day of the week follows the calendar's default locale, so where the
                // run of last-day sections ends depends on the device.
                int firstDayOfWeek = currentCalendar.getFirstDayOfWeek();
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
                int currentDayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
                if (currentDayOfWeek == firstDayOfWeek) {
                    Timber.d("Advancing last day to last week: %s", DateUtil.format(currentCalendar));
                    currentSection = SECTION_LAST_WEEK;
                    currentCalendar.add(Calendar.DAY_OF_MONTH, -6);
                }
            } else if (isLastWeekSection()) {
                Timber.d("Advancing last week to month year: %s", DateUtil.format(currentCalendar));
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
                // Example: from Monday the 10th it steps to the 9th, then to the 1st of the same
                // month; from Monday the 1st it steps into the previous month, then to that
                // month's 1st.
                currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                currentSection = SECTION_MONTH_YEAR;
            } else if (isMonthYearSection()) {
                Timber.d("Advancing month year by 1 more month: %s", DateUtil.format(currentCalendar));
                currentSection = SECTION_MONTH_YEAR;
                // Each later month-year section starts one calendar month earlier.
                currentCalendar.add(Calendar.MONTH, -1);
            }
            Timber.d("Current Calendar is now: %s", DateUtil.format(currentCalendar));
            // Every advance asks for a header, but one is written only if a check-in is then added
            // to this section.
            addHeader = true;
        }

        private void addCheckInRow(CheckIn checkIn) {
            addRow(buildCheckInRow(checkIn));
        }

        /**
         * The sub-label falls back to a private-venue string when the check-in has no venue, and
         * the rating label stays null without a rating. The CheckIn is kept as the row tag for
         * onItemClick and updateCheckIn.
         */
        private ListViewRow buildCheckInRow(CheckIn checkIn) {
            String label = checkIn.getBeverage().getName();
            String subLabel;
            Venue venue = checkIn.getVenue();
            if (venue != null) {
                subLabel = venue.getName();
            } else {
                subLabel = getString(R.string.checkin_venue_private_title);
            }
            String rating = null;
            if (checkIn.hasRating()) {
                rating = getString(RatingUtil.getRatingDisplayResource(checkIn.getRating()));
            }
            ListViewRow row = new CheckInRow(ROW_CHECK_IN, null, label, subLabel, rating);
            row.setTag(checkIn);
            return row;
        }

        /**
         * A check-in strictly after the current section's start belongs to that section; otherwise
         * sections advance one at a time and the test repeats, so one exactly at a section start
         * goes to the older section. Example: on Thursday, a check-in from Monday 15:00 fails
         * today, yesterday and Tuesday's last-day section, then lands in Monday's last-day
         * section.
         */
        private boolean addCheckIn(Calendar checkInCalendar) {
            boolean added = true;
            if (checkInCalendar.after(currentCalendar)) {
                //Add it to the list of the current section
                Timber.d("Adding check in since %s is after %s",
                        DateUtil.format(checkInCalendar), DateUtil.format(currentCalendar));
            } else {
                //Advance to next section
                //Check to see if it matches that section -> return true
                advanceSection();
                added = addCheckIn(checkInCalendar);
            }
            return added;
        }
    }
}
