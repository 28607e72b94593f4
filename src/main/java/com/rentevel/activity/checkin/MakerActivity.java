/*
 * Lets the user pick a brewery, vineyard or distillery for a beverage type and returns it to the
 * caller. onCreate reads the BeverageType extra, titles the screen by its bottler type and
 * attaches MakerListAdapter. loadMore pages through elixrApi.bottlers 20 rows at a time and
 * appends each accepted page as labelled rows. Submitting or closing the search stores the query,
 * forgets the last page and resets the rows. Tapping a row finishes the activity with that Bottler
 * in a RESULT_OK intent.
 */
package com.rentevel.activity.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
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
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.BeverageType;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.BottlerList;
import com.rentevel.api.model.BottlerType;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.ToastUtil;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MakerActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
        View.OnClickListener, SearchView.OnCloseListener, BaseListViewRowAdapter.LoadMoreListener {
    /**
     * The row type given to every LabelRow that addBottlers creates.
     */
    private static final int ROW_BOTTLER = 1;

    @InjectView(R.id.list)
    public ListView listView;

    @Inject
    public ElixrApi elixrApi;

    private SearchView searchView;
    private MakerListAdapter makerListAdapter;
    /**
     * Holds the last page accepted in loadBottlers. While it is null, the next request starts at
     * offset 0. Its identity also marks whether a response in flight is stale.
     */
    private BottlerList currentBottlerList;
    private BeverageType beverageType;
    private BottlerType bottlerType;
    /**
     * The search text sent with each page request. It is null until a search is submitted, and
     * null again after the search is closed.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        ButterKnife.inject(this);
        listView.setOnItemClickListener(this);

        // The caller must pass a BeverageType under Extras.BEVERAGE_TYPE, because the next line
        // dereferences it. Its bottler type picks both this title and the search hint. Any other
        // bottler type keeps the default title.
        beverageType = getIntent().getParcelableExtra(Extras.BEVERAGE_TYPE);
        bottlerType = beverageType.getBottlerType();

        if (isBeer()) {
            getSupportActionBar().setTitle(R.string.maker_breweries);
        } else if (isWine()) {
            getSupportActionBar().setTitle(R.string.maker_vineyards);
        } else if (isSpirit()) {
            getSupportActionBar().setTitle(R.string.maker_distilleries);
        }

        makerListAdapter = new MakerListAdapter(this);
        listView.setAdapter(makerListAdapter);
    }

    private boolean isBeer() {
        return bottlerType == BottlerType.BREWERY;
    }

    private boolean isWine() {
        return bottlerType == BottlerType.VINEYARD;
    }

    private boolean isSpirit() {
        return bottlerType == BottlerType.DISTILLERY;
    }

    /**
     * The first page starts at offset 0; later pages continue from the offset the previous
     * response reported. An answer is dropped when a search was submitted or closed, or another
     * page came in, since it was asked for.
     */
    private void loadBottlers(final String query) {
        int offset = 0;
        // Captured so the callback can tell whether the list was replaced or reset while this
        // request was out.
        final BottlerList previousBottlerList = currentBottlerList;
        if (currentBottlerList != null) {
            // For example, if the first page reported a next offset of 20, this request asks for
            // 20 rows starting at offset 20.
            offset = currentBottlerList.getMeta().getNextOffset();
        }
        elixrApi.bottlers(query, beverageType.getValue().toUpperCase(), 20, offset, new ElixrCallback<BottlerList>() {
            @Override
            public void success(BottlerList bottlerList, Response response) {
                // TextUtils.equals treats two nulls as equal, so an answer for the unfiltered list
                // still matches while no search is active.
                if (previousBottlerList != currentBottlerList || !TextUtils.equals(query, MakerActivity.this.query)) {
                    return;
                }
                currentBottlerList = bottlerList;
                // A null next link marks the last page, so the adapter's load-more flag is
                // switched off.
                if (bottlerList.getMeta().getNext() == null) {
                    makerListAdapter.setLoadMore(false);
                }
                makerListAdapter.addBottlers(bottlerList.getBottlers());
                makerListAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                // A parsed API error shows its own message. Otherwise the toast is chosen from the
                // status code.
                if (apiError != null) {
                    ToastUtil.makeToast(MakerActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(MakerActivity.this, statusCode);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        if (isBeer()) {
            searchView.setQueryHint(getString(R.string.maker_search_hint_beer));
        } else if (isWine()) {
            searchView.setQueryHint(getString(R.string.maker_search_hint_wine));
        } else if (isSpirit()) {
            searchView.setQueryHint(getString(R.string.maker_search_hint_spirit));
        }

        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(this);
        searchView.setOnCloseListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // addBottlers tags each row with its Bottler. The caller reads that Bottler from the
        // result intent under Extras.BOTTLER after finish.
        ListViewRow row = (ListViewRow) makerListAdapter.getItem(position);
        Bottler bottler = (Bottler) row.getTag();

        Intent result = new Intent();
        result.putExtra(Extras.BOTTLER, bottler);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true tells SearchView the submit is handled here. The reset re-enables
        // load-more and empties the rows, so the next loadMore starts the new query from offset 0.
        this.query = query;
        currentBottlerList = null;
        makerListAdapter.setLoadMore(true);
        makerListAdapter.resetRows();
        makerListAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default handling, so searching
        // happens only on submit.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onClose() {
        // Performs the same reset as a submit, but with no query. Returning false lets SearchView
        // clear and collapse as usual.
        this.query = null;
        currentBottlerList = null;
        makerListAdapter.setLoadMore(true);
        makerListAdapter.resetRows();
        makerListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void loadMore() {
        // The LoadMoreListener callback. Each call asks for the page after currentBottlerList,
        // using the active query.
        loadBottlers(query);
    }

    private class MakerListAdapter extends BaseListViewRowAdapter {
        public MakerListAdapter(Context context) {
            super(context);
            // Starts in the state that submit and close restore: load-more on and rows reset.
            setLoadMore(true);
            resetRows();
        }

        @Override
        public void onClick(View v) {

        }

        public void addBottlers(List<Bottler> bottlerList) {
            ListViewRow row;
            for (Bottler bottler : bottlerList) {
                // Each row shows the bottler's name and address and keeps the Bottler as its tag
                // for onItemClick.
                row = new LabelRow(ROW_BOTTLER, bottler.getName(), bottler.getAddress());
                row.setTag(bottler);
                addRow(row);
            }
        }
    }
}
