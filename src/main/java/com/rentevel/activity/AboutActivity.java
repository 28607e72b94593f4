/*
 * Shows an About screen as one list whose first row is a header and whose remaining rows are text
 * labels. onCreate injects the list view, registers the activity as the item click listener and
 * installs the inner adapter. The adapter reports each row's string resource id as its item id,
 * and onItemClick matches that id against six of those resources to open a web address. The header
 * row sets its own click listeners for a map query and a web address.
 */
package com.rentevel.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.rentevel.R;
import com.rentevel.util.BlurTransformation;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class AboutActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // Views
    @InjectView(R.id.list) public ListView listView;

    // Member Variables
    private AboutListAdapter aboutListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        // Must follow setContentView, because injection searches the content view; called earlier,
        // the list would not be found and injection would throw.
        ButterKnife.inject(this);

        listView.setOnItemClickListener(this);

        aboutListAdapter = new AboutListAdapter(this);
        listView.setAdapter(aboutListAdapter);
    }

    /**
     * Depends on getItemId returning the row's string resource id. The header and the three follow
     * rows match no branch, so clicking them does nothing.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(id == R.string.about_support) {
            launchUrl("http://vendor.example/support/");
        } else if(id == R.string.about_responsibility) {
            launchUrl("http://vendor.example/responsibility/");
        } else if(id == R.string.about_tos) {
            launchUrl("http://vendor.example/tos/");
        } else if(id == R.string.about_community_standards) {
            launchUrl("http://vendor.example/tos/#community");
        } else if(id == R.string.about_privacy) {
            launchUrl("http://vendor.example/privacy/");
        } else if(id == R.string.about_attribution) {
            launchUrl("http://vendor.example/attribution/");
        }
    }

    /**
     * Builds an ACTION_VIEW intent from the parsed address and starts whichever activity handles
     * it.
     */
    private void launchUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Non-static so that getView can call the activity's getString, startActivity and launchUrl.
     */
    public class AboutListAdapter extends BaseAdapter {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_LABEL = 1;

        /**
         * Array order is display order. Index 0 is the header, which getItemViewType treats
         * separately, and each entry serves both as the row's item id and, for label rows, as its
         * text.
         */
        private final int[] ROWS = {
            R.string.about_app_name,
            R.string.about_support,
            R.string.about_responsibility,
            R.string.about_tos,
            R.string.about_community_standards,
            R.string.about_privacy,
            R.string.about_attribution,
            R.string.about_follow_tumblr,
            R.string.about_follow_twitter,
            R.string.about_follow_facebook
        };

        private LayoutInflater layoutInflater;
        private Picasso picasso;

        public AboutListAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
            this.picasso = Picasso.with(context);
        }

        @Override public int getCount() {
            return ROWS.length;
        }

        /**
         * Returns null for every position; rows are identified through getItemId instead.
         */
        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return ROWS[position];
        }

        @Override public boolean hasStableIds() {
            return true;
        }

        /**
         * Two view types let the list recycle header and label rows separately, so a convertView
         * given to getView comes from the layout matching its position's type.
         */
        @Override public int getViewTypeCount() {
            return 2;
        }

        @Override public int getItemViewType(int position) {
            return (position == 0) ? TYPE_HEADER : TYPE_LABEL;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            int viewType = getItemViewType(position);

            // View holder pattern: a new row has its holder bound once and stored as the tag, and
            // a recycled row reuses that tag.
            if (viewType == TYPE_HEADER) {
                AboutHeaderHolder aboutHeaderHolder;

                if (row == null) {
                    row = layoutInflater.inflate(R.layout.row_about_header, parent, false);
                    aboutHeaderHolder = new AboutHeaderHolder(row);
                    row.setTag(aboutHeaderHolder);
                } else {
                    aboutHeaderHolder = (AboutHeaderHolder) row.getTag();
                }

                // The about_app_name string must contain a format placeholder, which is filled
                // with the version text.
                String appName = String.format(getString(R.string.about_app_name), "1.0.2");

                picasso.load(R.drawable.background_about_view)
                    .placeholder(R.drawable.background_default)
                    .transform(new BlurTransformation())
                    .into(aboutHeaderHolder.backgroundImageView);

                aboutHeaderHolder.appNameTextView.setText(appName);

                // Listeners are set again on every bind, replacing those already on a recycled
                // header row.
                aboutHeaderHolder.locationTextView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Uri geoUri = Uri.parse("geo:0,0?q=Richmond, VA");
                        Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);

                        // A device with no handler for geo URIs throws ActivityNotFoundException,
                        // which is logged here instead of crashing the screen.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Timber.e(e, "Could not open a geo url: %s", geoUri);
                        }
                    }
                });

                aboutHeaderHolder.appUrlTextView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        launchUrl("http://vendor.example");
                    }
                });
            } else if (viewType == TYPE_LABEL) {
                LabelRowHolder labelRowHolder;

                if (row == null) {
                    row = layoutInflater.inflate(R.layout.row_label, parent, false);
                    labelRowHolder = new LabelRowHolder(row);
                    row.setTag(labelRowHolder);
                } else {
                    labelRowHolder = (LabelRowHolder) row.getTag();
                }

                // setText(int) resolves the string resource for this position; for example,
                // position 1 shows about_support.
                labelRowHolder.labelTextView.setText(ROWS[position]);
            }

            return row;
        }

    }

    /**
     * Static, with public fields, so that the binder class in the same package can assign them.
     */
    public static class AboutHeaderHolder {

        @InjectView(R.id.background) public ImageView backgroundImageView;
        @InjectView(R.id.app_name) public TextView appNameTextView;
        @InjectView(R.id.app_url) public TextView appUrlTextView;
        @InjectView(R.id.location) public TextView locationTextView;

        public AboutHeaderHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    public static class LabelRowHolder {

        @InjectView(R.id.label) public TextView labelTextView;

        public LabelRowHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
