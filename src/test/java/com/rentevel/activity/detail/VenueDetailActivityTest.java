/*
 * Exercises the venue screen and the drink menus it opens, on a tall screen configuration so every
 * row of the long venue list is laid out. The first test posts a rated check-in at the venue as
 * maya, fetches the venue and passes it in as a parcelable, then checks the list's texts, the
 * phone, web and map intents of the header, and that menu rows start DrinkMenuActivity with an
 * action naming the menu. The expected hours line is computed from today's weekday, so the
 * assertions match whatever day the run falls on. The second test checks that binding a menu's
 * loading row twice while the server holds its answer still adds the page once.
 */
package com.rentevel.activity.detail;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.holdingAnswers;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static com.rentevel.activity.detail.BottlerDetailActivityTest.bindTheLoadingRowTwice;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Venue;
import com.rentevel.TestSupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;

import retrofit.Callback;

/** A venue's detail (hours from the Foursquare stand-in) and its drink menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VenueDetailActivityTest {

    /**
     * The venue id used both for the check-in and for the venue lookup, so the check-in appears on
     * this venue's screen.
     */
    private static final String COPPER_TAP = "4b0e6f2cf964a520a15a23e3";

    /**
     * Gives each test its own running server; server.get() hands that server to holdingAnswers.
     */
    @Rule public final ServerRule server = new ServerRule();

    /** The Copper Tap's hours in the seed: Mon-Thu 16-24, Fri-Sat 12-15 and 17-24, Sun 12-22. */
    private static String hoursToday() {
        // Example: on a Wednesday neither branch matches and the result is "4:00 PM - 11:59 PM"; a
        // closing time of 24 is shown as 11:59 PM.
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        return (day == DayOfWeek.SUNDAY) ? "12:00 PM - 10:00 PM"
                : (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY) ? "12:00 PM - 3:00 PM, 5:00 PM - 11:59 PM"
                : "4:00 PM - 11:59 PM";
    }

    @Test
    public void showsTheVenueWithHoursMenusBartendersAndCheckInsAndOpensPhoneWebAndMap() {
        signIn("maya");
        call((Callback<CheckIn> cb) -> api().postCheckIn("1.0", null, null, COPPER_TAP, "1", null, null, null, null, null,
                null, null, null, null, null, cb));
        Venue venue = call((Callback<Venue> cb) -> api().venue(COPPER_TAP, cb));

        VenueDetailActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), VenueDetailActivity.class)
                .putExtra(Extras.VENUE, venue));
        // The check-ins, bartenders and hours arrive separately, so the wait covers all three
        // before the full list is compared.
        await(() -> texts(activity.listView).contains("Check-ins (1)") && texts(activity.listView).contains("June Ortiz")
                && texts(activity.listView).contains("Open today: " + hoursToday()));

        // Only the beer menu row carries "A" as its second text; the cocktail and spirits rows
        // show an empty one.
        assertEquals(Arrays.asList("The Copper Tap", "Twenty taps and a long copper bar.", "1201 W Main St", "Open today: " + hoursToday(),
                "804-555-0101", "http://coppertap.example", "Beer menu", "A", "Cocktail menu", "", "Spirits menu", "",
                "Bartenders", "june", "June Ortiz", "Check-ins (1)", "Broad Street IPA", "@maya", "A"), texts(activity.listView));
        // The header is the first child; its phone, URL and address views each start an intent
        // whose data string is checked below.
        View header = activity.listView.getChildAt(0);
        header.findViewById(R.id.venue_phone).performClick();
        assertEquals("tel:804-555-0101", shadowOf(activity).getNextStartedActivity().getDataString());
        header.findViewById(R.id.venue_url).performClick();
        assertEquals("http://coppertap.example", shadowOf(activity).getNextStartedActivity().getDataString());
        header.findViewById(R.id.venue_address).performClick();
        // Unlike the member profile's location, this geo query is not encoded and appends the city
        // to the street.
        assertEquals("geo:0,0?q=1201 W Main St, Richmond, VA", shadowOf(activity).getNextStartedActivity().getDataString());
        tapRow(activity.listView, "Broad Street IPA");
        assertEquals(CheckInDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The beer menu: draft first, then bottles and cans; a drink opens its detail.
        tapRow(activity.listView, "Beer menu");
        Intent beer = shadowOf(activity).getNextStartedActivity();
        // The action string selects which menu DrinkMenuActivity loads.
        assertEquals("beer", beer.getAction());
        DrinkMenuActivity beerMenu = open(beer);
        await(() -> texts(beerMenu.listView).contains("Fan Pilsner"));
        // The beer menu is split under the "On draft" and "Bottles and cans" headers.
        assertEquals(Arrays.asList("On draft", "Broad Street IPA", "IPA from Fan District Brewing Co.", "A",
                "Monument Stout", "Stout from Fan District Brewing Co.", "", "Bottles and cans",
                "Fan Pilsner", "Pilsner from Fan District Brewing Co.", ""), texts(beerMenu.listView));
        tapRow(beerMenu.listView, "Fan Pilsner");
        Intent drink = shadowOf(beerMenu).getNextStartedActivity();
        assertEquals(DrinkDetailActivity.class.getName(), drink.getComponent().getClassName());
        // The drink is passed on as the parcelable Beverage itself, here the one with id "3".
        assertEquals("3", ((Beverage) drink.getParcelableExtra(Extras.BEVERAGE)).getBeverageId());

        // Other menus are one flat list.
        tapRow(activity.listView, "Spirits menu");
        // The started intent is opened directly, so the spirits screen runs with exactly the
        // extras the venue screen built.
        DrinkMenuActivity spirits = open(shadowOf(activity).getNextStartedActivity());
        await(() -> texts(spirits.listView).contains("Capitol Bourbon"));
        assertEquals(Arrays.asList("Capitol Bourbon", "Bourbon from Old Dominion Distilling", ""), texts(spirits.listView));
    }

    @Test
    public void aMenusLoadingRowShownAgainBeforeItsPageArrivesAddsThePageOnce() {
        Venue venue = call((Callback<Venue> cb) -> api().venue(COPPER_TAP, cb));
        // A one-element array lets the lambda below hand out the opened activity, since a lambda
        // can only read effectively final locals.
        DrinkMenuActivity[] menu = new DrinkMenuActivity[1];
        // While answers are held, the menu's page request stays pending, so the loading row is
        // bound again before its page arrives.
        holdingAnswers(server.get(), () -> {
            menu[0] = open(new Intent(RuntimeEnvironment.getApplication(), DrinkMenuActivity.class)
                    .setAction(DrinkMenuActivity.ACTION_SPIRITS).putExtra(Extras.VENUE, venue));
            // The helper comes from BottlerDetailActivityTest and binds the loading row a second
            // time.
            bindTheLoadingRowTwice(menu[0].listView);
        });
        // Releases the held answers and waits; the exact list below shows the page was not
        // appended twice, which would repeat "Capitol Bourbon".
        awaitTheAnswers(() -> texts(menu[0].listView).contains("Capitol Bourbon"));
        assertEquals(Arrays.asList("Capitol Bourbon", "Bourbon from Old Dominion Distilling", ""), texts(menu[0].listView));
    }
}
