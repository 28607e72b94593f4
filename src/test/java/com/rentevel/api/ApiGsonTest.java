/*
 * Parses JSON bodies with the Gson that ElixrModule provides, so the app's own type adapters are
 * what is being tested. The check-in test covers a list with nested user, drink, bottler, style,
 * venue, images, comments and paging meta. It checks conversions such as second-based dates,
 * booleans and numbers sent as strings, lowercase enum names, and -1.0 for numbers that are
 * missing. The user test covers a single object wrapped in "objects", string flags, linked-account
 * tokens and relationship status.
 */
package com.rentevel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.rentevel.ElixrModule;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.BeverageType;
import com.rentevel.api.model.BottlerType;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInList;
import com.rentevel.api.model.Gender;
import com.rentevel.api.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's Gson (from ElixrModule) reads API bodies into models. */
@RunWith(RobolectricTestRunner.class)
public class ApiGsonTest {

    /**
     * The module is built with the Robolectric application, which is why this test runs under
     * Robolectric.
     */
    private final Gson gson = new ElixrModule(RuntimeEnvironment.getApplication()).provideGson();

    @Test
    public void readsCheckInListWithNestedObjectsAndMeta() {
        String json = "{\"objects\": [{\"id\": \"7\", \"date_created\": 1500000000, \"is_liked\": \"true\","
                + " \"rating\": \"0.75\", \"subtype\": \"draft\", \"comment_count\": 1,"
                + " \"user\": {\"id\": \"3\", \"username\": \"ada\"},"
                + " \"beverage\": {\"id\": \"11\", \"name\": \"Stout\", \"type\": \"beer\","
                + "   \"bottler\": {\"id\": \"5\", \"name\": \"Brewer\", \"bottler_type\": \"brewery\"},"
                + "   \"style\": {\"id\": \"s1\", \"name\": \"Dry Stout\"}},"
                + " \"venue\": {\"id\": \"v1\", \"name\": \"Pub\", \"latitude\": 1.5},"
                + " \"images\": {\"thumbnail_url\": \"http://img/t.jpg\"},"
                + " \"comments\": [{\"id\": \"c1\", \"text\": \"Nice\", \"date_created\": 1500000100,"
                + "   \"user\": {\"id\": \"3\", \"username\": \"ada\"}}]}],"
                + " \"meta\": {\"next\": \"/api/v2/checkins/?offset=10\", \"next_offset\": 10, \"next_limit\": 10,"
                + "   \"date_lte\": \"1500000000\", \"total_count\": 25}}";

        CheckInList list = gson.fromJson(json, CheckInList.class);

        CheckIn checkIn = list.getCheckIns().get(0);
        assertEquals("7", checkIn.getCheckInId());
        // The date arrives in seconds and is stored in milliseconds: 1500000000 × 1000 =
        // 1500000000000.
        assertEquals(1500000000000L, checkIn.getDate().getTime());
        // is_liked is sent as the string "true" and still reads as a boolean.
        assertTrue(checkIn.isLiked());
        // The rating string "0.75" parses to the double 0.75.
        assertEquals(0.75, checkIn.getRating(), 0);
        // The lowercase subtype "draft" maps to the DRAFT constant.
        assertEquals(BeverageSubtype.DRAFT, checkIn.getBeverageSubtype());
        assertEquals("ada", checkIn.getUser().getUsername());
        assertEquals("Stout", checkIn.getBeverage().getName());
        assertEquals(BeverageType.BEER, checkIn.getBeverage().getBeverageType());
        assertEquals(BottlerType.BREWERY, checkIn.getBeverage().getBottler().getBottlerType());
        assertEquals("s1", checkIn.getBeverage().getStyle().getStyleId());
        assertEquals("Dry Stout", checkIn.getBeverage().getStyle().getName());
        // The drink JSON has no rating, so the getter returns -1.0 instead of 0.
        assertEquals(-1.0, checkIn.getBeverage().getRating(), 0);
        assertEquals("Pub", checkIn.getVenue().getName());
        assertEquals(1.5, checkIn.getVenue().getLatitude(), 0);
        // Only latitude is sent; the missing longitude also comes back as -1.0.
        assertEquals(-1.0, checkIn.getVenue().getLongitude(), 0);
        assertEquals("http://img/t.jpg", checkIn.getImages().getThumbnailUrl());
        assertEquals("Nice", checkIn.getComments().get(0).getText());
        // The check-in's comment text matches the text of its first comment.
        assertEquals("Nice", checkIn.getCommentText());
        assertEquals("/api/v2/checkins/?offset=10", list.getMeta().getNext());
        assertEquals(10, list.getMeta().getNextOffset());
        assertEquals(10, list.getMeta().getNextLimit());
        // date_lte stays a string, while the other meta values are read as numbers.
        assertEquals("1500000000", list.getMeta().getDateLte());
        assertEquals(25, list.getMeta().getTotalCount());
    }

    @Test
    public void readsUserWrappedInObjects() {
        // Here "objects" holds a single object rather than an array, and the parser must unwrap it
        // into one User.
        String json = "{\"objects\": {\"id\": \"3\", \"username\": \"ada\", \"access_token\": \"tok\","
                + " \"gender\": \"female\", \"checkin_count\": 4, \"should_notify\": \"True\","
                + " \"facebook_token\": \"fb\", \"twitter_token\": \"\","
                + " \"avatar_images\": {\"small_resolution_url\": \"http://img/s.jpg\"},"
                + " \"relationship\": {\"incoming_status\": \"none\", \"outgoing_status\": \"active\"}}}";

        User user = gson.fromJson(json, User.class);

        assertEquals("3", user.getUserId());
        assertEquals("ada", user.getUsername());
        assertEquals("tok", user.getAccessToken());
        assertEquals(Gender.FEMALE, user.getGender());
        assertEquals(4, user.getCheckInCount());
        // The capitalised string "True" reads as true.
        assertTrue(user.isNotify());
        // A non-empty facebook_token counts as linked, while the blank twitter_token is expected
        // to read as not linked.
        assertTrue(user.isFacebookLinked());
        assertEquals(false, user.isTwitterLinked());
        assertEquals("http://img/s.jpg", user.getAvatarImages().getSmallUrl());
        // An outgoing_status of "active" makes isFollowing return true.
        assertTrue(user.isFollowing());
    }
}
