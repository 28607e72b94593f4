/*
 * Lists the beverages of one style made by one bottler, taken from the STYLE and BOTTLER intent
 * extras. Rows arrive in pages of 20 through loadMore, which calls loadBeverages; each reply
 * appends LabelRows tagged with their Beverage. Clicking a row reads that tag and opens
 * DrinkDetailActivity.
 */
package com.rentevel.activity.detail;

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
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageList;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.Style;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StyleDetailActivity extends BaseActivity implements BaseListViewRowAdapter.LoadMoreListener {

	/**
	 * Row id given to every beverage LabelRow.
	 */
	private static final int ROW_BEVERAGE = 1;

	@InjectView(R.id.list) public ListView listView;

	@Inject public ElixrApi elixrApi;

	private BeverageListAdapter beverageListAdapter;
	private Bottler bottler;
	private Style style;
	/**
	 * Last page received; null before the first one, and its meta supplies the offset of the next
	 * request.
	 */
	private BeverageList currentBeverageList;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		ButterKnife.inject(this);

		// Gets the Bottler extra
		bottler = getIntent().getParcelableExtra(Extras.BOTTLER);

		// Gets the Style extra
		style = getIntent().getParcelableExtra(Extras.STYLE);

		// Updates the title
		setTitle(style.getName());

		// Creates the Beverage list adapter
		beverageListAdapter = new BeverageListAdapter(this);
		listView.setAdapter(beverageListAdapter);
	}

	@Override protected void onDestroy() {
		ButterKnife.reset(this);
		super.onDestroy();
	}

	@OnItemClick(R.id.list)
	public void beverageRowClicked(int position) {
		ListViewRow row = (ListViewRow) beverageListAdapter.getItem(position);
		// The tag set in BeverageListAdapter.update carries the Beverage, so no lookup by position
		// is needed.
		Beverage beverage = (Beverage) row.getTag();
		Intent intent = new Intent(this, DrinkDetailActivity.class);
		intent.putExtra(Extras.BEVERAGE, beverage);
		startActivity(intent);
	}

	/**
	 * The first page starts at offset 0. Later pages use the next offset from the last response.
	 * An answer is dropped when another page came in since it was asked for.
	 */
	private void loadBeverages() {
		int offset = 0;
		final BeverageList previousBeverageList = currentBeverageList;
		if (currentBeverageList != null) {
			offset = currentBeverageList.getMeta().getNextOffset();
		}
		elixrApi.bottlerBeverages(bottler.getBottlerId(), null, style.getStyleId(), 20, offset,
				new ElixrCallback<BeverageList>() {
					@Override
					public void failure(ApiError apiError, RetrofitError retrofitError, int httpCode) {
						if (apiError != null) {
							ToastUtil.makeToast(StyleDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
						} else {
							ToastUtil.showErrorToast(StyleDetailActivity.this, httpCode);
						}
					}

					@Override
					public void success(BeverageList beverageList, Response response) {
						// Two requests sent from the same page both see it as previous; the first
						// reply replaces currentBeverageList, so the second no longer matches and
						// is dropped instead of adding the same rows twice.
						if (previousBeverageList != currentBeverageList) {
							return;
						}
						currentBeverageList = beverageList;
						// A null next link means the last page came in, so loading more is
						// switched off.
						if (beverageList.getMeta().getNext() == null) {
							beverageListAdapter.setLoadMore(false);
						}
						beverageListAdapter.update(beverageList);
						beverageListAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void loadMore() {
		loadBeverages();
	}

	private class BeverageListAdapter extends BaseListViewRowAdapter {

		public BeverageListAdapter(Context context) {
			super(context);
			// Loads the next page when scrolling
			setLoadMore(true);
			// Empties the rows for refresh
			resetRows();
		}

		/**
		 * Appends to the rows already present; only the constructor clears them.
		 */
		public void update(BeverageList beverageList) {
			ListViewRow row;
			for (Beverage beverage : beverageList.getBeverages()) {
				row = new LabelRow(ROW_BEVERAGE, beverage.getName());
				row.setTag(beverage);
				addRow(row);
			}
		}
	}
}
