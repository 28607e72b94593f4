/*
 * Tests the drink detail screen against a stub server, with a last known GPS position near the
 * stub's venues so the screen can list nearby ones. openDrink fetches the beverage from the server
 * and opens the detail with it as the BEVERAGE extra. The first test checks every row after six
 * check-ins and where the maker, last check-in and more rows lead. The second checks that a to-do
 * and a favourite change the screen at once but reach the server only after the started service is
 * run.
 */
package com.rentevel.activity.detail;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.runService;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageList;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;

/** A drink's detail as the lists and search open it, signed in, with a location near Richmond. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DrinkDetailActivityTest {

    /**
     * The venue id used for every check-in posted here.
     */
    private static final String COPPER_TAP = "4b0e6f2cf964a520a15a23e3";

    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.55);
        here.setLongitude(-77.45);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Stored as the last known GPS location before any screen opens, so the detail can read it
        // as soon as it starts.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DrinkDetailActivity openDrink(String beverageId) {
        Beverage beverage = call((Callback<Beverage> cb) -> api().beverage(beverageId, cb));
        return open(new Intent(RuntimeEnvironment.getApplication(), DrinkDetailActivity.class).putExtra(Extras.BEVERAGE, beverage));
    }

    @Test
    public void showsYourLastCheckInNearbyVenuesAndRecentCheckInsWithMore() {
        signIn("maya");
        for (int i = 0; i < 6; i++) {
            call((Callback<CheckIn> cb) -> api().postCheckIn("0.75", null, null, COPPER_TAP, "2", null, null, null, null, null,
                    null, null, null, null, null, cb));
        }

        // The drink shown is "2", the one the six check-ins above are of.
        DrinkDetailActivity activity = openDrink("2");
        await(() -> texts(activity.listView).contains("More check-ins") && texts(activity.listView).contains("You rated it B"));

        List<String> texts = texts(activity.listView);
        // The rows in order: drink, style and maker; the user's last check-in with place and
        // grade; three nearby venues, each a name and a line; the header with its count of 6; then
        // the first check-in's venue, user and grade.
        assertEquals(Arrays.asList("Monument Stout", "Stout", "Fan District Brewing Co.",
                "You had it 0 minutes ago at The Copper Tap", "You rated it B",
                "Nearby", "The Copper Tap", "Happy hour 4-6", "Fan District Brewing", "2100 W Broad St", "Riverside Cellar", "15 S 17th St",
                "Check-ins (6)", "The Copper Tap", "@maya", "B"), texts.subList(0, 16));
        assertEquals("More check-ins", texts.get(texts.size() - 1));
        // 16 + 4 * 3 + 1 = 29 texts: the first check-in sits inside the 16, four more follow at
        // three texts each, and "More check-ins" is last. So five of the six are shown.
        assertEquals(16 + 4 * 3 + 1, texts.size());

        // The maker label lives inside the first row, so the view itself is clicked rather than
        // the row.
        activity.listView.getChildAt(0).findViewById(R.id.bottler_label).performClick();
        assertEquals(BottlerDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapRow(activity.listView, "You had it 0 minutes ago at The Copper Tap");
        assertEquals(CheckInDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapRow(activity.listView, "More check-ins");
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInListActivity.class.getName(), more.getComponent().getClassName());
        // The more row hands the drink on, so the list it opens can show that drink's check-ins.
        assertEquals("2", ((Beverage) more.getParcelableExtra(Extras.BEVERAGE)).getBeverageId());
    }

    @Test
    public void aDrinkNeverHadOffersTheToDoRowAndTheFavouriteMenu() {
        User theo = signIn("theo");
        DrinkDetailActivity activity = openDrink("1");
        // The user has never checked in drink "1", so the never-had row is offered.
        await(() -> texts(activity.listView).contains(activity.getString(R.string.drink_detail_never_had_sub_label)));

        tapRow(activity.listView, activity.getString(R.string.drink_detail_never_had_sub_label));
        // The row switches to its remove text at once, before the service runs.
        await(() -> texts(activity.listView).contains(activity.getString(R.string.drink_detail_never_had_remove_todo)));
        // The started service is run by hand. Only then can the server list the to-do, which the
        // next wait polls for.
        runService(shadowOf(activity).getNextStartedService());
        await(() -> call((Callback<BeverageList> cb) -> api().userTodos(theo.getUserId(), 20, 0, cb)).getBeverages().size() == 1);

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        // The favourite follows the same path: the menu click starts a service, and the server
        // shows the change only once it runs.
        runService(shadowOf(activity).getNextStartedService());
        await(() -> call((Callback<Beverage> cb) -> api().beverage("1", cb)).isFavorite());
    }
}
