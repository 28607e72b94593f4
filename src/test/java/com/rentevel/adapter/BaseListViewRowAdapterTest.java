/*
 * Builds a BaseListViewRowAdapter through an empty anonymous subclass, fills it with one row of
 * every kind, and inflates each row by calling getView with no recycled view. The row's holder
 * comes back from the view's tag, and the assertions read that holder's widgets to check that each
 * model value reached the right widget, including which widgets are hidden when a value is
 * missing. A counter fed by the load-more listener shows that binding the loading row asks for
 * more exactly once. The second test checks that after resetRows, turning load-more on does not
 * add a row to the count, and that new rows keep their order.
 */
package com.rentevel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rentevel.R;
import com.rentevel.api.model.User;
import com.rentevel.ui.list.ActivityDetailRow;
import com.rentevel.ui.list.CheckInRow;
import com.rentevel.ui.list.CheckboxRow;
import com.rentevel.ui.list.CommentRow;
import com.rentevel.ui.list.CountRow;
import com.rentevel.ui.list.DrinkIconRow;
import com.rentevel.ui.list.FollowUserRow;
import com.rentevel.ui.list.HeaderRow;
import com.rentevel.ui.list.IconLabelRow;
import com.rentevel.ui.list.LabelRow;
import com.rentevel.ui.list.LoadingRow;
import com.rentevel.ui.list.SharingAccountRow;
import com.rentevel.ui.list.SwitchRow;
import com.rentevel.ui.list.ToDoRow;
import com.rentevel.ui.list.UserRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each kind of row the adapter binds is inflated from its layout and shows its model. */
@RunWith(RobolectricTestRunner.class)
public class BaseListViewRowAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Incremented only by the listener set below, so it counts how many times binding asks for
     * another page.
     */
    private int loadMoreCalls;

    @Test
    public void bindsEachRowKindIntoItsLayout() {
        User user = new User();
        BaseListViewRowAdapter adapter = new BaseListViewRowAdapter(context) {};
        adapter.setLoadMoreListener(new BaseListViewRowAdapter.LoadMoreListener() {
            @Override public void loadMore() {
                loadMoreCalls++;
            }
        });
        adapter.addRow(new CheckInRow(1, null, "Pale Ale", "", "B"));
        adapter.addRow(new CheckboxRow(2, "Private", true));
        adapter.addRow(new SwitchRow(3, 0, R.string.app_name, null, true));
        adapter.addRow(new HeaderRow(0, "Popular"));
        adapter.addRow(new ToDoRow(4, "On your list", true));
        adapter.addRow(new LabelRow(5, "Stout", "Dark", true));
        adapter.addRow(new IconLabelRow(6, R.drawable.icon_beer_up, "IPA", "", "A"));
        adapter.addRow(new DrinkIconRow(7, 0, "Porter", "Smoky", "C"));
        adapter.addRow(new UserRow(8, null, "Maya Lind", "maya"));
        adapter.addRow(new FollowUserRow(9, null, "Theo Park", "theo", true, user));
        adapter.addRow(new CountRow(10, "Check-ins", 12, R.drawable.icon_check_ins_up));
        adapter.addRow(new SharingAccountRow(11, "Twitter", null));
        adapter.addRow(new CommentRow(12, "5", null, "Cheers", "june", "2h"));
        adapter.addRow(new ActivityDetailRow(13, null, "1h", "liked your check-in", "", user));
        // The loading row is last, and binding it is what calls loadMore.
        adapter.addRow(new LoadingRow());

        // A real ListView is used as the parent, so each row layout is inflated the way a list
        // would inflate it.
        ListView parent = new ListView(context);
        View[] views = new View[adapter.getCount()];
        for (int i = 0; i < views.length; i++) {
            // Passing null as the convertView makes the adapter inflate and bind a new view for
            // every position.
            views[i] = adapter.getView(i, null, parent);
        }

        CheckInRow.Holder checkIn = (CheckInRow.Holder) views[0].getTag();
        assertEquals("Pale Ale", checkIn.labelTextView.getText().toString());
        // The check-in row was given a null avatar and an empty sub label, and both widgets are
        // expected to be hidden.
        assertEquals(View.GONE, checkIn.avatarImageView.getVisibility());
        assertEquals(View.GONE, checkIn.subLabelTextView.getVisibility());
        assertTrue(((CheckboxRow.Holder) views[1].getTag()).checkBox.isChecked());
        SwitchRow.Holder switchRow = (SwitchRow.Holder) views[2].getTag();
        assertTrue(switchRow.aSwitch.isChecked());
        // The switch's tag carries the row id 3, so a change handler can tell which row was
        // switched.
        assertEquals(3, switchRow.aSwitch.getTag());
        // An icon resource of 0 is expected to hide the icon.
        assertEquals(View.GONE, switchRow.icon.getVisibility());
        assertEquals("Popular", ((HeaderRow.Holder) views[3].getTag()).header.getText().toString());
        assertEquals("On your list", ((ToDoRow.ToDoRowHolder) views[4].getTag()).subLabel.getText().toString());
        LabelRow.LabelRowHolder label = (LabelRow.LabelRowHolder) views[5].getTag();
        // The final true argument given to this LabelRow is expected to colour its label red.
        assertEquals(context.getResources().getColor(R.color.red), label.label.getCurrentTextColor());
        assertEquals("Dark", label.subLabel.getText().toString());
        assertEquals(View.GONE, ((IconLabelRow.Holder) views[6].getTag()).subLabelTextView.getVisibility());
        DrinkIconRow.Holder drinkIcon = (DrinkIconRow.Holder) views[7].getTag();
        // As with the switch row, an icon of 0 leaves the drink icon hidden while the sub label
        // still shows.
        assertEquals(View.GONE, drinkIcon.iconImageView.getVisibility());
        assertEquals("Smoky", drinkIcon.subLabelTextView.getText().toString());
        assertEquals("maya", ((UserRow.Holder) views[8].getTag()).usernameTextView.getText().toString());
        FollowUserRow.Holder follow = (FollowUserRow.Holder) views[9].getTag();
        assertEquals(context.getString(R.string.button_following), follow.followButton.getText().toString());
        // A followed member shows the following text on a disabled button.
        assertFalse(follow.followButton.isEnabled());
        assertEquals("12", ((CountRow.CountRowHolder) views[10].getTag()).count.getText().toString());
        SharingAccountRow.Holder sharing = (SharingAccountRow.Holder) views[11].getTag();
        // A sharing row with a null third argument shows no account button.
        assertEquals(View.GONE, sharing.accountButton.getVisibility());
        assertEquals("Cheers", ((CommentRow.Holder) views[12].getTag()).commentTextView.getText().toString());
        ActivityDetailRow.Holder activity = (ActivityDetailRow.Holder) views[13].getTag();
        // An empty comment hides the comment text, and the avatar keeps the very same User
        // instance as its tag for later click handling.
        assertEquals(View.GONE, activity.commentTextView.getVisibility());
        assertSame(user, activity.avatarImageView.getTag());
        // Exactly one loadMore call matches the single loading row bound above.
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void rowsResetWithoutLoadMoreTakeNewRowsAtTheEndOnceItIsOn() {
        BaseListViewRowAdapter adapter = new BaseListViewRowAdapter(context) {};
        adapter.resetRows();
        adapter.setLoadMore(true);
        adapter.addRow(new HeaderRow(0, "Popular"));
        adapter.addRow(new LabelRow(1, "Stout", null));

        // A count of 2 shows that turning load-more on did not add a loading row to the count.
        assertEquals(2, adapter.getCount());
        assertEquals("Stout", ((LabelRow) adapter.getItem(1)).getLabel().toString());
    }
}
