/*
 * Lists the styles of one maker, passed in the intent, as a paged list and opens a style's detail
 * screen when a row is tapped. Pages are requested through loadMore, which calls loadStyles. Each
 * answer is stored as the current page and appended as rows, and paging ends when the page has no
 * next link.
 */
package com.rentevel.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.detail.StyleDetailActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.Style;
import com.rentevel.api.model.StyleList;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StyleListActivity extends BaseActivity implements BaseListViewRowAdapter.LoadMoreListener {

	/**
	 * Read from the intent in onCreate; its id filters the style request, and it is passed on to
	 * the detail screen.
	 */
	private Bottler bottler;

	@InjectView(R.id.list)
	public ListView listView;

	@Inject
	public ElixrApi elixrApi;

	private static final int ROW_STYLE = 1;

	/**
	 * Last page received, null until the first one arrives; it supplies the next offset and lets
	 * success spot stale answers.
	 */
	private StyleList currentStyleList;
	private StyleListAdapter styleListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);
		ButterKnife.inject(this);

		bottler = getIntent().getParcelableExtra(Extras.BOTTLER);
		styleListAdapter = new StyleListAdapter(this);
		listView.setAdapter(styleListAdapter);
	}

	@Override
	protected void onDestroy() {
		ButterKnife.reset(this);

		super.onDestroy();
	}

	@OnItemClick(R.id.list)
	public void styleRowClicked(int position) {
		ListViewRow row = (ListViewRow)styleListAdapter.getItem(position);
		Style style = (Style)row.getTag();

		Intent intent = new Intent(this, StyleDetailActivity.class);
		// The detail screen gets both the maker and the tapped style.
		intent.putExtra(Extras.BOTTLER, bottler);
		intent.putExtra(Extras.STYLE, style);
		startActivity(intent);
	}

	private void loadStyles() {
		// 0 for the first page. After that it is the next offset from the last page received. An
		// answer is dropped when another page came in since it was asked for.
		int offset = 0;
		final StyleList previousStyleList = currentStyleList;
		if (currentStyleList != null) {
			offset = currentStyleList.getMeta().getNextOffset();
		}
		// Asks for 20 styles of this maker, leaving the first two filters null.
		elixrApi.styles(null, null, bottler.getBottlerId(), 20, offset, new ElixrCallback<StyleList>() {
			@Override
			public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
				if (apiError != null) {
					ToastUtil.makeToast(StyleListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
				}
				else {
					ToastUtil.showErrorToast(StyleListActivity.this, code);
				}
			}

			@Override
			public void success(StyleList styleList, Response response) {
				// Example: two requests both go out with offset 0. The first answer stores its
				// page, and the second finds currentStyleList changed and is dropped.
				if (previousStyleList != currentStyleList) {
					return;
				}
				currentStyleList = styleList;

				if (styleList.getMeta().getNext() == null) {
					styleListAdapter.setLoadMore(false);
				}

				styleListAdapter.update(styleList);
				styleListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void loadMore() {
		loadStyles();
	}

	private class StyleListAdapter extends BaseListViewRowAdapter {

		public StyleListAdapter(Context context) {
			super(context);

			setLoadMore(true);

			resetRows();
		}

		public void update(StyleList styleList) {
			// Appends one label row per style, tagged with the style so styleRowClicked can read
			// it back.
			for (Style style : styleList.getStyles()) {
				ListViewRow row = new LabelRow(ROW_STYLE, style.getName());
				row.setTag(style);
				addRow(row);
			}
		}
	}
}
