/*
 * Covers the drink choice between the photo and the post. DrinkNameActivity lists drinks popular
 * at a venue and search results from the stub server. DrinkTypeActivity builds a new drink from a
 * typed name and a chosen type. A beer in either screen first opens a serving dialog. Each test
 * starts the stub server, signs in and fetches the venue through the API, then opens a screen with
 * a photo Uri and that venue. next() checks that both travel on to whichever screen starts.
 * recreateAndChoose checks that a serving picked after a recreation still leads to the post
 * screen.
 */
package com.rentevel.activity.checkin;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.started;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.BeverageType;
import com.rentevel.api.model.Venue;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The drink, popular at the venue, found by name, or new with its type; a beer asks how it was served. */
@RunWith(RobolectricTestRunner.class)
public class DrinkNameActivityTest {

    /**
     * Only compared for equality, never opened, so no file needs to exist at this path.
     */
    private static final Uri PHOTO = Uri.parse("file:///sdcard/IMG_1.jpg");

    private StubServer server;
    private Venue copperTap;

    @Before
    public void setUp() {
        server = startServer();
        signIn("maya");
        // Fetched through the real API client from the stub server, so the venue carries the same
        // fields the app would receive.
        copperTap = call(cb -> api().venue("4b0e6f2cf964a520a15a23e3", cb));
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, even when the test failed.
        server.stop();
    }

    /** The screen after this one, with what it was handed checked: the photo and the venue travel on. */
    private Intent next(Activity activity, Class<?> screen) {
        // Takes the newest started intent and checks the screen, the photo Uri and the venue id. A
        // mismatch in any of them fails the calling test.
        Intent next = started(activity);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(PHOTO, next.getData());
        assertEquals(copperTap.getVenueId(), ((Venue) next.getParcelableExtra(Extras.VENUE)).getVenueId());
        return next;
    }

    private static void choose(int item) {
        // Idling the main looper first lets the dialog that the tap posted actually show, so
        // getLatestDialog returns it and not an older one.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void popularAtTheVenueOrFoundByNameGoesToThePost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrinkNameActivity.class)
                .setData(PHOTO).putExtra(Extras.VENUE, copperTap);
        DrinkNameActivity activity = Robolectric.buildActivity(DrinkNameActivity.class, intent).setup().get();
        final ListView list = activity.listView;
        // The list fills asynchronously from the stub server; until the first answer arrives, it
        // has no rows.
        await(() -> list.getAdapter().getCount() > 0);
        // texts returns every text in the list, so a row contributes its title and its subtitle.
        // Only the first three are compared, because the rest depend on the server's data.
        assertEquals(Arrays.asList("Popular at The Copper Tap", "Broad Street IPA", "IPA from Fan District Brewing Co."),
                texts(list).subList(0, 3));

        // a beer: served how?
        tapRow(list, "Broad Street IPA");
        // Item 1 of the serving dialog is the bottle, as the subtype assertion below shows; item 0
        // is the draft.
        choose(1);
        Intent post = next(activity, PostCheckInActivity.class);
        assertEquals("1", ((Beverage) post.getParcelableExtra(Extras.BEVERAGE)).getBeverageId());
        assertEquals(BeverageSubtype.BOTTLE, post.getParcelableExtra(Extras.BEVERAGE_SUBTYPE));

        // Calls the search listener directly, without going through a SearchView.
        activity.onQueryTextSubmit("gin");
        // Two rows yield four texts: each row has a title and a subtitle.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Results for \"gin\"", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Dominion Dry Gin", "Gin from Old Dominion Distilling", "Add a new drink", "Add \"gin\" as a new drink"),
                texts(list));
        tapRow(list, "Dominion Dry Gin");
        post = next(activity, PostCheckInActivity.class);
        assertEquals("7", ((Beverage) post.getParcelableExtra(Extras.BEVERAGE)).getBeverageId());
        // Gin is not a beer, so no serving dialog appears and no subtype travels on.
        assertFalse(post.hasExtra(Extras.BEVERAGE_SUBTYPE));

