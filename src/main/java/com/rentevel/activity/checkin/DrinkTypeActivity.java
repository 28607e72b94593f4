/*
 * Second step for a drink that was not found by search. It lists the drink types from a string
 * array, maps the tapped position to a BeverageType, and sends a newly built Beverage, holding the
 * name passed from DrinkNameActivity and that type, to PostCheckInActivity. Beer first goes
 * through BeerSubtypeDialogFragment, whose choice returns through onBeerSubtypeChoice using the
 * beverageType kept in saved state. The array order, the position mapping in onItemClick and the
 * icons in getView must all stay in the same order.
 */
package com.rentevel.activity.checkin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.BeverageType;
import com.rentevel.dialog.BeerSubtypeDialogFragment;

public class DrinkTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BeerSubtypeDialogFragment.BeerSubtypeDialogListener {

    @InjectView(R.id.list) public ListView drinkTypeListView;

    private DrinkTypeListAdapter drinkTypeListAdapter;

    /**
     * This is the search query sent as the BEVERAGE_NAME extra, and it is null if that extra is
     * absent.
     */
    private String beverageName;

    /**
     * drink type selection, kept in the saved state for the beer subtype dialog, which outlives a
     * recreation of the screen
     */
    private BeverageType beverageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drinkTypeListView.setOnItemClickListener(this);

        // The order of this array's entries must match the position mapping in onItemClick and the
        // icon choice in getView.
        drinkTypeListAdapter = new DrinkTypeListAdapter(this, R.array.checkin_drink_type_choices);
        drinkTypeListView.setAdapter(drinkTypeListAdapter);

        beverageName = getIntent().getStringExtra(Extras.BEVERAGE_NAME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The type is null until a row is tapped.
        outState.putParcelable(Extras.BEVERAGE_TYPE, beverageType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        beverageType = savedInstanceState.getParcelable(Extras.BEVERAGE_TYPE);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // The current intent is copied so its extras, including the venue and the drink name, go
        // back to DrinkNameActivity.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, DrinkNameActivity.class);
        return intent;
    }



    /////////////////////////////////////////////////////////////
    //  On Item Click
    /////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions 0 to 3 map to beer, cocktail, wine and spirits, and any other position maps to
        // OTHER. For example, the fifth row (position 4) becomes OTHER.
        if (position == 0) {
            beverageType = BeverageType.BEER;

        } else if (position == 1) {
            beverageType = BeverageType.COCKTAIL;

        } else if (position == 2) {
            beverageType = BeverageType.WINE;

        } else if (position == 3) {
            beverageType = BeverageType.SPIRITS;

        } else {
            beverageType = BeverageType.OTHER;
        }

        // Beer is the only type that waits for the subtype dialog; the stored beverageType carries
        // over to the dialog's callback.
        if (beverageType == BeverageType.BEER) {
            DialogFragment bottleCanChoiceDialog = new BeerSubtypeDialogFragment();
            bottleCanChoiceDialog.show(
                    getSupportFragmentManager(),
                    "BeerSubtypeDialogFragment");
        } else {
            goToPostCheckInView(beverageName, beverageType, null);
        }

    }

    @Override
    public void onBeerSubtypeChoice(BeverageSubtype choice) {
        goToPostCheckInView(beverageName, beverageType, choice);
    }



    /////////////////////////////////////////////////////////////
    //  Navigation Helper
    /////////////////////////////////////////////////////////////

    private Intent buildNextIntent(Class<?> nextPage) {
        // The next screen gets this intent's data URI and all of its extras, so values from
        // earlier steps are passed along.
        Intent intent = new Intent(this, nextPage);
        intent.setData(getIntent().getData());
        Bundle incoming  = getIntent().getExtras();
        if (incoming != null) {
            intent.putExtras(incoming);
        }
        return intent;
    }

    private void goToPostCheckInView(String beverageName,
                                     BeverageType beverageType,
                                     BeverageSubtype beverageSubtype) {
        Intent intent = buildNextIntent(PostCheckInActivity.class);

        // The drink is new, so the Beverage is built locally with only a name and a type.
        Beverage beverage = new Beverage();
        beverage.setName(beverageName);
        beverage.setBeverageType(beverageType);
        intent.putExtra(Extras.BEVERAGE, beverage);

        if (beverageSubtype != null) {
            // The cast selects the Parcelable overload of putExtra.
            intent.putExtra(Extras.BEVERAGE_SUBTYPE, (Parcelable) beverageSubtype);
        }

        startActivity(intent);
    }



    /////////////////////////////////////////////////////////////
    //  List
    /////////////////////////////////////////////////////////////

    public static class IconLabelRowHolder {
        @InjectView(R.id.icon) ImageView iconImageView;
        @InjectView(R.id.label) TextView labelTextView;
        public IconLabelRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private class DrinkTypeListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private String[] drinkTypes;

        public DrinkTypeListAdapter(Context ctx, int drinkTypeArrayResourceId) {
            layoutInflater = LayoutInflater.from(ctx);
            Resources res = ctx.getResources();
            drinkTypes = res.getStringArray(drinkTypeArrayResourceId);
        }

        @Override
        public int getCount() {
            // The row count is the length of the string array loaded in the constructor.
            return drinkTypes.length;
        }

        @Override
        public Object getItem(int position) {
            return drinkTypes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // The rows come from a fixed array that is never changed, so a position always names
            // the same drink type.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            IconLabelRowHolder viewHolder;

            // New rows are inflated with an IconLabelRowHolder stored in the tag, and recycled
            // rows reuse that holder.
            if (rowView == null) {
                rowView = layoutInflater.inflate(R.layout.row_drink_icon, parent, false);
                viewHolder = new IconLabelRowHolder(rowView);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (IconLabelRowHolder) rowView.getTag();
            }

            viewHolder.labelTextView.setText(drinkTypes[position]);

            // The icons follow the same position order as the type mapping in onItemClick.
            if (position == 0) { // Beer
                viewHolder.iconImageView.setImageResource(R.drawable.icon_beer_up);
            } else if (position == 1) { // Cocktail
                viewHolder.iconImageView.setImageResource(R.drawable.icon_cocktail_up);
            } else if (position == 2) { // Wine
                viewHolder.iconImageView.setImageResource(R.drawable.icon_wine_up);
            } else if (position == 3) { // Spirit
                viewHolder.iconImageView.setImageResource(R.drawable.icon_spirit_up);
            } else if (position == 4) { // Non-Alc.
                viewHolder.iconImageView.setImageResource(R.drawable.icon_na_up);
            }

            return rowView;
        }
    }






}
