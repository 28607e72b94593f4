/*
 * Shows one bottler as a single list: a header row built from the bottler passed in the launching
 * intent, followed by styles and recent check-ins fetched through ElixrApi. Each successful fetch
 * stores its result in a field and then rebuilds every row through BottlerListAdapter.update.
 * Because update always receives the current bottler, styles and check-ins together, the two
 * fetches may finish in either order. Each row carries a row id and a tag, and onItemClick uses
 * them to choose which screen to open next.
 */
package com.rentevel.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.StyleListActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.Style;
import com.rentevel.api.model.StyleList;
import com.rentevel.ui.list.BottlerHeaderRow;
import com.rentevel.ui.list.CheckInRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.BlurTransformation;
import com.rentevel.util.RatingUtil;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BottlerDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Row ids given to rows in update and read back in onItemClick; a row whose id matches none of
     * these three is ignored on click.
     */
    private static final int ROW_CHECK_IN = 1;
    private static final int ROW_MORE_CHECK_INS = 2;
    private static final int ROW_STYLE = 3;

    @InjectView(R.id.list)
    public ListView listView;

    @Inject
    public ElixrApi elixrApi;

    private BottlerListAdapter bottlerListAdapter;
    private Bottler bottler;
    /**
     * Null until loadStyles succeeds; update treats null as having no style rows.
     */
    private StyleList styleList;
    /**
     * Null until loadCheckIns succeeds; update treats null as having no check-in section.
     */
    private CheckInList checkInList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection looks up R.id.list
        // in it and throws IllegalStateException when it is absent.
        setContentView(R.layout.list_view);
        ButterKnife.inject(this);

        // The intent must carry Extras.BOTTLER; without it bottler is null and the next line
        // throws NullPointerException.
        bottler = getIntent().getParcelableExtra(Extras.BOTTLER);
        // Without a bottler type the action bar keeps its existing title.
        if (bottler.getBottlerType() != null) {
            String bottlerType = bottler.getBottlerType().getValue();
            getSupportActionBar().setTitle(getString(R.string.bottler_detail_label, bottlerType));
        }
        // The success callbacks of these requests use bottlerListAdapter, which is only assigned a
        // few lines below.
        loadStyles();
        loadCheckIns();

        bottlerListAdapter = new BottlerListAdapter(this);
        // With styleList and checkInList still null, this first build yields only the header row.
        bottlerListAdapter.update(bottler, styleList, checkInList);

        listView.setOnItemClickListener(this);
        listView.setAdapter(bottlerListAdapter);
    }

    @Override
    protected void onDestroy() {
        // Clears listView so the destroyed activity no longer holds the view.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    private void loadBottler() {
        // Refetches the bottler by id and rebuilds the rows with the returned copy, keeping the
        // current styles and check-ins.
        elixrApi.bottler(bottler.getBottlerId(), new ElixrCallback<Bottler>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                // A server-supplied error message is shown when present; otherwise a generic toast
                // is chosen from the status code.
                if (apiError != null) {
                    ToastUtil.makeToast(BottlerDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(BottlerDetailActivity.this, code);
                }
            }

            @Override
            public void success(Bottler bottler, Response response) {
                BottlerDetailActivity.this.bottler = bottler;
                bottlerListAdapter.update(bottler, styleList, checkInList);
                bottlerListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadStyles() {
        // Requests the first 20 styles of this bottler (offset 0); the same 20 is the threshold in
        // update for adding the "more styles" row.
        elixrApi.styles(null, null, bottler.getBottlerId(), 20, 0, new ElixrCallback<StyleList>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                if (apiError != null) {
                    ToastUtil.makeToast(BottlerDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(BottlerDetailActivity.this, code);
                }
            }

            @Override
            public void success(StyleList styleList, Response response) {
                BottlerDetailActivity.this.styleList = styleList;
                // Rows are rebuilt from all three values rather than appended, so repeated
                // successes never duplicate rows.
                bottlerListAdapter.update(bottler, BottlerDetailActivity.this.styleList, checkInList);
                bottlerListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCheckIns() {
        // Requests 5 check-ins from offset 0; update uses the same 5 as its threshold for the
        // "more check-ins" row.
        elixrApi.bottlerCheckIns(bottler.getBottlerId(), null, 5, 0, null, new ElixrCallback<CheckInList>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int code) {
                if (apiError != null) {
                    ToastUtil.makeToast(BottlerDetailActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showErrorToast(BottlerDetailActivity.this, code);
                }
            }

            @Override
            public void success(CheckInList checkInList, Response response) {
                BottlerDetailActivity.this.checkInList = checkInList;
                bottlerListAdapter.update(bottler, styleList, BottlerDetailActivity.this.checkInList);
                bottlerListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's rows directly, in the order update added them.
        ListViewRow row = (ListViewRow) bottlerListAdapter.getItem(position);
        int rowId = row.getRowId();

        if (rowId == ROW_CHECK_IN) {
            CheckIn checkIn = (CheckIn) row.getTag();
            Intent intent = new Intent(BottlerDetailActivity.this, CheckInDetailActivity.class);
            intent.putExtra(Extras.CHECK_IN, checkIn);
            startActivity(intent);
        } else if (rowId == ROW_MORE_CHECK_INS) {
            Intent intent = new Intent(BottlerDetailActivity.this, CheckInListActivity.class);
            intent.putExtra(Extras.BOTTLER, bottler);
            startActivity(intent);
        } else if (rowId == ROW_STYLE) {
            // The "more styles" label row also uses ROW_STYLE but has no tag, so a null tag here
            // opens the full style list instead of a single style.
            Style style = (Style) row.getTag();
            if (style != null) {
                Intent intent = new Intent(BottlerDetailActivity.this, StyleDetailActivity.class);
                intent.putExtra(Extras.BOTTLER, bottler);
                intent.putExtra(Extras.STYLE, style);
                startActivity(intent);
            } else {
                Intent intent = new Intent(BottlerDetailActivity.this, StyleListActivity.class);
                intent.putExtra(Extras.BOTTLER, bottler);
                startActivity(intent);
            }
        }
    }

    /**
     * Turns the current bottler, styles and check-ins into a flat row list, and draws the bottler
     * header row itself while leaving the other row types to the base adapter.
     */
    private class BottlerListAdapter extends BaseListViewRowAdapter {
        public BottlerListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onClick(View v) {

        }

        public void update(Bottler bottler, StyleList styleList, CheckInList checkInList) {
            // Previous rows are dropped first, so each call rebuilds the whole list from scratch.
            resetRows();
            String bottlerImageUrl = null;
            if (bottler.getBackgroundImages() != null) {
                bottlerImageUrl = bottler.getBackgroundImages().getFullUrl();
            }
            // The header gets null for its URL, so getView hides the URL text view for this row.
            addRow(new BottlerHeaderRow(ROW_HEADER, bottler.getName(),
                    bottler.getAddress(), null,
                    R.drawable.background_default,
                    bottlerImageUrl));


            // Style rows appear only for a positive total count. For example, a total of 35 gives
            // one row per returned style plus a "more" row, because 35 > 20. A total of 12 gives
            // the returned rows and no "more" row.
            if (styleList != null && styleList.getMeta().getTotalCount() > 0) {
                for (Style style : styleList.getStyles()) {
                    ListViewRow row = new LabelRow(ROW_STYLE, style.getName());
                    row.setTag(style);
                    addRow(row);
                }
                if (styleList.getMeta().getTotalCount() > 20) {
                    addRow(new LabelRow(ROW_STYLE,
                            getString(R.string.drink_detail_styles_more), true));
                }
            }




            // For example, a total of 12 formats 12 into the header, then adds one CheckInRow per
            // returned check-in and a "more" row, because 12 > 5.
            if (checkInList != null && checkInList.getMeta().getTotalCount() > 0) {
                String header = String.format(getString(R.string.drink_detail_header_check_ins),
                        checkInList.getMeta().getTotalCount());

                addRow(new HeaderRow(ROW_HEADER, header));

                for (CheckIn checkIn : checkInList.getCheckIns()) {
                    // A user without avatar images gets a null URL.
                    String avatarUrl = (checkIn.getUser().getAvatarImages() != null) ? checkIn.getUser().getAvatarImages().getThumbnailUrl() : null;
                    String beverageName = checkIn.getBeverage().getName();
                    String username = "@" + checkIn.getUser().getUsername();

                    // Check-ins without a rating pass null as the rating text.
                    String rating = null;
                    if (checkIn.hasRating()) {
                        rating = getString(RatingUtil.getRatingDisplayResource(checkIn.getRating()));
                    }

                    ListViewRow row = new CheckInRow(ROW_CHECK_IN, avatarUrl, beverageName, username, rating);
                    row.setTag(checkIn);
                    addRow(row);
                }
                if (checkInList.getMeta().getTotalCount() > 5) {
                    addRow(new LabelRow(ROW_MORE_CHECK_INS,
                            getString(R.string.drink_detail_check_ins_more), true));
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;

            // viewTypes maps the row's view type to its layout resource; only the bottler header
            // layout is handled here, and every other type goes to super.getView.
            int layoutResourceId = viewTypes.get(getItemViewType(position));
            if (layoutResourceId == R.layout.row_bottler_header) {
                BottlerHeaderRow row = (BottlerHeaderRow) getItem(position);
                v = convertView;

                BottlerHeaderRow.Holder holder;

                // A new view is inflated and its holder stored in the view tag; a recycled view
                // reuses that stored holder instead of looking its children up again.
                if (v == null) {
                    v = layoutInflater.inflate(row.getLayoutResourceId(), parent, false);
                    holder = new BottlerHeaderRow.Holder(v);
                    v.setTag(holder);
                } else {
                    holder = (BottlerHeaderRow.Holder) v.getTag();
                }

                // With no URL the default drawable is set directly; otherwise Picasso shows it as
                // a placeholder while loading and blurs the loaded image.
                if (row.getBackgroundImageUrl() == null) {
                    holder.backgroundImageView.setImageResource(row.getDefaultBackground());
                } else {
                    picasso.load(row.getBackgroundImageUrl())
                            .placeholder(row.getDefaultBackground())
                            .transform(new BlurTransformation())
                            .into(holder.backgroundImageView);
                }
                holder.bottlerNameTextView.setText(row.getName());

                // Empty location or URL hides its text view; the explicit VISIBLE matters because
                // a recycled view may have been hidden for an earlier row.
                if (TextUtils.isEmpty(row.getLocation())) {
                    holder.bottlerLocationTextView.setVisibility(View.GONE);
                } else {
                    holder.bottlerLocationTextView.setVisibility(View.VISIBLE);
                    holder.bottlerLocationTextView.setText(row.getLocation());
                }

                if (TextUtils.isEmpty(row.getUrl())) {
                    holder.bottlerUrlTextView.setVisibility(View.GONE);
                } else {
                    holder.bottlerUrlTextView.setVisibility(View.VISIBLE);
                    holder.bottlerUrlTextView.setText(row.getUrl());
                }
            } else {
                v = super.getView(position, convertView, parent);
            }

            return v;
        }
    }

}
