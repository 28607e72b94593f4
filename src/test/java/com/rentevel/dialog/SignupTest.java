/*
 * Checks the two sign-up dialogs against a stub server. Step one collects name, email and password
 * and checks the email with the server before the confirm-email dialog. Step two takes username,
 * age, terms and an avatar and then registers. Each test opens MainActivity on navigation item 3,
 * where the "account" list lives, and helpers find dialogs by fragment tag. The main looper is
 * idled by hand after actions that post work, such as showing or dismissing dialogs.
 */
package com.rentevel.dialog;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.pickFromGallery;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevel.R;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.account.FindFriendsActivity;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing up in two steps, from the account tab's sign-up button to the find-friends screen. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private StubServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting item 3 and idling puts the "account" fragment in place, which accountList and
        // the sign-up button need.
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stepOneNeedsAllThreeFieldsAndAnEmailNotYetRegistered() {
        ListView list = accountList();
        list.getChildAt(0).findViewById(R.id.sign_up_button).performClick();
        idle();
        AlertDialog dialog = dialog(Signup1DialogFragment.TAG);
        Button next = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Next stays disabled until all three fields are filled; name and email alone are not
        // enough.
        assertFalse(next.isEnabled());
        type(dialog, R.id.name, "Nora Quinn");
        // The stub server already has this email, so the first attempt must be refused.
        type(dialog, R.id.email, "maya@example.com");
        assertFalse(next.isEnabled());
        type(dialog, R.id.password, "nora-pass");
        assertTrue(next.isEnabled());

        next.performClick();
        // The email check is asynchronous; the refusal arrives as a toast.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_email_registered), ShadowToast.getTextOfLatestToast());
        // After a refusal the dialog stays open and Next is enabled again for another try.
        assertTrue(dialog.isShowing() && next.isEnabled());

        type(dialog, R.id.email, "nora@example.com");
        next.performClick();
        await(() -> fragment("confirm_email") != null);
        // Runs the posted dismissal of step one before checking that it is closed.
        idle();
        assertFalse(dialog.isShowing());
        // The confirm dialog repeats the entered email in a question.
        assertTrue(texts(dialog("confirm_email").getWindow().getDecorView()).contains("Is nora@example.com your email address?"));
    }

    @Test
    public void stepTwoRefusesUnder21AndRegistersWithTheGalleryAvatar() {
        User entered = new User();
        entered.setUserId("");
        entered.setName("Nora Quinn");
        entered.setEmail("nora@example.com");
        entered.setPassword("nora-pass");
        ConfirmEmailDialogFragment.newInstance(entered).show(activity.getSupportFragmentManager(), "confirm_email");
        AlertDialog dialog = confirmEmail();
        Button signUp = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("nora", ((TextView) dialog.findViewById(R.id.username)).getText().toString());
        type(dialog, R.id.age, "20");
        // Age alone does not enable Sign up; the terms checkbox (its id is spelled as shown) must
        // also be checked.
        assertFalse(signUp.isEnabled());
        dialog.findViewById(R.id.terms_of_serivce).performClick();
        assertTrue(signUp.isEnabled());
        signUp.performClick();
        // Age 20 is refused on the device with a toast, and no progress dialog is shown, so no
        // request is sent.
        assertEquals(activity.getString(R.string.error_age), ShadowToast.getTextOfLatestToast());
        assertNull(fragment(ProgressDialogFragment.TAG));

        // The avatar comes from the gallery, then the crop screen.
        dialog.findViewById(R.id.avatar_image).performClick();
        idle();
        // Item 0 is the gallery; pickFromGallery answers the gallery and then the crop screen.
        shadowOf(dialog(AvatarSourceDialogFragment.TAG)).clickOnItem(0);
        pickFromGallery(activity);

        type(dialog, R.id.age, "21");
        signUp.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Registration is asynchronous; a saved token marks its end.
        await(() -> PrefUtil.getAccessToken(app) != null);
        // A successful sign-up goes on to the find-friends screen.
        assertEquals(FindFriendsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User registered = call(cb -> api().me(cb));
        assertEquals("nora", registered.getUsername());
        assertEquals("Nora Quinn", registered.getName());
        // The server got the chosen avatar, not its default image.
        assertFalse(registered.getAvatarImages().getSmallUrl().contains("avatar-default"));
        assertEquals("nora", PrefUtil.getUser(app).getUsername());
        idle();
        // The account tab updates to show the new user's name after the looper runs.
        assertTrue(texts(accountList()).contains("Nora Quinn"));
    }

    @Test
    public void backFromStepTwoKeepsWhatWasTypedThere() {
        User entered = new User();
        entered.setName("Tamsin Ode");
        entered.setEmail("tamsin@example.com");
        entered.setPassword("tamsin-pass");
        ConfirmEmailDialogFragment.newInstance(entered).show(activity.getSupportFragmentManager(), "confirm_email");
        AlertDialog step2 = confirmEmail();
        type(step2, R.id.username, "tamsin_o");
        type(step2, R.id.age, "19");
        // Negative goes back to step one, which keeps its own fields filled.
        step2.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Next on step one checks the email again and reopens the confirm dialog.
        dialog(Signup1DialogFragment.TAG).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> fragment("confirm_email") != null);
        step2 = confirmEmail();
        // Step two shows what was typed before going back, not the username derived from the
        // email.
        assertEquals("tamsin_o", ((TextView) step2.findViewById(R.id.username)).getText().toString());
        assertEquals("19", ((TextView) step2.findViewById(R.id.age)).getText().toString());
    }

    /** Answers yes on the confirm-email dialog just shown: step two comes up. */
    private AlertDialog confirmEmail() {
        // Runs the pending show before the button is looked up, and again after the click so that
        // step two exists.
        idle();
        dialog("confirm_email").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog(Signup2DialogFragment.TAG);
    }

    private ListView accountList() {
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("account").getView().findViewById(R.id.list);
    }

    private DialogFragment fragment(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private AlertDialog dialog(String tag) {
        DialogFragment fragment = fragment(tag);
        // Fails with the tag as the message when no fragment has that tag.
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
