/*
 * Drives ElixrService the way the app does, by sending action intents to onStartCommand, against a
 * StubServer. The server starts once per class on its default port. setUp builds and creates a
 * fresh service for each test and borrows its elixrApi. It registers this test on the service's
 * bus, so the @Subscribe handlers gather posted events, and then signs in and stores the access
 * token. Each test then sends intents and waits in one of three ways: for the next bus event
 * (nextEvent), for a toast (awaitToast), or for server state polled through api (await). It
 * confirms results by reading them back from the server through api's blocking calls.
 */
package com.rentevel.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;

import com.rentevel.Extras;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInAbuseType;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.RelationshipType;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.bus.DeleteCommentEvent;
import com.rentevel.bus.FollowedUserEvent;
import com.rentevel.bus.PostCheckInEvent;
import com.rentevel.bus.PostCommentEvent;
import com.rentevel.bus.UnfollowUserEvent;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.RatingUtil;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each action goes in as the app sends it (an intent with the action and extras) and out to the
 * replacement server, signed in as maya.
 */
@RunWith(RobolectricTestRunner.class)
public class ElixrServiceTest {

    /**
     * Venue id that posted check-ins carry; the wrong-venue report uses another id to get an error
     * back instead.
     */
    private static final String COPPER_TAP = "4b0e6f2cf964a520a15a23e3";

