/*
 * Tests PostCheckInActivity end to end against the stub server. compose() opens the screen as the
 * drink screens do. pick() runs each picker activity for real and hands its result back. save()
 * taps Save and checks the intent sent to ElixrService. The first test fills every field, runs the
 * service, follows the MainActivity intent it starts, and reads the first feed entry back from the
 * server. The search test makes sure a search answer arriving after the search is closed is
 * dropped. The last test checks which rows show for each drink type, private sharing, and that
 * Save waits for the photo.
 */
package com.rentevel.activity.checkin;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.returnResult;
import static com.rentevel.TestSupport.runService;
import static com.rentevel.TestSupport.buildStarted;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.started;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MenuItem;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.FeedFragment;
import com.rentevel.activity.MainActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.BeverageType;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.SharingOption;
import com.rentevel.api.model.Venue;
import com.rentevel.service.ElixrService;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The check-in is composed (comment, grade, bartender, maker, style, non-alcoholic,
 * private), posted through ElixrService to the replacement server, and heads the home feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostCheckInActivityTest {

    /**
     * The application's shadow records started services, so save() reads the service intent from
     * here and not from the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Venue copperTap;

    @Before
    public void setUp() {
        server = startServer();
        signIn("maya");
        copperTap = call(cb -> api().venue("4b0e6f2cf964a520a15a23e3", cb));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null id makes the beverage count as new, which decides which rows the post screen shows.
     */
    private static Beverage drink(String id, String name, BeverageType type) {
        Beverage beverage = new Beverage();
        beverage.setBeverageId(id);
        beverage.setName(name);
        beverage.setBeverageType(type);
        return beverage;
    }

    /** The post screen as DrinkNameActivity or DrinkTypeActivity opens it. */
    private PostCheckInActivity compose(Uri photo, Beverage beverage) {
        // The subtype is always DRAFT, which is why the feed entry in the first test reads back
        // DRAFT.
        Intent intent = new Intent(app, PostCheckInActivity.class).setData(photo)
                .putExtra(Extras.VENUE, copperTap).putExtra(Extras.BEVERAGE, beverage)
                .putExtra(Extras.BEVERAGE_SUBTYPE, (Parcelable) BeverageSubtype.DRAFT);
        return open(intent);
    }

    /** Taps the row, lets the user choose in the picker it opens, and hands the picker's answer back. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> void pick(PostCheckInActivity post, View row, Consumer<T> choose) {
        // The unchecked cast to T is erased at run time, so a lambda typed for the wrong picker
        // fails only once choose runs.
        row.performClick();
        T picker = (T) buildStarted(post);
        choose.accept(picker);
        // Delivers the picker's result to the post screen, which fills in the matching row.
        returnResult(post, picker);
    }

    private static MenuItem saveItem(PostCheckInActivity post) {
        // Reads from the options menu Robolectric recorded, so the activity must already have
        // created its menu.
        return shadowOf(post).getOptionsMenu().findItem(R.id.action_save);
    }

    /** Taps Save: the check-in goes to ElixrService with the photo. */
    private Intent save(PostCheckInActivity post) {
        post.onOptionsItemSelected(saveItem(post));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ElixrService.ACTION_POST_CHECK_IN, service.getAction());
        // The photo travels as the service intent's data, not inside the check-in extra.
        assertEquals(post.getIntent().getData(), service.getData());
        return service;
    }

    @Test
    public void aComposedCheckInIsPostedAndHeadsTheFeed() throws IOException {
        // A real 640x640 JPEG in the app's pictures folder, the size the camera flow produces, so
        // the screen can load and show it.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_1_filtered.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Foursquare is linked
        new UserManager(app).setUser(call(cb -> api().updateFoursquare("fsq-token", "Maya Lind", cb)));
        final PostCheckInActivity post = compose(Uri.fromFile(photo), drink(null, "Harrison Pale", BeverageType.BEER));
        // Picasso hands decoded pictures over in batches, 200 ms apart on the device's clock
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Child 1 is the loaded photo; child 0 stays shown while the photo is missing, as the
            // last test shows.
            return post.checkinImageViewSwitcher.getDisplayedChild() == 1;
        });
        // Save becomes enabled only once the photo is displayed, unlike the missing-photo case at
        // the end of the last test.
        assertTrue(saveItem(post).isEnabled());

        post.foursquareButton.performClick();
        post.commentEditText.setText("Crisp and cold.");
        // The B grade button sets the label's description; the server later reads this grade back
        // as a rating of 0.75.
        post.findViewById(R.id.rating_b_button).performClick();
        assertEquals(post.getString(R.string.rating_b_description), post.ratingLabel.getText().toString());
        pick(post, post.bartenderRow, (BartenderActivity bartenders) -> {
            // Two rows: a header naming the venue and the venue's one bartender. Searching "jun"
            // leaves one row, which is then picked.
            await(() -> bartenders.listView.getAdapter().getCount() == 2);
            assertEquals("Bartenders at The Copper Tap", texts(bartenders.listView).get(0));
            bartenders.onQueryTextSubmit("jun");
            await(() -> bartenders.listView.getAdapter().getCount() == 1);
            tapRow(bartenders.listView, "june");
        });
        assertEquals("@june", post.bartenderNameTextView.getText().toString());
        pick(post, post.bottlerRow, (MakerActivity makers) -> {
            // The maker list is titled for breweries because the drink is a beer.
            assertEquals(makers.getString(R.string.maker_breweries), makers.getSupportActionBar().getTitle());
            makers.onQueryTextSubmit("fan");
            await(() -> texts(makers.listView).contains("Fan District Brewing Co."));
            tapRow(makers.listView, "Fan District Brewing Co.");
        });
        assertEquals("Fan District Brewing Co.", post.bottlerSubLabelTextView.getText().toString());
        pick(post, post.styleRow, (StyleActivity styles) -> {
            await(() -> texts(styles.listView).contains("IPA"));
            styles.onQueryTextSubmit("stout");
            // Waits for exactly one row, so the stout search has replaced the earlier list and not
            // been appended to it.
            await(() -> texts(styles.listView).equals(Collections.singletonList("Stout")));
            tapRow(styles.listView, "Stout");
        });
        assertEquals("Stout", post.styleSubLabelTextView.getText().toString());
        post.nonAlcoholicSwitch.performClick();

        // Drops activities started by the pickers and toggles, so started() below returns the home
        // intent.
        shadowOf(post).clearNextStartedActivities();
        Intent service = save(post);
        // the server echoes neither bartender nor sharing: they are checked on the way out
        CheckIn sent = service.getParcelableExtra(Extras.CHECK_IN);
        assertEquals("3", sent.getBartender().getUserId());
        assertEquals(SharingOption.FOURSQUARE.getValue(), sent.getSharingOption());
        // Runs ElixrService on the intent, posting the check-in to the stub server; when it
        // finishes the activity starts MainActivity.
        runService(service);
        await(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent home = started(post);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity main = open(home);
        // The first fragment is the feed; its adapter is attached and filled only after the feed
        // loads.
        final StickyListHeadersListView feed = ((FeedFragment) main.getSupportFragmentManager().getFragments().get(0)).stickyListHeadersListView;
        await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        CheckIn first = (CheckIn) feed.getAdapter().getItem(0);
        assertEquals("Harrison Pale", first.getBeverage().getName());
        assertEquals("Stout", first.getBeverage().getStyle().getName());
        assertEquals("Fan District Brewing Co.", first.getBeverage().getBottler().getName());
        assertEquals(BeverageSubtype.DRAFT, first.getBeverageSubtype());
        // Delta 0 demands exactly 0.75, the value the B grade maps to.
        assertEquals(0.75, first.getRating(), 0);
        assertEquals("Crisp and cold.", first.getCommentText());
        assertEquals(copperTap.getVenueId(), first.getVenue().getVenueId());
        assertTrue(first.isNonAlcoholic());
        assertFalse(first.isPrivate());
        // Images are present because the check-in was posted with a photo.
        assertNotNull(first.getImages());
    }

    @Test
    public void makerAndStyleListsShowNoAnswerToASearchClosedSince() throws InterruptedException {
        // Both list screens are opened for a beer and must behave the same way when a search is
        // closed early.
        searchClosedWhileItsAnswerIsOnItsWay(((MakerActivity) open(new Intent(app, MakerActivity.class)
                .putExtra(Extras.BEVERAGE_TYPE, (Parcelable) BeverageType.BEER))).listView, "fan");
        searchClosedWhileItsAnswerIsOnItsWay(((StyleActivity) open(new Intent(app, StyleActivity.class)
                .putExtra(Extras.BEVERAGE_TYPE, (Parcelable) BeverageType.BEER))).listView, "stout");
    }

    /** A search is closed once its answer is in but not yet handled: the whole list comes back, once. */
    private static void searchClosedWhileItsAnswerIsOnItsWay(ListView list, String query) throws InterruptedException {
        final BaseListViewRowAdapter rows = (BaseListViewRowAdapter) list.getAdapter();
        // Waits until the first page has finished loading and the loading row is gone.
        await(() -> !rows.isLoadMore());
        // (a first page asked for twice answers twice)
        Thread.sleep(500);
        // Hands the answers that arrived during the real-time sleep to the list, so all holds the
        // complete, final list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> all = texts(list);
        ((SearchView.OnQueryTextListener) list.getContext()).onQueryTextSubmit(query);
        // the list shows its loading row, which asks for the search's first page
        rows.getView(0, null, list);
        // Lets the search answer arrive on a background thread. The main looper is not idled, so
        // the answer is not handled yet.
        Thread.sleep(500);
        ((SearchView.OnCloseListener) list.getContext()).onClose();
        await(() -> !rows.isLoadMore());
        // An exact match means the late search rows were dropped and the full list was not added
        // twice.
        assertEquals(all, texts(list));
    }

    @Test
    public void rowsFollowTheDrinkSaveWaitsForThePhotoAndPrivateSharesNothing() {
        // With no photo the image switcher is hidden and Save is enabled at once. A known drink
        // (id "1") shows only the bartender row.
        PostCheckInActivity known = compose(null, drink("1", "Broad Street IPA", BeverageType.BEER));
        assertEquals(View.GONE, known.checkinImageViewSwitcher.getVisibility());
        assertTrue(saveItem(known).isEnabled());
        assertEquals(View.VISIBLE, known.bartenderRow.getVisibility());
        assertEquals(View.GONE, known.bottlerRow.getVisibility());
        assertEquals(View.GONE, known.styleRow.getVisibility());
        assertEquals(View.GONE, known.nonAlcoholicRow.getVisibility());

        // Private hides the share buttons, shows the private row, and sends sharing option 0.
        known.findViewById(R.id.private_button).performClick();
        assertEquals(View.GONE, known.shareButtonRowView.getVisibility());
        assertEquals(View.VISIBLE, known.sharePrivateRowView.getVisibility());
        CheckIn sent = save(known).getParcelableExtra(Extras.CHECK_IN);
        assertTrue(sent.isPrivate());
        assertEquals(0, sent.getSharingOption());
        // No grade button was tapped, so the check-in carries no rating.
        assertFalse(sent.hasRating());

        // A new cocktail shows the style row but no maker row; a new OTHER drink shows no style
        // row either.
        PostCheckInActivity cocktail = compose(null, drink(null, "Harrison Sour", BeverageType.COCKTAIL));
        assertEquals(View.GONE, cocktail.bottlerRow.getVisibility());
        assertEquals(View.VISIBLE, cocktail.styleRow.getVisibility());
        assertEquals(View.GONE, compose(null, drink(null, "Kombucha", BeverageType.OTHER)).styleRow.getVisibility());

        // a photo that isn't there (yet): nothing shown, no saving
        PostCheckInActivity waiting = compose(Uri.parse("file:///sdcard/IMG_missing.jpg"), drink("1", "Broad Street IPA", BeverageType.BEER));
        // The file does not exist, so the switcher stays on child 0 and Save stays disabled.
        assertEquals(0, waiting.checkinImageViewSwitcher.getDisplayedChild());
        assertFalse(saveItem(waiting).isEnabled());
    }
}
