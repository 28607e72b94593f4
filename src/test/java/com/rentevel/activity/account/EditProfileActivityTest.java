/*
 * Drives the profile editor against a stub server that each test starts and stops, with a fixture
 * user signed in. Each test opens the screen with the user fetched fresh from the server, edits
 * its widgets directly, saves through the menu, and then reads the profile back from the server to
 * check what was stored. The helpers fix the order of steps. open builds the activity through its
 * whole lifecycle. dialog drains the main looper so a dialog fragment that was just shown exists
 * before it is looked up. save waits for the activity to finish, which is the point at which the
 * update has completed.
 */
package com.rentevel.activity.account;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.pickFromGallery;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.api.model.Gender;
import com.rentevel.api.model.User;
import com.rentevel.dialog.AvatarSourceDialogFragment;
import com.rentevel.dialog.GenderDialogFragment;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;

/** Editing the own profile, opened from the account tab's header with the user as extra. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * Used with PrefUtil so the test can check the locally cached user as well as the server copy.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server for each test keeps profile edits made in one test out of the next.
        server = startServer();
        signIn("maya");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesFieldsGenderAndTheGalleryAvatarThenKeepsTheAvatarWhenNoneIsPicked() {
        EditProfileActivity activity = open();
        assertEquals("Maya Lind", activity.nameEditText.getText().toString());
        assertEquals("Richmond, VA", activity.locationEditText.getText().toString());
        activity.bioEditText.setText("Sours all year.");
        activity.urlEditText.setText("maya.example");
        activity.findViewById(R.id.gender_row).performClick();
        // Item 1 of the gender list is expected to be the female choice, and both the row's label
        // and the stored Gender are asserted for it.
        shadowOf(dialog(activity, GenderDialogFragment.TAG)).clickOnItem(1);
        assertEquals("Female", activity.genderTextView.getText().toString());

        activity.avatarButton.performClick();
        shadowOf(dialog(activity, AvatarSourceDialogFragment.TAG)).clickOnItem(0);
        // The gallery pick is answered before saving, so the save has a new avatar to upload.
        pickFromGallery(activity);

        save(activity);
        User saved = call((Callback<User> cb) -> api().me(cb));
        assertEquals("Sours all year.", saved.getBio());
        assertEquals("maya.example", saved.getUrl());
        assertEquals(Gender.FEMALE, saved.getGender());
        String avatar = saved.getAvatarImages().getSmallUrl();
        // An uploaded avatar replaces the default image URL, so a URL that still names the default
        // means the upload was lost.
        assertFalse(avatar.contains("avatar-default"));
        // The cached user must carry the new bio too, not only the server's copy.
        assertEquals("Sours all year.", PrefUtil.getUser(app).getBio());

        // Saved again without a new photo, the uploaded avatar stays.
        activity = open();
        // Reopening fetches the user again, so the screen starts from the uploaded avatar URL, and
        // a save with no new photo must leave that URL in place.
        activity.locationEditText.setText("Norfolk, VA");
        save(activity);
        saved = call((Callback<User> cb) -> api().me(cb));
        assertEquals("Norfolk, VA", saved.getLocation());
        assertEquals(avatar, saved.getAvatarImages().getSmallUrl());
    }

    @Test
    public void savesWithoutAGenderWhenNoneWasChosen() {
        EditProfileActivity activity = open();
        // The fixture user has no gender, so the row starts empty and saving must send none rather
        // than a default.
        assertEquals("", activity.genderTextView.getText().toString());
        activity.nameEditText.setText("Maya L. Lind");
        save(activity);
        User saved = call((Callback<User> cb) -> api().me(cb));
        assertEquals("Maya L. Lind", saved.getName());
        assertNull(saved.getGender());
    }

    /** As the account tab opens it: with the signed-in user, as the server last sent it. */
    private EditProfileActivity open() {
        // Fetched from the server each time, so a second open sees whatever the previous save
        // stored.
        User user = call((Callback<User> cb) -> api().me(cb));
        Intent intent = new Intent(app, EditProfileActivity.class).putExtra(Extras.USER, user);
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    private static void save(EditProfileActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The save answers asynchronously, and the activity finishes only after that, so reading
        // the server any earlier could return the old profile.
        await(() -> activity.isFinishing());
    }

    private static AlertDialog dialog(EditProfileActivity activity, String tag) {
        // Showing a dialog fragment commits a posted transaction, so findFragmentByTag can only
        // find it after the looper is idled; the cast assumes the fragment builds an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