    /**
     * Static because the class hooks start it once for all tests and stop it after the last.
     */
    private static StubServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the bus handlers; nextEvent takes from the front, so events are consumed in the
     * order they were posted.
     */
    private final List<Object> events = new ArrayList<Object>();
    private ServiceController<ElixrService> controller;
    private ElixrApi api;
    /**
     * Pre-incremented on each start, so start ids run 1, 2, 3 and never repeat within a test.
     */
    private int startId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // create() runs onCreate only; nothing is started until a test calls start.
        controller = Robolectric.buildService(ElixrService.class).create();
        ElixrService service = controller.get();
        api = service.elixrApi;
        // Registered before any action is sent, so no event posted by the service is missed.
        service.bus.register(this);
        // fetch waits on the main looper for the callback; if sign-in fails it throws the
        // RetrofitError, which fails setUp.
        User maya = fetch(cb -> api.authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "maya", "maya-pass", cb));
        PrefUtil.setAccessToken(app, maya.getAccessToken());
    }

    @After
    public void tearDown() {
        // Destroying the service after each test keeps one test's service from handling the next
        // test's intents.
        controller.destroy();
    }

    /**
     * Otto picks a handler by its parameter type, so each event type needs its own method; all of
     * them append to the same list.
     */
    @Subscribe public void on(PostCheckInEvent event) { events.add(event); }
    @Subscribe public void on(PostCommentEvent event) { events.add(event); }
    @Subscribe public void on(FollowedUserEvent event) { events.add(event); }
    @Subscribe public void on(UnfollowUserEvent event) { events.add(event); }
    @Subscribe public void on(DeleteCommentEvent event) { events.add(event); }

    /** Delivers the intent as startService does; the service handles it on its worker thread. */
    private void start(Intent intent) {
        // Called directly rather than through startService, with flags 0.
        controller.get().onStartCommand(intent, 0, ++startId);
    }

    private Intent intent(String action, String key, Parcelable value) {
        // No data Uri; the explicit component sends the intent to ElixrService whatever the
        // action.
        return new Intent(action, null, app, ElixrService.class).putExtra(key, value);
    }

    /** Runs the main looper, where Retrofit delivers callbacks, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // 10-second deadline; fail throws AssertionError, so a timeout ends the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check delivers callbacks that are already queued, so a condition
            // that is already met returns on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep lets the service's worker thread and the server make progress
                // between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T nextEvent(Class<T> type) {
        await(() -> !events.isEmpty());
        Object event = events.remove(0);
        // An exact class match, so an event of an unexpected type fails the test instead of being
        // skipped.
        assertEquals(type, event.getClass());
        return (T) event;
    }

    /**
     * Turns Retrofit's asynchronous Callback into a return value. Success and failure both add to
     * result, so the wait ends either way. An error is rethrown, and since RetrofitError is
     * unchecked it fails the caller directly.
     */
    private static <T> T fetch(Consumer<Callback<T>> call) {
        final List<Object> result = new ArrayList<Object>();
        call.accept(new Callback<T>() {
            @Override public void success(T t, Response response) { result.add(t); }
            @Override public void failure(RetrofitError error) { result.add(error); }
        });
        await(() -> !result.isEmpty());
        if (result.get(0) instanceof RetrofitError) {
            throw (RetrofitError) result.get(0);
        }
        @SuppressWarnings("unchecked") T t = (T) result.get(0);
        return t;
    }

    private static String awaitToast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Reset so that the next awaitToast waits for a new toast instead of returning this one
        // again.
        ShadowToast.reset();
        return text;
    }

    /**
     * Builds the smallest check-in the tests post. Pass a null checkInId for a new post. A null
     * venueId leaves the venue unset, which the plain post uses to check that no venue is stored.
     */
    private static CheckIn checkIn(String checkInId, String venueId) {
        Beverage beverage = new Beverage();
        beverage.setBeverageId("1");
        beverage.setName("Broad Street IPA");
        CheckIn checkIn = new CheckIn();
        checkIn.setCheckInId(checkInId);
        checkIn.setBeverage(beverage);
        if (venueId != null) {
            Venue venue = new Venue();
            venue.setVenueId(venueId);
            checkIn.setVenue(venue);
        }
        return checkIn;
    }

    private CheckIn post(CheckIn checkIn, Uri image) {
        // The photo travels as the intent's data Uri; null means the check-in has no photo.
        Intent intent = new Intent(ElixrService.ACTION_POST_CHECK_IN, image, app, ElixrService.class);
        start(intent.putExtra(Extras.CHECK_IN, checkIn));
        // Returns the check-in from the service's event, which carries the id the server gave it.
        return nextEvent(PostCheckInEvent.class).getCheckIn();
    }

    @Test
    public void postingACheckInWithOrWithoutRatingAndPhotoStoresItAndPostsIt() throws Exception {
        File photo = File.createTempFile("check-in", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        Files.write(photo.toPath(), bytes);
        CheckIn rated = checkIn(null, COPPER_TAP);
        // 0.75 goes in as its rating string and must come back from the server as exactly 0.75.
        rated.setRating(RatingUtil.getRatingString(0.75));
        rated.setText("Hoppy");

        CheckIn posted = post(rated, Uri.fromFile(photo));
        CheckIn stored = api.checkIn(posted.getCheckInId());
        assertEquals(0.75, stored.getRating(), 0);
        assertEquals("Broad Street IPA", stored.getBeverage().getName());
        assertEquals(COPPER_TAP, stored.getVenue().getVenueId());
        assertEquals("Hoppy", stored.getComments().get(0).getText());
        // Downloads the image from the URL the server returned and compares it byte for byte with
        // the uploaded file.
        try (InputStream in = new URL(stored.getImages().getFullUrl()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        CheckIn plain = checkIn(null, null);
        // getRatingString(-1) gives null, so the check-in is posted without a rating and the
        // server stores none.
        plain.setRating(RatingUtil.getRatingString(-1));
        stored = api.checkIn(post(plain, null).getCheckInId());
        assertFalse(stored.hasRating());
        assertNull(stored.getImages());
        assertNull(stored.getVenue());
    }

    @Test
    public void aFailingCheckInPostPostsTheServersErrorText() {
        CheckIn checkIn = checkIn(null, COPPER_TAP);
        // A beverage id the server lacks. The event then has no check-in, and its error is the
        // server's own text.
        checkIn.getBeverage().setBeverageId("999");
        start(intent(ElixrService.ACTION_POST_CHECK_IN, Extras.CHECK_IN, checkIn));

        PostCheckInEvent event = nextEvent(PostCheckInEvent.class);
        assertNull(event.getCheckIn());
        assertEquals("No beverage 999.", event.getError());
    }

    @Test
    public void postingACommentStoresItAndPostsIt() {
        CheckIn checkIn = post(checkIn(null, COPPER_TAP), null);
        start(intent(ElixrService.ACTION_POST_COMMENT, Extras.CHECK_IN, checkIn)
                .putExtra(Intent.EXTRA_TEXT, "Cheers @theo"));

        PostCommentEvent event = nextEvent(PostCommentEvent.class);
        assertTrue(event.isSuccessful());
        assertEquals("Cheers @theo", event.getComment().getText());
        List<Comment> comments = api.checkIn(checkIn.getCheckInId()).getComments();
        // The new comment must be the last one in the check-in's list, and it must have the id the
        // event reported.
        assertEquals(event.getComment().getCommentId(), comments.get(comments.size() - 1).getCommentId());
    }

    @Test
    public void followAndUnfollowChangeTheRelationship() {
        User theo = api.user("2");
        start(intent(ElixrService.ACTION_FOLLOW_USER, Extras.USER, theo));
        nextEvent(FollowedUserEvent.class);
        // Read from a fresh fetch of user "2", so the check sees the server's relationship and not
        // the cached copy.
        assertEquals(RelationshipType.ACTIVE, api.user("2").getRelationship().getOutgoing());

        start(intent(ElixrService.ACTION_UNFOLLOW_USER, Extras.USER, theo));
        // The event returns a User equal to the one sent in the intent.
        assertEquals(theo, nextEvent(UnfollowUserEvent.class).getUser());
        assertEquals(RelationshipType.NONE, api.user("2").getRelationship().getOutgoing());
    }

    @Test
    public void reportsGoToTheVenueForAWrongVenueElseToTheCheckInAndDeleteRemovesIt() {
        final CheckIn checkIn = post(checkIn(null, COPPER_TAP), null);

        // The server names the missing object, which tells which endpoint each report reached.
        CheckIn movedCheckIn = checkIn(checkIn.getCheckInId(), "nowhere");
        // The cast picks putExtra's Parcelable overload. An enum is also Serializable, so without
        // the cast the call would be ambiguous.
        Intent wrongVenue = intent(ElixrService.ACTION_REPORT_CHECK_IN, Extras.CHECK_IN, movedCheckIn)
                .putExtra(Extras.CHECK_IN_ABUSE_TYPE, (Parcelable) CheckInAbuseType.INCORRECT_VENUE)
                .putExtra(Intent.EXTRA_TEXT, "Not here");
        start(wrongVenue);
        // The error names venue "nowhere", so this report went to the venue.
        assertEquals("No venue nowhere.", awaitToast());

        // Check-in "gone" does not exist. An error naming it shows that an offensive report goes
        // to the check-in, not to the venue.
        Intent offensive = intent(ElixrService.ACTION_REPORT_CHECK_IN, Extras.CHECK_IN, checkIn("gone", COPPER_TAP))
                .putExtra(Extras.CHECK_IN_ABUSE_TYPE, (Parcelable) CheckInAbuseType.OFFENSIVE);
        start(offensive);
        assertEquals("No check-in gone.", awaitToast());

        start(intent(ElixrService.ACTION_DELETE_CHECK_IN, Extras.CHECK_IN, checkIn));
        // Deleting posts no event that this test waits for, so it polls until fetching the
        // check-in answers 404.
        await(() -> {
            try {
                api.checkIn(checkIn.getCheckInId());
                return false;
            } catch (RetrofitError e) {
                return e.getResponse().getStatus() == 404;
            }
        });
    }

    @Test
    public void aCommentIsReportedAndDeleted() {
        CheckIn checkIn = checkIn(null, COPPER_TAP);
        checkIn.setText("First");
        final String checkInId = post(checkIn, null).getCheckInId();
        Comment comment = api.checkIn(checkInId).getComments().get(0);

        // A comment id the server lacks; the toast text names it, showing where the report went.
        Comment gone = new Comment();
        gone.setCommentId("gone");
        start(intent(ElixrService.ACTION_REPORT_COMMENT, Extras.COMMENT, gone).putExtra(Intent.EXTRA_TEXT, "Spam"));
        assertEquals("No comment gone.", awaitToast());

        start(intent(ElixrService.ACTION_DELETE_COMMENT, Extras.COMMENT, comment));
        // The delete event carries a Comment equal to the one sent, and afterwards the server
        // holds no comments for the check-in.
        assertEquals(comment, nextEvent(DeleteCommentEvent.class).getComment());
        assertTrue(api.checkIn(checkInId).getComments().isEmpty());
    }

    @Test
    public void likeToDoAndFavouriteToggleOnTheServer() {
        final CheckIn checkIn = post(checkIn(null, COPPER_TAP), null);
        Beverage beverage = checkIn.getBeverage();
        // The first pass sends each action once and expects all three flags on; the second sends
        // them again and expects them off. The three intents go out without waiting between them,
        // and await polls until all three flags match.
        for (final boolean on : new boolean[] {true, false}) {
            start(intent(ElixrService.ACTION_LIKE_CHECK_IN, Extras.CHECK_IN, checkIn));
            start(intent(ElixrService.ACTION_TODO_BEVERAGE, Extras.BEVERAGE, beverage));
            start(intent(ElixrService.ACTION_FAVORITE_BEVERAGE, Extras.BEVERAGE, beverage));
            await(() -> {
                CheckIn stored = api.checkIn(checkIn.getCheckInId());
                return stored.isLiked() == on && stored.getBeverage().isTodo() == on
                        && stored.getBeverage().isFavorite() == on;
            });
        }
    }
}
