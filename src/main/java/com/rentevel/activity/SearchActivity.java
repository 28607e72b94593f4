/*
 * Searches drinks, members, venues, makers and check-ins at once and shows the first few hits of
 * each in one sectioned list. The query comes from the intent's EXTRA_TEXT and is placed in the
 * action-bar SearchView once the menu is built. Each submit runs search, which installs a fresh
 * SearchListAdapter and sends five API requests. Every successful answer stores its list on that
 * adapter and rebuilds all rows, and answers meant for a replaced adapter are ignored. Tapping a
 * result opens its detail screen, and any other tapped row opens SearchListActivity for that row's
 * type and the query.
 */
package com.rentevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.detail.BottlerDetailActivity;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.activity.detail.DrinkDetailActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.activity.detail.VenueDetailActivity;
import com.rentevel.activity.list.SearchListActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageList;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.BottlerList;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.User;
import com.rentevel.api.model.UserList;
import com.rentevel.api.model.Venue;
import com.rentevel.api.model.VenueList;
import com.rentevel.ui.list.DrinkIconRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.UserRow;
import com.rentevel.util.DateUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity for performing a search.
 */
public class SearchActivity extends BaseActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
  
  /**
   * Row ids pick the branch in onItemClicked and are also sent as SearchListActivity's type;
   * header rows use 0, which matches none of them.
   */
  private static final int ROW_DRINK = 1;
  private static final int ROW_MEMBER = 2;
  private static final int ROW_VENUE = 3;
  private static final int ROW_CHECK_IN = 4;
  private static final int ROW_MAKER = 5;
  
  /**
   * Each request asks for at most this many hits from offset 0; a section whose total count is
   * above this gets an extra "more" row.
   */
  private static final int LIMIT = 5;
  
  @Inject
  public ElixrApi elixrApi;
  
  @Inject
  public Bus bus;
  
  @InjectView(R.id.list)
  public ListView listView;
  
  @InjectView(android.R.id.empty)
  public TextView emptyTextView;
  
  /**
   * Set in onCreateOptionsMenu; onPrepareOptionsMenu relies on it being set by then.
   */
  private MenuItem searchMenuItem;
  private SearchView searchView;
  /**
   * Starts as the intent's text and is replaced on every submit; it is the query handed to
   * SearchListActivity.
   */
  private String query;
  /**
   * The adapter for the current search; callbacks compare their captured adapter against this
   * field to detect a newer search.
   */
  private SearchListAdapter searchListAdapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_view);
    ButterKnife.inject(this);
    
    // Null when the intent carries no EXTRA_TEXT; search skips null or empty queries, so nothing
    // is sent then.
    query = getIntent().getStringExtra(Intent.EXTRA_TEXT);
    // This first adapter has no lists, so the empty view shows until a search returns results.
    searchListAdapter = new SearchListAdapter(this);
    listView.setAdapter(searchListAdapter);
    
    // The spans use fixed character offsets, so the string resource must be at least 162
    // characters long or setSpan throws; each end is exclusive, so 11 to 18 colours characters 11
    // through 17.
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.search_list_empty));
    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 11, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 96, 102, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 148, 162, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    emptyTextView.setText(spannableStringBuilder);
    
    // The ListView swaps in emptyTextView whenever the adapter reports no rows.
    listView.setEmptyView(emptyTextView);
    
    // Paired with the unregister in onDestroy, so the bus never keeps a destroyed activity.
    bus.register(this);
  }
  
  @Override
  protected void onDestroy() {
    // Unregisters before the views are reset and before the superclass tears down.
    bus.unregister(this);
    ButterKnife.reset(this);
    super.onDestroy();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.search, menu);
    searchMenuItem = menu.findItem(R.id.action_search);
    // The menu's action view must be the support SearchView, or this cast fails.
    searchView = (SearchView)searchMenuItem.getActionView();
    searchView.setQueryHint(getString(R.string.search_hint));
    searchView.setOnQueryTextListener(this);
    // Passing true submits a non-empty query, which runs onQueryTextSubmit and starts the first
    // search as soon as the menu exists.
    searchView.setQuery(query, true);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Runs on every menu preparation, so the field is expanded and focused each time, not just
    // once.
    searchMenuItem.expandActionView();
    searchView.requestFocus();
    return super.onPrepareOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_search) {
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public boolean onQueryTextSubmit(String query) {
    // Stored so that "more" rows tapped later open SearchListActivity with this same query.
    this.query = query;
    search(query);
    String title = getString(R.string.checkin_drink_name_beverage_search_results_title);
    // The title resource is used as a format string, with the query as its only argument.
    title = String.format(title, query);
    getSupportActionBar().setTitle(title);
    // Collapses the field, which also clears its text; the query now shows only in the title.
    searchView.onActionViewCollapsed();
    // Returning true marks the submit as handled, so SearchView starts no search intent of its
    // own.
    return true;
  }
  
  @Override
  public boolean onQueryTextChange(String query) {
    // Returning false leaves text changes to SearchView; nothing is searched while typing.
    return false;
  }
  
  @Override
  public boolean onClose() {
    return true;
  }
  
  /**
   * Search via the Elixr API for users, drinks, locations, etc.
   */
  private void search(String query) {
    // A null or empty query changes nothing: the old results, adapter and progress state stay as
    // they are.
    if (!TextUtils.isEmpty(query)) {
      // Turned off again by the first success or failure, whichever comes first.
      setProgressBarIndeterminateVisibility(true);
      // A new adapter holds none of the last query's lists, so none of its results show under
      // this query's title; an answer to the last query that comes after this is dropped.
      searchListAdapter = new SearchListAdapter(this);
      listView.setAdapter(searchListAdapter);
      // Call order doesn't set section order, because updateAllRows always lays out drinks, users,
      // makers, venues, then check-ins, whatever order the answers come back in.
      searchDrinks(query);
      searchUsers(query);
      searchVenues(query);
      searchMakers(query);
      searchCheckIns(query);
    }
  }
  
  private void searchMakers(String name) {
    // Captures the adapter that was current when this request was sent; success drops the answer
    // if a later search has replaced it.
    final SearchListAdapter adapter = searchListAdapter;
    // Offset 0 with LIMIT asks for only the first five makers.
    elixrApi.bottlers(name, null, LIMIT, 0, new ElixrCallback<BottlerList>() {
      @Override
      public void failure(ApiError apiError, RetrofitError error, int statusCode) {
        // Failure skips the adapter check, so a failure from an older search still hides the
        // indicator and shows a toast.
        setProgressBarIndeterminateVisibility(false);
        // Shows the server's error message when it sent one; otherwise the toast is chosen from
        // the HTTP status code.
        if (apiError != null) {
          ToastUtil.makeToast(SearchActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
        } else {
          ToastUtil.showErrorToast(SearchActivity.this, statusCode);
        }
      }
      
      // The first request to finish turns the progress indicator off, even while others are still
      // pending.
      @Override
      public void success(BottlerList bottlerList, Response response) {
        // A newer search has installed another adapter, so this answer belongs to an old query and
        // is dropped.
        if (adapter != searchListAdapter) {
          return;
        }
        setProgressBarIndeterminateVisibility(false);
        // Stores the list, rebuilds every section from all stored lists, then tells the ListView
        // to redraw; without the notify call the new rows would not appear.
        searchListAdapter.setBottlerList(bottlerList);
        searchListAdapter.updateAllRows();
        searchListAdapter.notifyDataSetChanged();
      }
    });
  }
  
  private void searchUsers(String name) {
    final SearchListAdapter adapter = searchListAdapter;
    // Same pattern as searchMakers: capture the adapter, page of LIMIT from offset 0, and drop
    // stale answers.
    elixrApi.searchUsers(name, LIMIT, 0, new ElixrCallback<UserList>() {
      @Override
      public void failure(ApiError apiError, RetrofitError error, int statusCode) {
        setProgressBarIndeterminateVisibility(false);
        if (apiError != null) {
          ToastUtil.makeToast(SearchActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
        } else {
          ToastUtil.showErrorToast(SearchActivity.this, statusCode);
        }
      }
      
      @Override
      public void success(UserList userList, Response response) {
        if (adapter != searchListAdapter) {
          return;
        }
        setProgressBarIndeterminateVisibility(false);
        searchListAdapter.setUserList(userList);
        searchListAdapter.updateAllRows();
        searchListAdapter.notifyDataSetChanged();
      }
    });
  }
  
  private void searchVenues(String query) {
    final SearchListAdapter adapter = searchListAdapter;
    // Same capture, limit and stale-answer check as the other searches, for venues.
    elixrApi.searchVenues(query, LIMIT, 0, new ElixrCallback<VenueList>() {
      @Override
      public void failure(ApiError apiError, RetrofitError error, int statusCode) {
        setProgressBarIndeterminateVisibility(false);
        if (apiError != null) {
          ToastUtil.makeToast(SearchActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
        } else {
          ToastUtil.showErrorToast(SearchActivity.this, statusCode);
        }
      }
      
      @Override
      public void success(VenueList venueList, Response response) {
        if (adapter != searchListAdapter) {
          return;
        }
        setProgressBarIndeterminateVisibility(false);
        searchListAdapter.setVenueList(venueList);
        searchListAdapter.updateAllRows();
        searchListAdapter.notifyDataSetChanged();
      }
    });
  }
  
  private void searchCheckIns(String query) {
    final SearchListAdapter adapter = searchListAdapter;
    // Same capture, limit and stale-answer check as the other searches, for check-ins.
    elixrApi.checkInSearch(query, LIMIT, 0, new ElixrCallback<CheckInList>() {
      @Override
      public void failure(ApiError apiError, RetrofitError error, int statusCode) {
        setProgressBarIndeterminateVisibility(false);
        if (apiError != null) {
          ToastUtil.makeToast(SearchActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
        } else {
          ToastUtil.showErrorToast(SearchActivity.this, statusCode);
        }
      }
      
      @Override
      public void success(CheckInList checkInList, Response response) {
        if (adapter != searchListAdapter) {
          return;
        }
        setProgressBarIndeterminateVisibility(false);
        searchListAdapter.setCheckInList(checkInList);
        searchListAdapter.updateAllRows();
        searchListAdapter.notifyDataSetChanged();
      }
    });
  }
  
  private void searchDrinks(String name) {
    final SearchListAdapter adapter = searchListAdapter;
    // Same capture, limit and stale-answer check as the other searches, for drinks.
    elixrApi.searchBeverages(name, LIMIT, 0, new ElixrCallback<BeverageList>() {
      
      @Override
      public void failure(ApiError apiError, RetrofitError error, int statusCode) {
        setProgressBarIndeterminateVisibility(false);
        if (apiError != null) {
          ToastUtil.makeToast(SearchActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
        } else {
          ToastUtil.showErrorToast(SearchActivity.this, statusCode);
        }
      }
      
      @Override
      public void success(BeverageList beverageList, Response response) {
        if (adapter != searchListAdapter) {
          return;
        }
        setProgressBarIndeterminateVisibility(false);
        searchListAdapter.setBeverageList(beverageList);
        searchListAdapter.updateAllRows();
        searchListAdapter.notifyDataSetChanged();
      }
    });
  }
  
  @OnItemClick(R.id.list)
  public void onItemClicked(int position) {
    // The position indexes the rows built by updateAllRows, headers and "more" rows included.
    ListViewRow row = (ListViewRow)searchListAdapter.getItem(position);
    int rowId = row.getRowId();
    // Each branch casts the tag to the type its update method stored for that row id, for example
    // a Beverage on ROW_DRINK rows.
    if (rowId == ROW_DRINK) {
      Beverage beverage = (Beverage)row.getTag();
      if (beverage != null) {
        Intent intent = new Intent(this, DrinkDetailActivity.class);
        intent.putExtra(Extras.BEVERAGE, beverage);
        startActivity(intent);
        return;
      }
    } else if (rowId == ROW_MEMBER) {
      User user = (User)row.getTag();
      if (user != null) {
        Intent intent = new Intent(this, MemberDetailActivity.class);
        intent.putExtra(Extras.USER, user);
        startActivity(intent);
        return;
      }
    } else if (rowId == ROW_MAKER) {
      Bottler bottler = (Bottler)row.getTag();
      if (bottler != null) {
        Intent intent = new Intent(this, BottlerDetailActivity.class);
        intent.putExtra(Extras.BOTTLER, bottler);
        startActivity(intent);
        return;
      }
    } else if (rowId == ROW_VENUE) {
      Venue venue = (Venue)row.getTag();
      if (venue != null) {
        Intent intent = new Intent(this, VenueDetailActivity.class);
        intent.putExtra(Extras.VENUE, venue);
        startActivity(intent);
        return;
      }
    } else if (rowId == ROW_CHECK_IN) {
      CheckIn checkIn = (CheckIn)row.getTag();
      if (checkIn != null) {
        Intent intent = new Intent(this, CheckInDetailActivity.class);
        intent.putExtra(Extras.CHECK_IN, checkIn);
        startActivity(intent);
        return;
      }
    }
    
    // went thru all these cases and dont have the necessary tag
    Intent intent = new Intent(this, SearchListActivity.class);
    intent.putExtra(SearchListActivity.EXTRA_TYPE, rowId);
    intent.putExtra(SearchListActivity.EXTRA_QUERY, query);
    startActivity(intent);
  }
  
  /**
   * Holds the latest answer of each of the five kinds and regenerates every row from all of them;
   * as an inner class it uses the activity's getString and row ids.
   */
  private class SearchListAdapter extends BaseListViewRowAdapter {
    
    private BeverageList beverageList;
    private CheckInList checkInList;
    private BottlerList bottlerList;
    private VenueList venueList;
    private UserList userList;
    
    public SearchListAdapter(Context context) {
      super(context);
    }
    
    public void updateAllRows() {
      // Clears the old rows first, so rebuilding after each answer never duplicates a section.
      resetRows();
      updateDrinkRows();
      updateUserRows();
      updateMakerRows();
      updateVenueRows();
      updateCheckInRows();
    }
    
    public void updateDrinkRows() {
      // A section appears only when its list has arrived and is non-empty; a kind with no answer
      // yet is simply left out.
      if (beverageList != null && beverageList.getBeverages() != null && beverageList.getBeverages().size() > 0) {
        addRow(new HeaderRow(0, getString(R.string.search_header_drinks)));
        for (Beverage beverage : beverageList.getBeverages()) {
          String info = null;
          if (beverage.hasRating()) {
            // A rating label is shown only when the beverage has a rating; otherwise the row's
            // info is null.
            info = getString(RatingUtil.getRatingDisplayResource(beverage.getRating()));
          }
          
          ListViewRow row = new DrinkIconRow(ROW_DRINK,
              beverage.getBeverageIcon(),
              beverage.getName(),
              beverage.getStyleDetail(context, true),
              info);
          row.setTag(beverage);
          addRow(row);
        }
        // For example, a total of 12 with 5 shown adds the "more" row, while a total of exactly 5
        // adds none.
        if (beverageList.getMeta().getTotalCount() > LIMIT) {
          addRow(new LabelRow(ROW_DRINK, getString(R.string.search_more_drinks), true));
        }
      }
    }
    
    public void updateUserRows() {
      if (userList != null && userList.getUsers() != null && userList.getUsers().size() > 0) {
        addRow(new HeaderRow(0, getString(R.string.search_header_users)));
        for (User user : userList.getUsers()) {
          ListViewRow row = new UserRow(ROW_MEMBER,
              (user.getAvatarImages() != null) ? user.getAvatarImages().getThumbnailUrl() : null,
              user.getName(),
              "@" + user.getUsername());
          row.setTag(user);
          addRow(row);
        }
        if (userList.getMeta().getTotalCount() > LIMIT) {
          addRow(new LabelRow(ROW_MEMBER, getString(R.string.search_more_users), true));
        }
      }
    }
    
    public void updateMakerRows() {
      if (bottlerList != null && bottlerList.getBottlers() != null && bottlerList.getBottlers().size() > 0) {
        addRow(new HeaderRow(0, getString(R.string.search_header_makers)));
        for (Bottler bottler : bottlerList.getBottlers()) {
          // Maker rows show only the name, with no second line.
          ListViewRow row = new LabelRow(ROW_MAKER, bottler.getName(), null);
          row.setTag(bottler);
          addRow(row);
        }
        if (bottlerList.getMeta().getTotalCount() > LIMIT) {
          addRow(new LabelRow(ROW_MAKER, getString(R.string.search_more_makers), true));
        }
      }
    }
    
    public void updateVenueRows() {
      if (venueList != null && venueList.getVenues() != null && venueList.getVenues().size() > 0) {
        addRow(new HeaderRow(0, getString(R.string.search_header_venues)));
        for (Venue venue : venueList.getVenues()) {
          ListViewRow row = new LabelRow(ROW_VENUE, venue.getName(), venue.getShortSnippet());
          row.setTag(venue);
          addRow(row);
        }
        if (venueList.getMeta().getTotalCount() > LIMIT) {
          addRow(new LabelRow(ROW_VENUE, getString(R.string.search_more_venues), true));
        }
      }
    }
    
    public void updateCheckInRows() {
      if (checkInList != null && checkInList.getCheckIns() != null && checkInList.getCheckIns().size() > 0) {
        addRow(new HeaderRow(0, getString(R.string.search_header_check_ins)));
        for (CheckIn checkIn : checkInList.getCheckIns()) {
          // Shows how long ago the check-in happened, as relative time from its date.
          String info = DateUtil.getRelativeTimeSpan(checkIn.getDate());
          String rating = null;
          // As with drinks, the rating label is null unless the check-in has a rating.
          if (checkIn.hasRating()) {
            rating = getString(RatingUtil.getRatingDisplayResource(checkIn.getRating()));
          }
          
          ListViewRow row = new DrinkIconRow(ROW_CHECK_IN,
              0,
              checkIn.getBeverage().getName(),
              info,
              rating);
          row.setTag(checkIn);
          addRow(row);
        }
        if (checkInList.getMeta().getTotalCount() > LIMIT) {
          addRow(new LabelRow(ROW_CHECK_IN, getString(R.string.search_more_check_ins), true));
        }
      }
    }
    
    /**
     * The setters only store the list; the caller still has to run updateAllRows and
     * notifyDataSetChanged before anything shows.
     */
    public void setBeverageList(BeverageList beverageList) {
      this.beverageList = beverageList;
    }
    
    public void setCheckInList(CheckInList checkInList) {
      this.checkInList = checkInList;
    }
    
    public void setBottlerList(BottlerList bottlerList) {
      this.bottlerList = bottlerList;
    }
    
    public void setVenueList(VenueList venueList) {
      this.venueList = venueList;
    }
    
    public void setUserList(UserList userList) {
      this.userList = userList;
    }
  }
}