        tapRow(list, "Add a new drink");
        // The new-drink row passes the current search query on as the drink's name.
        assertEquals("gin", next(activity, DrinkTypeActivity.class).getStringExtra(Extras.BEVERAGE_NAME));
    }

    /** Recreates the screen (as turning the device does) while the serving dialog shows, and chooses in the dialog that comes back. */
    private static <T extends FragmentActivity> T recreateAndChoose(ActivityController<T> controller, int item) {
        // Idling first makes sure the dialog fragment is committed. Only then does recreate save
        // it and restore it under its tag in the new activity.
        shadowOf(Looper.getMainLooper()).idle();
        T activity = controller.recreate().get();
        // The fragment is looked up in the recreated activity, and its dialog is the one rebuilt
        // there; the old activity's dialog is gone.
        DialogFragment serving = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BeerSubtypeDialogFragment");
        shadowOf((AlertDialog) serving.getDialog()).clickOnItem(item);
        return activity;
    }

    @Test
    public void aServingChosenAfterTheScreenIsRecreatedKeepsTheBeerOrItsType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrinkNameActivity.class)
                .setData(PHOTO).putExtra(Extras.VENUE, copperTap);
        ActivityController<DrinkNameActivity> names = Robolectric.buildActivity(DrinkNameActivity.class, intent).setup();
        final ListView list = names.get().listView;
        await(() -> list.getAdapter().getCount() > 0);
        tapRow(list, "Broad Street IPA");
        // Choosing item 1 in the recreated screen must still start the post screen with the beer,
        // the photo and the venue.
        Intent post = next(recreateAndChoose(names, 1), PostCheckInActivity.class);
        assertEquals("1", ((Beverage) post.getParcelableExtra(Extras.BEVERAGE)).getBeverageId());

        // Reuses the same intent and points it at DrinkTypeActivity with a name, so the photo and
        // venue extras come along.
        ActivityController<DrinkTypeActivity> types = Robolectric.buildActivity(DrinkTypeActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), DrinkTypeActivity.class).putExtra(Extras.BEVERAGE_NAME, "Harrison Sour")).setup();
        tapRow(types.get().drinkTypeListView, "Beer");
        post = next(recreateAndChoose(types, 0), PostCheckInActivity.class);
        assertEquals(BeverageType.BEER, ((Beverage) post.getParcelableExtra(Extras.BEVERAGE)).getBeverageType());
    }

    @Test
    public void aNewDrinkTakesItsTypeAndABeerItsServing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrinkTypeActivity.class)
                .setData(PHOTO).putExtra(Extras.VENUE, copperTap).putExtra(Extras.BEVERAGE_NAME, "Harrison Sour");
        DrinkTypeActivity activity = Robolectric.buildActivity(DrinkTypeActivity.class, intent).setup().get();
        List<String> types = texts(activity.drinkTypeListView);
        // Drops empty texts, such as empty subtitle views, leaving only the type labels.
        types.removeIf(String::isEmpty);
        assertEquals(Arrays.asList("Beer", "Cocktail", "Wine", "Spirit", "Non-Alc."), types);

        tapRow(activity.drinkTypeListView, "Cocktail");
        Beverage cocktail = next(activity, PostCheckInActivity.class).getParcelableExtra(Extras.BEVERAGE);
        // A new drink has no id yet; only its name and type are set.
        assertNull(cocktail.getBeverageId());
        assertEquals("Harrison Sour", cocktail.getName());
        assertEquals(BeverageType.COCKTAIL, cocktail.getBeverageType());

        // The activity stays alive after starting the post screen, so it can be tapped again in
        // the same test.
        tapRow(activity.drinkTypeListView, "Beer");
        choose(0);
        Intent post = next(activity, PostCheckInActivity.class);
        assertEquals(BeverageType.BEER, ((Beverage) post.getParcelableExtra(Extras.BEVERAGE)).getBeverageType());
        assertEquals(BeverageSubtype.DRAFT, post.getParcelableExtra(Extras.BEVERAGE_SUBTYPE));

        tapRow(activity.drinkTypeListView, "Non-Alc.");
        // The Non-Alc. row maps to BeverageType.OTHER, and no serving dialog is shown.
        assertEquals(BeverageType.OTHER, ((Beverage) next(activity, PostCheckInActivity.class).getParcelableExtra(Extras.BEVERAGE)).getBeverageType());
    }
}
