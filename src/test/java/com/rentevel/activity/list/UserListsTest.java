/*
 * Drives the member list screens against the test server: followers and following, favourites and
 * to-dos. Each test signs members in, sets up data through blocking API calls, then opens a screen
 * through an intent that names the member whose lists are shown. Several tests open a drink detail
 * screen, change a favourite or to-do there, and then wait for lists that are already open to
 * follow the change without being reopened. Others hold the server's answers while the loading row
 * is bound more than once, to check that a page is added only once. Assertions compare texts,
 * which collects each row's texts in order, so a drink row adds its name and then a blank line.
 */
package com.rentevel.activity.list;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.holdingAnswers;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.TestSupport;
import com.rentevel.activity.account.FindFriendsActivity;
import com.rentevel.activity.detail.DrinkDetailActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.TestSupport.ServerRule;
import com.rentevel.ui.list.LoadingRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import retrofit.Callback;

/** A member's followers and following, favourites and to-dos. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @Rule public final ServerRule server = new ServerRule();
    /**
     * Set from signIn in each test that uses it and passed to screen as the member whose lists are
     * opened.
     */
    private User maya;

    /**
     * The USER extra picks whose lists are shown; this can be a different member from the one
     * signed in, as the other-member test relies on.
     */
    private static Intent screen(Class<?> screen, User user) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Extras.USER, user);
    }

    /**
     * Fetches the full drink model from the API, so the detail screen starts with the same data
     * the app would pass it.
     */
    private static Beverage drink(String id) {
        return call((Callback<Beverage> cb) -> api().beverage(id, cb));
    }

    @Test
    public void listsFollowersAndFollowing() {
        for (String username : new String[] {"theo", "june"}) {
            signIn(username);
            // Both members follow the same user id, and the followers list below is expected to
            // show both of them.
            call((Callback<Void> cb) -> api().updateUserRelationship("1", "follow", cb));
        }
        maya = signIn("maya");
        call((Callback<Void> cb) -> api().updateUserRelationship("4", "follow", cb));

        // The same activity shows either relationship; only the intent action differs between the
        // two screens.
        MemberListActivity followers = open(screen(MemberListActivity.class, maya).setAction(MemberListActivity.ACTION_FOLLOWERS));
        MemberListActivity following = open(screen(MemberListActivity.class, maya).setAction(MemberListActivity.ACTION_FOLLOWING));
        // Each screen loads on its own, so the wait covers a row from each of them.
        await(() -> texts(followers.listView).contains("theo") && texts(following.listView).contains("sam"));

        // Each member row gives a username and a full name, so two followers make four texts; an
        // exact match also proves that no loading row is left.
        assertEquals(Arrays.asList("june", "June Ortiz", "theo", "Theo Park"), texts(followers.listView));
        assertEquals(Arrays.asList("sam", "Sam Reyes"), texts(following.listView));
        tapRow(followers.listView, "theo");
        Intent member = shadowOf(followers).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("theo", ((User) member.getParcelableExtra(Extras.USER)).getUsername());
        // The find-friends menu item is expected to start FindFriendsActivity from the following
        // screen.
        shadowOf(following).clickMenuItem(R.id.action_find_friends);
        assertEquals(FindFriendsActivity.class.getName(), shadowOf(following).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFollowersLoadingRowShownAgainBeforeItsPageArrivesAsksForThatPageOnce() {
        signIn("theo");
        call((Callback<Void> cb) -> api().updateUserRelationship("1", "follow", cb));
        maya = signIn("maya");

        final ListView[] list = new ListView[1];
        // Inside the hold no page has arrived, so row 0 is the loading row, and it is bound again
        // before any answer is released.
        TestSupport.holdingAnswers(server.get(), () -> {
            list[0] = TestSupport.<MemberListActivity>open(screen(MemberListActivity.class, maya)
                    .setAction(MemberListActivity.ACTION_FOLLOWERS)).listView;
            list[0].getAdapter().getView(0, null, list[0]);
        });
        awaitTheAnswers(() -> list[0].getAdapter().getCount() >= 1);
        // One follower with no loading row gives exactly 1 row; a repeated request for the page
        // would list the follower twice.
        assertEquals(1, list[0].getAdapter().getCount());
    }

    @Test
    public void listsFavouritesAndFollowsAnUnfavouriteElsewhere() {
        maya = signIn("maya");
        call((Callback<Void> cb) -> api().favoriteBeverage("1", cb));
        call((Callback<Void> cb) -> api().favoriteBeverage("6", cb));

        FavoriteListActivity activity = open(screen(FavoriteListActivity.class, maya));
        await(() -> texts(activity.listView).contains("Broad Street IPA"));
        // Two favourites give four texts, because each drink row contributes its name and a blank
        // second text.
        assertEquals(Arrays.asList("Capitol Bourbon", "", "Broad Street IPA", ""), texts(activity.listView));
        tapRow(activity.listView, "Capitol Bourbon");
        Intent drink = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrinkDetailActivity.class.getName(), drink.getComponent().getClassName());

        DrinkDetailActivity detail = open(drink);
        // The drink is already a favourite, so this menu tap removes it; the open list must drop
        // the row without being reopened.
        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        await(() -> !texts(activity.listView).contains("Capitol Bourbon"));
        assertEquals(Arrays.asList("Broad Street IPA", ""), texts(activity.listView));
    }

    @Test
    public void listsToDosAndFollowsAToDoAddedElsewhere() {
        maya = signIn("maya");
        call((Callback<Void> cb) -> api().todoBeverage("4", cb));

        TodoListActivity activity = open(screen(TodoListActivity.class, maya));
        await(() -> texts(activity.listView).contains("Riverbend Cabernet"));
        assertEquals(Arrays.asList("Riverbend Cabernet", ""), texts(activity.listView));

        DrinkDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DrinkDetailActivity.class)
                .putExtra(Extras.BEVERAGE, drink("7")));
        // The detail screen offers the add-to-do row only once its own data has loaded, so the
        // test waits for that row before tapping it.
        await(() -> texts(detail.listView).contains(detail.getString(R.string.drink_detail_never_had_sub_label)));
        tapRow(detail.listView, detail.getString(R.string.drink_detail_never_had_sub_label));
        await(() -> texts(activity.listView).contains("Dominion Dry Gin"));
        // The to-do added elsewhere is appended after the existing one, as a name and a blank
        // text.
        assertEquals(Arrays.asList("Riverbend Cabernet", "", "Dominion Dry Gin", ""), texts(activity.listView));
        tapRow(activity.listView, "Dominion Dry Gin");
        assertEquals("7", ((Beverage) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Extras.BEVERAGE)).getBeverageId());
    }

    @Test
    public void anotherMembersListsIgnoreTheViewersOwnToggles() {
        User june = signIn("june");
        call((Callback<Void> cb) -> api().favoriteBeverage("1", cb));
        call((Callback<Void> cb) -> api().todoBeverage("4", cb));
        signIn("maya");
        FavoriteListActivity favorites = open(screen(FavoriteListActivity.class, june));
        TodoListActivity todos = open(screen(TodoListActivity.class, june));
        // Both lists belong to another member and have loaded before the signed-in viewer changes
        // anything.
        await(() -> texts(favorites.listView).contains("Broad Street IPA") && texts(todos.listView).contains("Riverbend Cabernet"));

        // maya makes a drink her favourite and her to-do.
        DrinkDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DrinkDetailActivity.class)
                .putExtra(Extras.BEVERAGE, drink("7")));
        String addTodo = detail.getString(R.string.drink_detail_never_had_sub_label);
        await(() -> texts(detail.listView).contains(addTodo));
        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        tapRow(detail.listView, addTodo);
        // The add-to-do row disappearing shows the tap was handled; only then do the other
        // member's lists have to be unchanged.
        await(() -> !texts(detail.listView).contains(addTodo));
        assertEquals(Arrays.asList("Broad Street IPA", ""), texts(favorites.listView));
        assertEquals(Arrays.asList("Riverbend Cabernet", ""), texts(todos.listView));
    }

    @Test
    public void listsOpenedWithoutAMemberShowNothing() {
        FavoriteListActivity favorites = open(new Intent(RuntimeEnvironment.getApplication(), FavoriteListActivity.class));
        TodoListActivity todos = open(new Intent(RuntimeEnvironment.getApplication(), TodoListActivity.class));
        // With no USER extra there is nothing to load; the main looper is run until idle so that
        // any pending work finishes before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favorites.listView.getCount());
        assertEquals(0, todos.listView.getCount());
    }

    @Test
    public void aDrinkTakenOffBothListsElsewhereLeavesTheOtherRowsAndTheLoadingRow() {
        // 21 drinks on both of maya's lists, 13 of them new ones theo checked in: a page of 20 shows, with
        // the loading row below it.
        signIn("theo");
        String[] ids = new String[21];
        for (int i = 0; i < ids.length; i++) {
            String name = "Drink " + (i + 1);
            // The first 8 entries reuse the existing drink ids "1" to "8"; the other 13 are
            // created by posting check-ins named "Drink 9" to "Drink 21", and each new drink's id
            // is read from the returned check-in.
            ids[i] = (i < 8) ? String.valueOf(i + 1) : call((Callback<CheckIn> cb) -> api().postCheckIn(null, null, null, null,
                    name, "beer", null, null, null, null, null, null, null, null, cb)).getBeverage().getBeverageId();
        }
        maya = signIn("maya");
        for (String id : ids) {
            call((Callback<Void> cb) -> api().favoriteBeverage(id, cb));
            call((Callback<Void> cb) -> api().todoBeverage(id, cb));
        }
        FavoriteListActivity favorites = open(screen(FavoriteListActivity.class, maya));
        TodoListActivity todos = open(screen(TodoListActivity.class, maya));
        // 21 rows is a first page of 20 drinks plus the loading row, which shows that a second
        // page exists.
        await(() -> favorites.listView.getCount() == 21 && todos.listView.getCount() == 21);

        DrinkDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), DrinkDetailActivity.class)
                .putExtra(Extras.BEVERAGE, drink(ids[20])));
        String removeTodo = detail.getString(R.string.drink_detail_never_had_remove_todo);
        await(() -> texts(detail.listView).contains(removeTodo));
        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        tapRow(detail.listView, removeTodo);

        for (ListView list : new ListView[] {favorites.listView, todos.listView}) {
            await(() -> !texts(list).contains("Drink 21"));
            // Removing the top drink leaves 19 drink rows plus the loading row: 20 rows, with
            // "Drink 20" first and the loading row still at position 19.
            assertEquals(20, list.getCount());
            assertEquals("Drink 20", texts(list).get(0));
            assertTrue(list.getItemAtPosition(19) instanceof LoadingRow);
        }
    }

    @Test
    public void theLoadingRowShownAgainBeforeItsPageArrivesAddsThePageOnce() {
        maya = signIn("maya");
        call((Callback<Void> cb) -> api().favoriteBeverage("1", cb));
        call((Callback<Void> cb) -> api().todoBeverage("4", cb));
        ListView[] lists = new ListView[2];
        // Inside the hold both screens are opened and their loading rows are bound twice before
        // any page arrives.
        holdingAnswers(server.get(), () -> {
            lists[0] = ((FavoriteListActivity) open(screen(FavoriteListActivity.class, maya))).listView;
            lists[1] = ((TodoListActivity) open(screen(TodoListActivity.class, maya))).listView;
            // A relayout or a scroll back and forth binds the loading row again.
            for (ListView list : lists) {
                list.getAdapter().getView(0, null, list);
                list.getAdapter().getView(0, null, list);
            }
        });
        awaitTheAnswers(() -> texts(lists[0]).contains("Broad Street IPA") && texts(lists[1]).contains("Riverbend Cabernet"));
        // Exact lists show that each page was added once; a second copy would repeat the drink
        // name and its blank text.
        assertEquals(Arrays.asList("Broad Street IPA", ""), texts(lists[0]));
        assertEquals(Arrays.asList("Riverbend Cabernet", ""), texts(lists[1]));
    }
}
