/*
 * Tests ChangePasswordActivity with a user signed in on a freshly started test server; setUp
 * builds a fully set-up activity for each test. Each save goes through the options menu's save
 * item. The outcome is read from the latest toast and from whether the activity finishes. The
 * server is then asked to authenticate with the old or the new password, to show which one it
 * stored.
 */
package com.rentevel.activity.account;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;

import com.rentevel.R;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;

/** Changing the password from the account tab's row. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private StubServer server;
    private ChangePasswordActivity activity;

    @Before
    public void setUp() {
        server = startServer();
        signIn("maya");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusesEmptySameOrMismatchedPasswordsAndShowsTheServersError() {
        // Save is enabled on the untouched form; once typed in, only when all three are filled.
        String[][] cases = {
                null,
                {"maya-pass", "maya-pass", "maya-pass", activity.getString(R.string.change_password_error_new_old_password_match)},
                {"maya-pass", "new-pass", "new-pas", activity.getString(R.string.change_password_error_new_password_mismatch)},
                {"wrong-pass", "new-pass", "new-pass", "The current password is wrong."}};
        MenuItem save = shadowOf(activity).getOptionsMenu().findItem(R.id.action_save);
        for (String[] entry : cases) {
            // Reset so the wait below sees only this attempt's toast.
            ShadowToast.reset();
            if (entry != null) {
                enter(entry[0], entry[1], entry[2]);
            }
            assertTrue(save.isEnabled());
            shadowOf(activity).clickMenuItem(R.id.action_save);
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals((entry != null) ? entry[3] : activity.getString(R.string.change_password_error_current_empty),
                    ShadowToast.getTextOfLatestToast());
            // A refused save keeps the screen open.
            assertFalse(activity.isFinishing());
        }
        // The old password still authenticates after all four attempts.
        call((Callback<User> cb) -> api().authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "maya", "maya-pass", cb));
    }

    @Test
    public void savesTheNewPassword() {
        MenuItem save = shadowOf(activity).getOptionsMenu().findItem(R.id.action_save);
        // An empty repeat field disables save, even with the other two fields filled.
        enter("maya-pass", "new-pass", "");
        assertFalse(save.isEnabled());
        activity.newPasswordAgainEditText.setText("new-pass");
        assertTrue(save.isEnabled());

        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The screen finishes only after a successful save.
        await(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        // The new password now authenticates.
        call((Callback<User> cb) -> api().authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "maya", "new-pass", cb));
    }

    @Test
    public void keepsWhatWasTypedWhenTheScreenIsRecreated() {
        // A separate activity from the one setUp built, because recreate replaces the controller's
        // instance.
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        controller.get().currentPasswordEditText.setText("maya-pass");
        // recreate passes the saved instance state to a new activity, and the typed text must
        // survive it.
        assertEquals("maya-pass", controller.recreate().get().currentPasswordEditText.getText().toString());
    }

    /**
     * Sets the three fields in form order; callers check the save item's enabled state after this
     * returns.
     */
    private void enter(String current, String newPassword, String again) {
        activity.currentPasswordEditText.setText(current);
        activity.newPasswordEditText.setText(newPassword);
        activity.newPasswordAgainEditText.setText(again);
    }
}
