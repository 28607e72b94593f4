/*
 * Tests CheckInListActivity opened for a member, venue, maker or drink, after setUp has maya post
 * two check-ins: one of drink "1" at the venue with "1.0" as first argument, and one of drink "2"
 * with no venue. The local open() puts one parcelable under the key that picks the source. Lists
 * group rows under a date header, while a query submitted through the options menu's SearchView
 * replaces the list with header-less results and retitles the screen. Two tests cover timing
 * hazards: a search submitted while the first page is still held, and a search after the first
 * page has failed with the server stopped.
 */
package com.rentevel.activity.list;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.holdingAnswers;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import retrofit.Callback;

/** Check-ins of a member, venue, maker or drink, under date headers, and searched. */
@RunWith(RobolectricTestRunner.class)
public class CheckInListActivityTest {

    /**
     * The venue id that the first check-in is posted at and that the venue lookup uses.
     */
    private static final String COPPER_TAP = "4b0e6f2cf964a520a15a23e3";

    /**
     * Not final: one test stops it and assigns a new server, and tearDown stops whichever one is
     * current.
     */
    private StubServer server;
    private User maya;

    @Before
    public void setUp() {
        server = startServer();
        maya = signIn("maya");
        // This check-in's row ends in "A"; the one posted below with a null first argument ends in
        // "".
        call((Callback<CheckIn> cb) -> api().postCheckIn("1.0", null, null, COPPER_TAP, "1", null, null, null, null, null,
                null, null, null, null, null, cb));
        call((Callback<CheckIn> cb) -> api().postCheckIn(null, null, null, null, "2", null, null, null, null, null,
                null, null, null, null, null, cb));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CheckInListActivity open(String key, Parcelable source) {
        // Shares its name with TestSupport.open, so the call is fully qualified to reach that
        // method instead of calling itself.
        return com.rentevel.TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), CheckInListActivity.class).putExtra(key, source));
    }

    @Test
    public void listsAMembersCheckInsUnderDateHeadersAndSearchesThem() {
        CheckInListActivity activity = open(Extras.USER, maya);
        await(() -> texts(activity.listView).contains("Broad Street IPA"));
        // Newest first under one "Today" header; the check-in without a venue shows "Private
        // location".
        assertEquals(Arrays.asList("Today", "Monument Stout", "Private location", "", "Broad Street IPA", "The Copper Tap", "A"),
                texts(activity.listView));

        SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search));
        // Passing true submits the query at once instead of only filling the box.
        search.setQuery("copper", true);
        await(() -> texts(activity.listView).contains("Broad Street IPA"));
        // Results have no date header, and only the check-in at the matching venue remains.
        assertEquals(Arrays.asList("Broad Street IPA", "The Copper Tap", "A"), texts(activity.listView));
        assertEquals(activity.getString(R.string.checkin_drink_name_beverage_search_results_title, "copper"), activity.getSupportActionBar().getTitle());
        tapRow(activity.listView, "Broad Street IPA");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Broad Street IPA", ((CheckIn) detail.getParcelableExtra(Extras.CHECK_IN)).getBeverage().getName());
    }

    private static void search(CheckInListActivity activity, String query) {
        ((SearchView) MenuItemCompat.getActionView(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search))).setQuery(query, true);
    }

    @Test
    public void aSearchSubmittedWhileTheFirstPageLoadsShowsOnlyItsResults() {
        // Opening lays out the loading row, which asks for the first page.
        CheckInListActivity[] activity = new CheckInListActivity[1];
        // The search is submitted inside the held block, before the first page's answer is
        // released; the list must end with only the search results, not the member's page mixed
        // in.
        holdingAnswers(server, () -> search(activity[0] = open(Extras.USER, maya), "copper"));
        await(() -> texts(activity[0].listView).contains("Broad Street IPA"));
        assertEquals(Arrays.asList("Broad Street IPA", "The Copper Tap", "A"), texts(activity[0].listView));
    }

    @Test
    public void aSearchAfterAFailedPageStillLoads() {
        // With the server down, the first page request fails and the screen shows a toast instead
        // of rows.
        server.stop();
        CheckInListActivity activity = open(Extras.USER, maya);
        await(() -> ShadowToast.getLatestToast() != null);

        // The new server starts without setUp's data, so maya signs in again and posts the one
        // check-in the search should find.
        server = startServer();
        signIn("maya");
        call((Callback<CheckIn> cb) -> api().postCheckIn("1.0", null, null, COPPER_TAP, "1", null, null, null, null, null,
                null, null, null, null, null, cb));
        // The search must still reach the server even though the failed page left the list without
        // rows.
        search(activity, "copper");
        await(() -> texts(activity.listView).contains("Broad Street IPA"));
        assertEquals(Arrays.asList("Broad Street IPA", "The Copper Tap", "A"), texts(activity.listView));
    }

    @Test
    public void listsTheCheckInsOfAVenueAMakerAndADrink() {
        Venue venue = call((Callback<Venue> cb) -> api().venue(COPPER_TAP, cb));
        Bottler bottler = call((Callback<Bottler> cb) -> api().bottler("1", cb));
        Beverage beverage = call((Callback<Beverage> cb) -> api().beverage("2", cb));

        CheckInListActivity atVenue = open(Extras.VENUE, venue);
        CheckInListActivity ofMaker = open(Extras.BOTTLER, bottler);
        // All three screens load at the same time, and a single wait covers them all.
        CheckInListActivity ofDrink = open(Extras.BEVERAGE, beverage);

        await(() -> texts(atVenue.listView).contains("Broad Street IPA") && texts(ofMaker.listView).contains("Broad Street IPA")
                && texts(ofDrink.listView).contains("Monument Stout"));
        assertEquals(Arrays.asList("Today", "Broad Street IPA", "The Copper Tap", "A"), texts(atVenue.listView));
        // Maker "1" shows both check-ins, drink "2" only its own, and the venue only the check-in
        // posted there.
        assertEquals(Arrays.asList("Today", "Monument Stout", "Private location", "", "Broad Street IPA", "The Copper Tap", "A"),
                texts(ofMaker.listView));
        assertEquals(Arrays.asList("Today", "Monument Stout", "Private location", ""), texts(ofDrink.listView));
    }

    @Test
    public void anEmptyListOfAnotherMemberNamesHer() {
        // User "3" has posted nothing, so the empty view appears and names that member by
        // username.
        User june = call((Callback<User> cb) -> api().user("3", cb));
        CheckInListActivity activity = open(Extras.USER, june);
        await(() -> activity.emptyTextView.isShown());
        assertEquals("june has no check-ins yet.", activity.emptyTextView.getText().toString());
    }
}
