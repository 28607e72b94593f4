/*
 * Runs SearchActivity and SearchListActivity against a test server, with a user signed in before
 * each test. A search shows every kind as a section: a header, a few rows, and a More row when
 * there are more matches. The More row opens SearchListActivity for that kind alone, which pages
 * with a loading row. Results are read back as the flattened texts of the list's views, and the
 * tall screen qualifier lets one layout hold every row the assertions index into.
 */
package com.rentevel.activity;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rentevel.Extras;
import com.rentevel.TestSupport;
import com.rentevel.activity.detail.BottlerDetailActivity;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.activity.list.SearchListActivity;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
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

/** Search as the home screen starts it with the typed query, and the full list of one kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
        signIn("maya");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent search(String query) {
        // Builds the intent the home screen sends, with the query in EXTRA_TEXT; a null query
        // gives an intent with no text.
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(Intent.EXTRA_TEXT, query);
    }

    private static void checkIn(String beverageId) {
        // Posts one check-in for the signed-in user, so matching check-ins exist for the search to
        // find.
        call((Callback<CheckIn> cb) -> api().postCheckIn(null, null, null, null, beverageId, null, null, null, null, null,
                null, null, null, null, null, cb));
    }

    @Test
    public void searchesEveryKindAtOnceWithMoreRowsForTheFullList() {
        checkIn("3");

        SearchActivity activity = open(search("i"));
        // The wait holds until all four section headers are on screen.
        await(() -> texts(activity.listView).contains("Check-ins") && texts(activity.listView).contains("Makers")
                && texts(activity.listView).contains("Venues") && texts(activity.listView).contains("People"));

        List<String> texts = texts(activity.listView);
        // After the one-text section header, each drink row gives three texts: the name, a
        // subtitle and an empty one.
        assertEquals(Arrays.asList("Drinks", "Blue Ridge Chardonnay", "White Wine from James River Vineyards", ""), texts.subList(0, 4));
        // Index 16 follows the header and five drink rows of three texts each (1 + 5 × 3 = 16), so
        // the section shows five drinks and then More drinks. Each person row gives a handle and a
        // name, and each maker or venue row gives one name.
        assertEquals(Arrays.asList("More drinks", "People", "@june", "June Ortiz", "@maya", "Maya Lind",
                "Makers", "Fan District Brewing Co.", "James River Vineyards", "Old Dominion Distilling",
                "Venues", "Carytown Spirits Lounge"), texts.subList(16, 28));
        assertEquals(Arrays.asList("Check-ins", "Fan Pilsner", "0 minutes ago", ""), texts.subList(texts.size() - 4, texts.size()));
        // There is no More people row, because the section already holds every person who matches.
        assertFalse(texts.contains("More people"));
        tapRow(activity.listView, "James River Vineyards");
        Intent maker = shadowOf(activity).getNextStartedActivity();
        assertEquals(BottlerDetailActivity.class.getName(), maker.getComponent().getClassName());
        // The tapped maker reaches the detail screen as a parcelable Bottler with its id.
        assertEquals("2", ((Bottler) maker.getParcelableExtra(Extras.BOTTLER)).getBottlerId());
        tapRow(activity.listView, "0 minutes ago");
        assertEquals(CheckInDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tapRow(activity.listView, "More drinks");
        SearchListActivity drinks = open(shadowOf(activity).getNextStartedActivity());
        await(() -> texts(drinks.listView).contains("Riverbend Cabernet"));
        assertEquals("Drinks", drinks.getSupportActionBar().getTitle());
        // The full list shows all seven drinks at three texts each, two more drinks than the
        // section showed.
        assertEquals(7 * 3, texts(drinks.listView).size());
        // Texts 15 to 17 are the sixth drink, one the section's five did not include.
        assertEquals(Arrays.asList("Old Fashioned", "Classic Cocktail cocktail", ""), texts(drinks.listView).subList(15, 18));
    }

    @Test
    public void aSecondQueryShowsNoneOfTheFirstQuerysResults() {
        SearchActivity activity = open(search("i"));
        await(() -> texts(activity.listView).contains("Venues"));

        // Until its own answers arrive, the second query's title stands over an empty list.
        activity.onQueryTextSubmit("pilsner");
        assertEquals(0, activity.listView.getAdapter().getCount());
        await(() -> texts(activity.listView).contains("Fan Pilsner"));
        // Answers to the first query must not come back into the list once the second query's are
        // shown.
        assertFalse(texts(activity.listView).contains("Venues"));
    }

    @Test
    public void theFullListPagesOnToTheEnd() {
        // 22 check-ins are more than a first page of 20, so the list needs a second page of two.
        for (int i = 0; i < 22; i++) {
            checkIn("3");
        }
        SearchListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class)
                .putExtra(SearchListActivity.EXTRA_QUERY, "pilsner").putExtra(SearchListActivity.EXTRA_TYPE, 4));
        // Twenty check-ins plus the loading row.
        await(() -> activity.listView.getAdapter().getCount() == 21);
        assertEquals("Check-ins", activity.getSupportActionBar().getTitle());

        // Scrolling to the end shows the loading row, which fetches the rest.
        activity.listView.setSelection(20);
        // A count of 22 with no loading row left means the second page was the last.
        await(() -> activity.listView.getAdapter().getCount() == 22 && texts(activity.listView).contains("Fan Pilsner"));
        List<String> texts = texts(activity.listView);
        assertEquals(Arrays.asList("Fan Pilsner", "0 minutes ago", ""), texts.subList(texts.size() - 3, texts.size()));
    }

    @Test
    public void theFullListsLoadingRowShownAgainBeforeItsPageArrivesAsksForThatPageOnce() {
        // A one-element array lets the lambda hand back the activity it opens.
        final SearchListActivity[] activity = new SearchListActivity[1];
        // While the server holds its answers, the activity opens and row 0 of the still-empty list
        // is built once more by hand, so the row asks for the page again before the first answer
        // arrives.
        TestSupport.holdingAnswers(server, () -> {
            activity[0] = open(new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class)
                    .putExtra(SearchListActivity.EXTRA_QUERY, "pilsner").putExtra(SearchListActivity.EXTRA_TYPE, 1));
            activity[0].listView.getAdapter().getView(0, null, activity[0].listView);
        });
        awaitTheAnswers(() -> activity[0].listView.getAdapter().getCount() >= 1);
        // Exactly one result; a second fetch of the same page would leave more than one row.
        assertEquals(1, activity[0].listView.getAdapter().getCount());
    }

    @Test
    public void anEmptyQuerySearchesNothing() {
        // No text in the intent, then an empty submit; neither may fill the list.
        SearchActivity activity = open(search(null));
        activity.onQueryTextSubmit("");
        // Idling runs anything the submit posted before the checks that the list stays empty and
        // the empty text shows.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.listView.getAdapter().getCount());
        assertTrue(activity.emptyTextView.isShown());
    }
}
