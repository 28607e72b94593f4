/*
 * Checks the find-friends list against a stub server that the rule manages. The test waits for the
 * adapter to load the suggested users and idles the main looper so the rows are laid out. It then
 * taps one row's follow button, which changes state at once. The follow itself travels as an
 * intent to ElixrService, which the test runs by hand before polling the server until the
 * following count changes. Finally a row click must open the member detail screen carrying that
 * row's user.
 */
package com.rentevel.activity.account;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.api.model.User;
import com.rentevel.service.ElixrService;
import com.rentevel.TestSupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import retrofit.Callback;

/** Find friends, as opened after signing up: the server's suggested users, each with a follow button. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {

    @Rule public final ServerRule server = new ServerRule();

    @Test
    public void listsSuggestedUsersAndFollowsOneFromItsButton() {
        signIn("maya");
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        ListView list = activity.listView;
        // The list fills asynchronously; six is the number of suggestions the stub server returns
        // for this user.
        await(() -> list.getAdapter().getCount() == 6);
        // getChildAt returns null until rows are laid out, so the looper is drained before any row
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first two texts of row 3 are its username followed by its display name.
        assertEquals(Arrays.asList("june", "June Ortiz"), texts(list.getChildAt(3)).subList(0, 2));

        Button follow = (Button) list.getChildAt(3).findViewById(R.id.follow_button);
        follow.performClick();
        // The button is disabled right away, before any server answer, so a second tap cannot send
        // a second follow.
        assertFalse(follow.isEnabled());
        assertEquals(activity.getString(R.string.button_following), follow.getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the intent is captured
        // here and onStartCommand is called by hand.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ElixrService.ACTION_FOLLOW_USER, intent.getAction());
        Robolectric.buildService(ElixrService.class, intent).create().get().onStartCommand(intent, 0, 1);
        // The following count going from 0 to 1 shows the service's request reached the server.
        await(() -> call((Callback<User> cb) -> api().me(cb)).getFollowingCount() == 1);

        // Position 4 is passed as both the position and the id.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent member = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("sam", ((User) member.getParcelableExtra(Extras.USER)).getUsername());
    }
}
