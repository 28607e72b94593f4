/*
 * Lists one user's to-do beverages and keeps that list current. onCreate binds the views, reads
 * the user from the intent, picks the empty text depending on whether that user is the signed-in
 * one, and registers on the bus; onDestroy undoes the bus registration and the view binding. Pages
 * arrive through loadMore into loadTodos, whose callback appends rows to the inner adapter, while
 * bus events add or remove single rows. currentBeverageList is the paging state shared between one
 * request and the next.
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
import com.rentevel.api.model.BeverageList;
import com.rentevel.api.model.User;
import com.rentevel.bus.TodoBeverageEvent;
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

/**
 * Shows one user's to-do beverages. Pages load through the adapter's load-more callback, and the
 * signed-in user's to-do changes posted on the bus are applied to the loaded rows of their own list.
 */
public class TodoListActivity extends BaseActivity implements BaseListViewRowAdapter.LoadMoreListener {
	@InjectView(R.id.list) public ListView listView;
	@InjectView(android.R.id.empty) public TextView emptyTextView;
	
	/**
	 * Read from the intent. When it is null, no empty view or paging is set up and bus events are
	 * ignored.
	 */
	private User user;
	
	@Inject public ElixrApi elixrApi;
	@Inject public Bus bus;
	
	private TodoListAdapter todoListAdapter;
	/**
	 * The last page accepted, or null before the first response. Its meta supplies the next
	 * offset, and its identity tells loadTodos whether an answer is stale.
	 */
	private BeverageList currentBeverageList;
	
	private static final int ROW_BEVERAGE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_view);
		// Must follow setContentView, because the views are looked up in the layout just set;
		// listView is null before this call.
		ButterKnife.inject(this);
		
		user = getIntent().getParcelableExtra(Extras.USER);
	
		// Created only after user is read, because the adapter's constructor enables load-more
		// based on whether user is set.
		todoListAdapter = new TodoListAdapter(this);
		listView.setAdapter(todoListAdapter);
		
		if (user != null) {
			User loggedInUser = PrefUtil.getUser(this);
			// A missing signed-in user falls through to the text that names the shown user.
			if (loggedInUser != null && loggedInUser.equals(user)) {
				emptyTextView.setText(R.string.todo_list_empty_self);
			}
			else {
				emptyTextView.setText(getString(R.string.todo_list_empty_user, user.getUsername()));
			}
			// Set only when there is a user, so without one the list stays blank instead of
			// showing an empty message.
			listView.setEmptyView(emptyTextView);
		}
		
		bus.register(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before the views are reset, so no further event reaches this finishing
		// activity.
		bus.unregister(this);
		ButterKnife.reset(this);
		super.onDestroy();
	}
	
	@Subscribe
	public void todoBeverageEvent(TodoBeverageEvent todoBeverageEvent) {
		// The events are the signed-in user's own toggles, so only their own list follows them.
		if (user == null || !user.equals(PrefUtil.getUser(this))) {
			return;
		}
		Beverage beverage = todoBeverageEvent.getBeverage();
		if (beverage.isTodo()) {
			todoListAdapter.addBeverage(beverage);
		}
		else {
			todoListAdapter.removeBeverage(beverage);
		}
		// Runs after either branch, so a remove that matched no row still triggers a refresh.
		todoListAdapter.notifyDataSetChanged();
	}
	
	@OnItemClick(R.id.list)
	public void todoRowClicked(int position) {
		// Rows built by addBeverage are DrinkIconRows tagged with their Beverage, which is what
		// this cast and the next one rely on.
		ListViewRow row = (ListViewRow) todoListAdapter.getItem(position);
		Beverage beverage = (Beverage) row.getTag();
		
		Intent intent = new Intent(TodoListActivity.this, DrinkDetailActivity.class);
		intent.putExtra(Extras.BEVERAGE, beverage);
		startActivity(intent);
	}
	
	private void loadTodos() {
		// The first page starts at offset 0. Later pages use the next offset from the last
		// response, 20 items at a time. An answer is dropped when another page came in since it
		// was asked for.
		int offset = 0;
		final BeverageList previousBeverageList = currentBeverageList;
        if (currentBeverageList != null) {
            offset = currentBeverageList.getMeta().getNextOffset();
        }
        // For example, after a first page whose meta gives a next offset of 20, the second call
        // asks for 20 items starting at offset 20.
        elixrApi.userTodos(user.getUserId(), 20, offset, new ElixrCallback<BeverageList>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                // The API's own error text is shown when present; otherwise the toast depends only
                // on the status code.
                if (apiError != null) {
                    ToastUtil.makeToast(TodoListActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                }
                else {
                    ToastUtil.showErrorToast(TodoListActivity.this, statusCode);
                }
            }

            @Override
            public void success(BeverageList beverageList, Response response) {
                if (previousBeverageList != currentBeverageList) {
                    return;
                }
                currentBeverageList = beverageList;
                // A null next link marks the last page, so load-more is switched off before these
                // rows are added.
                if (beverageList.getMeta().getNext() == null) {
                    todoListAdapter.setLoadMore(false);
                }
                todoListAdapter.update(beverageList);
                todoListAdapter.notifyDataSetChanged();
            }
        });
	}
	
	@Override
    public void loadMore() {
        loadTodos();
    }
	
	private class TodoListAdapter extends BaseListViewRowAdapter {
		
		public TodoListAdapter(Context context) {
            super(context);
            // loadTodos is only reached through loadMore, so load-more starts enabled to fetch the
            // first page; without a user there is nothing to fetch.
            setLoadMore(user != null);
            resetRows();
        }
		
		public void update(BeverageList beverageList) {
            // Appends each beverage after the existing rows, in response order.
            for (Beverage beverage : beverageList.getBeverages()) {
                addBeverage(beverage);
            }
        }

        public void addBeverage(Beverage beverage) {
        	String rating = null;
            // Unrated beverages leave rating as null, and the row is built with that null.
            if (beverage.hasRating()) {
            	rating = getString(RatingUtil.getRatingDisplayResource(beverage.getRating()));
            }
            
            DrinkIconRow row = new DrinkIconRow(ROW_BEVERAGE, beverage.getBeverageIcon(), beverage.getName(), rating);
            row.setTag(beverage);
            addRow(row);
        }
        
        public void removeBeverage(Beverage beverage) {
        	// Removes every row whose tag equals the beverage, not only the first match.
        	for (int x = 0; x < rows.size(); x++) {
        		ListViewRow row = rows.get(x);
        		if (beverage.equals(row.getTag())) {
        			// x-- steps back so the row that shifts into slot x is still checked; for
        			// example, matches at slots 2 and 3 are both removed.
        			rows.remove(x--);
        		}
        	}
        }
		
		@Override
		public void onClick(View v) {
			
		}
	}
}
