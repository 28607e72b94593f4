/*
 * Shows a paged grid of check-in images fetched from the API and opens a preview of the tapped
 * one. onCreate builds the adapter and one shared callback, requests the first page and registers
 * on the bus, while onCreateView binds the views and attaches that adapter to the grid. Every
 * request ends in that callback, which appends the results, keeps the paging meta and clears the
 * loading flag and progress views. The loading flag keeps at most one request in flight, and bus
 * events swap updated check-ins or beverages into the adapter's list.
 */
package com.rentevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.Meta;
import com.rentevel.bus.FavoriteBeverageEvent;
import com.rentevel.bus.LikeCheckInEvent;
import com.rentevel.bus.TodoBeverageEvent;
import com.rentevel.util.ToastUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscoverFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Inject
    public ElixrApi elixrApi;

    @Inject
    public Bus bus;

    @InjectView(R.id.progress_indicator)
    public ProgressBar progressBar;

    @InjectView(R.id.grid)
    public GridView gridView;

    @InjectView(R.id.progress_spinner_red)
    public LinearLayout progressSpinner;

    /**
     * One callback serves the first page, reloads and every later page, so all requests share the
     * same success and failure handling.
     */
    private ElixrCallback<CheckInList> checkInListElixrCallback;
    private GridViewAdapter gridViewAdapter;

    /**
     * True from sending a request until its callback runs; loadCheckIns, reloadCheckIns and
     * nearEndOfGrid each check it before starting another.
     */
    private boolean loading;

    /**
     * Paging data from the latest successful response; null until the first one arrives, and
     * nearEndOfGrid reads its next limit, offset and date bound.
     */
    private Meta meta;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Made here rather than in onCreateView, so the adapter and its check-ins outlive the
        // view, and each new grid gets the same list.
        gridViewAdapter = new GridViewAdapter(getActivity());
        checkInListElixrCallback = new ElixrCallback<CheckInList>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                // An API error body supplies a message to show; otherwise only the HTTP status
                // code is left for the toast.
                if (apiError != null) {
                    ToastUtil.makeToast(getActivity(), apiError.getError(),Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ToastUtil.showErrorToast(getActivity(), statusCode);
                }

                // Runs on failure too, so a failed request does not leave loading set and block
                // every later load.
                requestComplete();
            }

            @Override
            public void success(CheckInList checkInList, Response response) {
                // Keeping the newest meta makes the next nearEndOfGrid call ask for the page after
                // this one.
                meta = checkInList.getMeta();
                gridViewAdapter.addCheckIns(checkInList.getCheckIns());
                gridViewAdapter.notifyDataSetChanged();
                requestComplete();
            }

            private void requestComplete() {
                loading = false;
                // The response can arrive after onDestroyView has nulled the view fields, so each
                // one is checked before use.
                if (progressSpinner != null) {
                    progressSpinner.clearAnimation();
                    progressSpinner.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        loadCheckIns();
        // Pairs with unregister in onDestroy, so events reach the adapter for the fragment's whole
        // life, even while it has no view.
        bus.register(this);
    }

    /**
     * Restarts from the first page: ignored while a request runs, otherwise shows the spinner,
     * empties the list and calls loadCheckIns.
     */
    public void reloadCheckIns() {

        if (!loading) {
            if (progressSpinner != null) {
                Animation progressAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress);
                progressSpinner.setVisibility(View.VISIBLE);
                progressSpinner.startAnimation(progressAnimation);
            }
            // Clear first so the new first page is not appended after the old items, and tell the
            // grid, so it binds none of the old positions while the new page is on its way.
            gridViewAdapter.clearCheckIns();
            gridViewAdapter.notifyDataSetChanged();
            loadCheckIns();
        }
    }

    private void loadCheckIns() {

        if (!loading) {
            loading = true;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (progressSpinner != null) {
                Animation progressAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress);
                progressSpinner.setVisibility(View.VISIBLE);
                progressSpinner.startAnimation(progressAnimation);
            }
            // The first page always asks for 10 items from offset 0 with no date bound; later
            // pages take these values from meta instead.
            elixrApi.exploreCheckIns(10, 0, null, checkInListElixrCallback);
        }
    }

    /**
     * Backs the grid with the list of check-ins; ids come from each check-in's long id, and
     * binding a view near the end asks for the next page.
     */
    public class GridViewAdapter extends BaseAdapter {

        private Context context;
        private List<CheckIn> checkIns;
        private LayoutInflater layoutInflater;
        private Picasso picasso;

        public GridViewAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.picasso = Picasso.with(context);
            this.checkIns = new ArrayList<>(10);
        }

        public void setCheckIns(List<CheckIn> checkIns) {
            this.checkIns = checkIns;
        }

        /**
         * Appends after the existing items, so pages pile up in the order their responses arrive.
         */
        public void addCheckIns(List<CheckIn> checkIns) {
            // Exclude check-ins without an image - we don't want to display them.
            for (CheckIn checkIn : checkIns) {
                if (checkIn.getImages() != null) {
                    this.checkIns.add(checkIn);
                }
            }
        }

        public void clearCheckIns() {
            this.checkIns.clear();
        }

        /**
         * Finds the entry equal to the given check-in and puts the given object at the same
         * position; a check-in not in the list is ignored.
         */
        public void update(CheckIn checkIn) {

            // Update our version of the check-in if it's in the list.
            int i = checkIns.indexOf(checkIn);
            if (i >= 0) {
                checkIns.remove(i);
                checkIns.add(i, checkIn);
            }
        }

        public void update(Beverage beverage) {

            // For each check-in that contains the beverage we have received an update for, update
            // its beverage reference (similar to 'update(CheckIn)' above but this time across
            // multiple check-ins containing the updated beverage.
            for (CheckIn checkIn : checkIns) {
                if (checkIn.getBeverage().equals(beverage)) {
                    checkIn.setBeverage(beverage);
                }
            }
        }

        @Override
        public int getCount() {
            return checkIns != null ? checkIns.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // A position at or past the end gives null instead of an exception, and getItemId
            // turns that null into id 0.
            return checkIns != null && position < checkIns.size() ? checkIns.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            CheckIn checkIn = (CheckIn)getItem(position);
            return checkIn != null ? checkIn.getLongId() : 0;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are stable because they come from the check-in itself, not from its position.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // For each time we bind to a view, as we near the end of the list, check if we should
            // load more.
            if (getCount() - 2 == position) {
                // With 10 items, binding position 8 calls nearEndOfGrid; binding any other
                // position does not.
                nearEndOfGrid();
            }

            ImageView imageView;
            // A recycled view passed in by the grid is reused; grid_image is inflated only when
            // there is none.
            if (convertView == null) {
                imageView = (ImageView)layoutInflater.inflate(R.layout.grid_image, parent, false);
            } else {
                imageView = (ImageView)convertView;
            }

            CheckIn checkIn = (CheckIn)getItem(position);

            // Loading into a reused view replaces the image it showed for an earlier position.
            picasso.load(checkIn.getImages().getStandardUrl()).into(imageView);

            return imageView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover, container, false);

        // The view fields must be bound before the grid is used on the next line.
        ButterKnife.inject(this, view);

        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Nulls the view fields, which is why the callback checks them before touching them.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * Loads more check-ins if there are any to load and we're not already loading.
     */
    public void nearEndOfGrid() {
        // No paging before the first success (meta is null), after the last page (no next link)
        // or while a request is running.
        if (meta != null && meta.getNext() != null && !loading) {
            // Set before sending, so binding the same position again while this request is pending
            // starts no second one.
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            // Limit, offset and date bound all come from the last response, so each page continues
            // where the previous one ended.
            elixrApi.exploreCheckIns(meta.getNextLimit(), meta.getNextOffset(), meta.getDateLte(),
                    checkInListElixrCallback);
        }
    }

    @Subscribe
    public void todoBeverageEvent(TodoBeverageEvent todoBeverageEvent) {
        if (gridViewAdapter != null) {
            // To-do and favorite events both carry a beverage, so either one refreshes every
            // check-in that holds it.
            gridViewAdapter.update(todoBeverageEvent.getBeverage());
        }
    }

    @Subscribe
    public void favoriteBeverageEvent(FavoriteBeverageEvent favoriteBeverageEvent) {
        if (gridViewAdapter != null) {
            gridViewAdapter.update(favoriteBeverageEvent.getBeverage());
        }
    }

    @Subscribe
    public void likeCheckInEvent(LikeCheckInEvent likeCheckInEvent) {
        if (gridViewAdapter != null) {
            // A liked check-in replaces only its matching entry in the list.
            gridViewAdapter.update(likeCheckInEvent.getCheckIn());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckIn checkIn = (CheckIn) gridViewAdapter.getItem(position);
        // Start CheckInPreview with the selected check-in.
        Intent detailIntent = new Intent(getActivity(), CheckInPreview.class);
        // The selected check-in goes to the preview as an extra under the key check_in.
        detailIntent.putExtra("check_in", checkIn);
        startActivity(detailIntent);
    }
}
