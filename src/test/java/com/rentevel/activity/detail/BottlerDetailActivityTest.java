/*
 * Tests the maker detail screen, the style list and a style's detail against a stub server. Maker
 * "1" is fetched in setUp and passed to every screen as the BOTTLER extra. The first test walks
 * from maker to style to drink and checks the rows and intents along the way. Two tests bind a
 * list's loading row twice while the server's answers are held back. After the answers flow again
 * they check that the page was added only once, with no duplicated rows.
 */
package com.rentevel.activity.detail;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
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
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.StyleListActivity;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Style;
import com.rentevel.api.model.StyleList;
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

/** A maker's detail, its styles and a style's drinks there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BottlerDetailActivityTest {

    private StubServer server;
    /**
     * The maker as the server returns it, passed to every screen here as its BOTTLER extra.
     */
    private Bottler brewery;

    @Before
    public void setUp() {
        server = startServer();
        brewery = call((Callback<Bottler> cb) -> api().bottler("1", cb));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheMakerWithStylesAndCheckInsAndAStylesDrinks() {
        signIn("maya");
        // Six check-ins of drink "3" give the count in the header. That is more than the detail
        // shows, so a "More check-ins" row appears.
        for (int i = 0; i < 6; i++) {
            call((Callback<CheckIn> cb) -> api().postCheckIn(null, null, null, null, "3", null, null, null, null, null,
                    null, null, null, null, null, cb));
        }

        BottlerDetailActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), BottlerDetailActivity.class)
                .putExtra(Extras.BOTTLER, brewery));
        // The wait covers both the check-in rows and the style rows before the list is read.
        await(() -> texts(activity.listView).contains("More check-ins") && texts(activity.listView).contains("IPA"));

        assertEquals("About this brewery", activity.getSupportActionBar().getTitle());
        List<String> texts = texts(activity.listView);
        // The first nine texts are the maker's name and address, its three styles, the check-in
        // header with its count, then the first check-in's drink, user and an empty text.
        assertEquals(Arrays.asList("Fan District Brewing Co.", "2100 W Broad St", "IPA", "Pilsner", "Stout", "Check-ins (6)",
                "Fan Pilsner", "@maya", ""), texts.subList(0, 9));
        // 9 + 4 * 3 + 1 = 22 texts: the first check-in sits inside the nine above, four more
        // follow at three texts each, and the "More check-ins" row comes last. So five of the six
        // check-ins are shown.
        assertEquals(9 + 4 * 3 + 1, texts.size());
        tapRow(activity.listView, "More check-ins");
        // getNextStartedActivity removes the intent it returns, so the style tap below is read
        // from a fresh queue.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInListActivity.class.getName(), more.getComponent().getClassName());

        tapRow(activity.listView, "IPA");
        // The intent from the tap opens the real style screen, so its own loading can be checked.
        StyleDetailActivity style = open(shadowOf(activity).getNextStartedActivity());
        await(() -> texts(style.listView).contains("Broad Street IPA"));
        assertEquals("IPA", style.getTitle());
        assertEquals(Arrays.asList("Broad Street IPA"), texts(style.listView));
        tapRow(style.listView, "Broad Street IPA");
        // The one drink row opens the drink detail with beverage "1".
        assertEquals("1", ((Beverage) shadowOf(style).getNextStartedActivity().getParcelableExtra(Extras.BEVERAGE)).getBeverageId());
    }

    @Test
    public void theStyleListShowsTheMakersStyles() {
        StyleListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), StyleListActivity.class)
                .putExtra(Extras.BOTTLER, brewery));
        await(() -> texts(activity.listView).contains("Stout"));
        assertEquals(Arrays.asList("IPA", "Pilsner", "Stout"), texts(activity.listView));
        tapRow(activity.listView, "Stout");
        Intent style = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleDetailActivity.class.getName(), style.getComponent().getClassName());
        // The tapped style travels in full as the STYLE extra, not only its name.
        assertEquals("Stout", ((Style) style.getParcelableExtra(Extras.STYLE)).getName());
    }

    @Test
    public void theStyleListsLoadingRowShownAgainBeforeItsPageArrivesAddsThePageOnce() {
        // A one-slot array lets the lambda store the activity, since a captured local must be
        // effectively final.
        StyleListActivity[] activity = new StyleListActivity[1];
        // Inside holdingAnswers the screen opens and binds its loading row twice before any page
        // can come back.
        holdingAnswers(server, () -> {
            activity[0] = open(new Intent(RuntimeEnvironment.getApplication(), StyleListActivity.class)
                    .putExtra(Extras.BOTTLER, brewery));
            bindTheLoadingRowTwice(activity[0].listView);
        });
        awaitTheAnswers(() -> texts(activity[0].listView).contains("Stout"));
        // Exactly three styles, with no repeats, shows that the page was added once despite two
        // bindings.
        assertEquals(Arrays.asList("IPA", "Pilsner", "Stout"), texts(activity[0].listView));
    }

    @Test
    public void aStylesDrinksLoadingRowShownAgainBeforeItsPageArrivesAddsThePageOnce() {
        // The server's first style for maker "1". Its detail shows the single drink checked below.
        Style ipa = call((Callback<StyleList> cb) -> api().styles(null, null, "1", 20, 0, cb)).getStyles().get(0);
        StyleDetailActivity[] activity = new StyleDetailActivity[1];
        holdingAnswers(server, () -> {
            activity[0] = open(new Intent(RuntimeEnvironment.getApplication(), StyleDetailActivity.class)
                    .putExtra(Extras.BOTTLER, brewery).putExtra(Extras.STYLE, ipa));
            bindTheLoadingRowTwice(activity[0].listView);
        });
        awaitTheAnswers(() -> texts(activity[0].listView).contains("Broad Street IPA"));
        // One drink, not two, after the double binding.
        assertEquals(Arrays.asList("Broad Street IPA"), texts(activity[0].listView));
    }

    /** Binds the list's last row, the loading row, twice, as a relayout or a scroll back and forth does. */
    static void bindTheLoadingRowTwice(ListView list) {
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView builds the row anew each time, so both calls bind
            // the last position, getCount() - 1, from scratch.
            list.getAdapter().getView(list.getCount() - 1, null, list);
        }
    }
}
