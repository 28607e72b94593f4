/*
 * Lets the user pick a style for a beverage type and returns it to the caller. onCreate attaches
 * StylesListAdapter and reads the BeverageType extra. loadMore pages through elixrApi.styles 20
 * rows at a time and appends each accepted page as name-only rows. Submitting or closing the
 * search stores the query, drops the last page and resets the rows. Tapping a row finishes the
 * activity with that Style in a RESULT_OK intent.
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
import com.rentevel.api.model.Style;
import com.rentevel.api.model.StyleList;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.ToastUtil;

import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StyleActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
        View.OnClickListener, SearchView.OnCloseListener, BaseListViewRowAdapter.LoadMoreListener {
    /**
     * The row type given to every LabelRow that addStyles creates.
     */
    private static final int ROW_STYLE = 1;

    @InjectView(R.id.list)
    public ListView listView;

    @Inject
    public ElixrApi elixrApi;

    private SearchView searchView;
    private StylesListAdapter stylesListAdapter;
    /**
     * Holds the last page accepted in loadStyles. While it is null, the next request starts at
     * offset 0. Its identity also decides whether a late response is still wanted.
     */
    private StyleList currentStyleList;
    private BeverageType beverageType;
    private String query = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        ButterKnife.inject(this);
        listView.setOnItemClickListener(this);
        stylesListAdapter = new StylesListAdapter(this);
        listView.setAdapter(stylesListAdapter);

        // The BeverageType extra is needed only once loadStyles runs, because that is where it is
        // dereferenced.
        beverageType = getIntent().getParcelableExtra(Extras.BEVERAGE_TYPE);
    }

    /**
     * The first page starts at offset 0; later pages continue from the offset the previous
     * response reported. An answer is dropped when a search was submitted or closed, or another
     * page came in, since it was asked for.
     */
    private void loadStyles(final String query) {
        int offset = 0;
        // Captured so the callback can tell whether the list was replaced or reset while this
        // request was out.
        final StyleList previousStyleList = currentStyleList;
        if (currentStyleList != null) {
            // For example, if the previous page reported a next offset of 40, this request asks
            // for 20 rows starting at offset 40.
            offset = currentStyleList.getMeta().getNextOffset();
        }
        elixrApi.styles(query, beverageType.getValue(), null, 20, offset, new ElixrCallback<StyleList>() {
            @Override
            public void success(StyleList styleList, Response response) {
                // TextUtils.equals treats two nulls as equal, so answers for the unfiltered list
                // still match while no search is active.
                if (previousStyleList != currentStyleList || !TextUtils.equals(query, StyleActivity.this.query)) {
                    return;
                }
                currentStyleList = styleList;
                // A null next link marks the last page, so the adapter's load-more flag is turned
                // off.
                if (styleList.getMeta().getNext() == null) {
                    stylesListAdapter.setLoadMore(false);
                }
                stylesListAdapter.addStyles(styleList.getStyles());
                stylesListAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                // A parsed API error shows its own message. Otherwise the toast depends only on
                // the status code.
                if (apiError != null) {
                    ToastUtil.makeToast(StyleActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(StyleActivity.this, statusCode);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.styles_search_hint));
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
        // addStyles tags each row with its Style. The caller reads that Style from the result
        // intent under Extras.STYLE.
        ListViewRow row = (ListViewRow) stylesListAdapter.getItem(position);
        Style style = (Style) row.getTag();

        Intent intent = new Intent();
        intent.putExtra(Extras.STYLE, style);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled. The reset empties the rows and re-enables
        // load-more, so the next loadMore starts this query from offset 0.
        this.query = query;
        currentStyleList = null;
        stylesListAdapter.setLoadMore(true);
        stylesListAdapter.resetRows();
        stylesListAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default handling, so only a submit
        // triggers a search.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onClose() {
        // Performs the same reset as a submit, but with no query. Returning false keeps
        // SearchView's normal clear-and-collapse behaviour.
        this.query = null;
        currentStyleList = null;
        stylesListAdapter.setLoadMore(true);
        stylesListAdapter.resetRows();
        stylesListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void loadMore() {
        // The LoadMoreListener callback. It requests the page after currentStyleList for the
        // active query.
        loadStyles(query);
    }

    private class StylesListAdapter extends BaseListViewRowAdapter {
        public StylesListAdapter(Context context) {
            super(context);
            // Starts in the state that submit and close restore: load-more on and rows reset.
            setLoadMore(true);
            resetRows();
        }

        @Override
        public void onClick(View v) {

        }

        public void addStyles(List<Style> styleList) {
            ListViewRow row;
            for (Style style : styleList) {
                // Each row shows only the style name and keeps the Style as its tag for
                // onItemClick.
                row = new LabelRow(ROW_STYLE, style.getName());
                row.setTag(style);
                addRow(row);
            }
        }
    }
}
