/*
 * Shows one user's favorite beverages as a paged list and opens a drink's detail screen when a row
 * is tapped. The user comes from the launching intent, and the adapter asks for pages through
 * loadMore, which calls loadFavorites; each answer is appended to the adapter's rows.
 * currentFavoriteList holds the last page received and serves both as the source of the next
 * offset and as the marker for dropping stale answers. While the list shown is the signed-in
 * user's own, bus events keep it in step with favorite toggles made on other screens.
 */
package com.rentevel.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.detail.DrinkDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.Favorite;
import com.rentevel.api.model.FavoriteList;
import com.rentevel.api.model.FavoriteType;
import com.rentevel.api.model.User;
import com.rentevel.bus.FavoriteBeverageEvent;
import com.rentevel.ui.list.DrinkIconRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavoriteListActivity extends BaseActivity implements BaseListViewRowAdapter.LoadMoreListener {

  /**
   * View type given to each row this adapter builds in addFavorite.
   */
  private static final int ROW_FAVORITE = 1;

  @Inject
  public Bus bus;

  @Inject
  public ElixrApi elixrApi;

  @InjectView(R.id.list)
  public ListView listView;

  @InjectView(android.R.id.empty)
  public TextView emptyTextView;

  private User user;
  private FavoriteListAdapter favoriteListAdapter;
  /**
   * Null until the first page arrives; after that, the newest page received, whose meta supplies
   * the next offset.
   */
  private FavoriteList currentFavoriteList;

  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_view);

    // Must come after setContentView, since the fields are filled from the layout it sets.
    ButterKnife.inject(this);

    // Can be null when the intent has no user extra; then no empty text is set and the adapter
    // never requests a page.
    user = getIntent().getParcelableExtra(Extras.USER);

    favoriteListAdapter = new FavoriteListAdapter(this);
    listView.setAdapter(favoriteListAdapter);


    if (user != null) {
      User loggedInUser = PrefUtil.getUser(this);

      // Matching the stored login picks the wording for one's own list; a missing login counts as
      // viewing someone else.
      if (loggedInUser != null && loggedInUser.equals(user)) {
        emptyTextView.setText(R.string.favorite_list_empty_self);
      } else {
        emptyTextView.setText(getString(R.string.favorite_list_empty_user, user.getUsername()));
      }

      listView.setEmptyView(emptyTextView);

    }

    // Registered after the adapter exists, because the subscriber writes to it; onDestroy
    // unregisters before the views are reset.
    bus.register(this);
  }

  @Override
  protected void onDestroy() {
    bus.unregister(this);
    ButterKnife.reset(this);
    super.onDestroy();
  }

  /**
   * Keeps the signed-in user's own list in step with their favorite toggles made elsewhere. A newly
   * favorited beverage is appended at the end, and an unfavorited one is removed by equality.
   */
  @Subscribe
  public void favoriteBeverage(FavoriteBeverageEvent favoriteBeverageEvent) {
    // The login is checked when the event arrives, so a list opened for another user, or with no
    // user, ignores the event.
    if (user == null || !user.equals(PrefUtil.getUser(this))) {
      return;
    }
    Beverage beverage = favoriteBeverageEvent.getBeverage();
    if (beverage.isFavorite()) {
      favoriteListAdapter.addFavorite(beverage);
    } else {
      favoriteListAdapter.removeFavorite(beverage);
    }
    // removeFavorite changes the rows without notifying, so this single call covers both branches.
    favoriteListAdapter.notifyDataSetChanged();
  }

  @OnItemClick(R.id.list)
  public void favoriteRowClicked(int position) {
    // Rows built by addFavorite carry their Beverage as the tag.
    ListViewRow row = (ListViewRow) favoriteListAdapter.getItem(position);
    Beverage beverage = (Beverage) row.getTag();

    Intent intent = new Intent(this, DrinkDetailActivity.class);
    intent.putExtra(Extras.BEVERAGE, beverage);
    startActivity(intent);
  }

  /**
   * Asks for 20 beverage favorites per page. The offset is 0 the first time, then the next offset
   * reported by the previous page. An answer is dropped when another page came in since it was
   * asked for.
   */
  private void loadFavorites() {
    int offset = 0;
    final FavoriteList previousFavoriteList = currentFavoriteList;
    if (currentFavoriteList != null) {
      // For example, after a first page that reports a next offset of 20, the second call asks for
      // offset 20.
      offset = currentFavoriteList.getMeta().getNextOffset();
    }

    // The type filter is the enum's string form; the fourth argument is passed as null.
    elixrApi.userFavorites(user.getUserId(), FavoriteType.BEVERAGE.toString(), null, 20, offset, new ElixrCallback<FavoriteList>() {
      @Override
      public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
        if (apiError != null) {
          ToastUtil.makeToast(FavoriteListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
        } else {
          ToastUtil.showErrorToast(FavoriteListActivity.this, statusCode);
        }
      }

      @Override
      public void success(FavoriteList favoriteList, Response response) {
        // The page captured at request time no longer matches, so another answer already landed
        // for this offset; appending this one would add its rows a second time.
        if (previousFavoriteList != currentFavoriteList) {
          return;
        }
        currentFavoriteList = favoriteList;
        // A page without a next link is the last, so the adapter stops asking for more.
        if (favoriteList.getMeta().getNext() == null) {
          favoriteListAdapter.setLoadMore(false);
        }

        favoriteListAdapter.update(favoriteList);
        favoriteListAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void loadMore() {
    loadFavorites();
  }

  private class FavoriteListAdapter extends BaseListViewRowAdapter {

    public FavoriteListAdapter(Context context) {
      super(context);

      // Nothing in onCreate starts a load, so load-more must begin enabled for the first page to
      // be requested; without a user there is nothing to request.
      setLoadMore(user != null);
      resetRows();
    }

    public void update(FavoriteList favoriteList) {
      for (Favorite favorite : favoriteList.getFavorites()) {

        // Entries of any other type are skipped, even though the request already filters for
        // beverages.
        if (favorite.getFavoriteType() == FavoriteType.BEVERAGE) {
          Beverage beverage = (Beverage) favorite.getObject();
          addFavorite(beverage);
        }
      }
    }

    public void addFavorite(Beverage beverage) {
      String rating = null;
      if (beverage.hasRating()) {
        // Rated beverages show the text for their rating; unrated ones give the row a null rating.
        rating = getString(RatingUtil.getRatingDisplayResource(beverage.getRating()));
      }
      DrinkIconRow row = new DrinkIconRow(ROW_FAVORITE, beverage.getBeverageIcon(), beverage.getName(), rating);
      row.setTag(beverage);
      addRow(row);
    }

    public void removeFavorite(Beverage beverage) {
      for (int x = 0; x < rows.size(); x++) {
        ListViewRow row = rows.get(x);
        if (beverage.equals(row.getTag())) {
          // The post-decrement makes the next pass look again at this index, which now holds the
          // following row, so neighboring matches are all removed. For example, with rows A,B,B,C
          // and B: x=1 removes B and drops to 0, x=1 removes the second B, and C stays.
          rows.remove(x--);
        }
      }
    }

    /**
     * Row clicks reach favoriteRowClicked through the list's item listener instead.
     */
    @Override
    public void onClick(View view) {

    }
  }

}
