/*
 * Checks the about screen, built and started by Robolectric. The list's first child is a header
 * holding the version, location and site views. Each later row, clicked in order, either starts a
 * view intent for a page under the vendor site or starts nothing.
 */
package com.rentevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen: version header, and rows that open the support, terms and other pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensEachLink() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = activity.listView;
        assertEquals("Version 1.0.2", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());

        // Paths for rows 1 to 7, in list order; null marks the last row, which must start no
        // activity.
        String[] urls = {"support/", "responsibility/", "tos/", "tos/#community", "privacy/", "attribution/", null};
        for (int i = 0; i < urls.length; i++) {
            // Position 0 is the header, so entry i belongs to position i + 1.
            int position = i + 1;
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
            // getNextStartedActivity consumes the queued intent, so each click is checked only
            // against the intent it started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (urls[i] == null) {
                assertNull(intent);
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("http://vendor.example/" + urls[i], intent.getDataString());
            }
        }

        // The header's own views start intents too: the location opens a geo query and the site
        // name opens the site's root.
        list.getChildAt(0).findViewById(R.id.location).performClick();
        assertEquals("geo:0,0?q=Richmond, VA", shadowOf(activity).getNextStartedActivity().getDataString());
        list.getChildAt(0).findViewById(R.id.app_url).performClick();
        assertEquals("http://vendor.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
