/*
 * Tests the sharing toggles of PostCheckInActivity against the stub server, with FacebookAnswers
 * standing in for the Facebook SDK's Graph calls. It is reset before and after every test so
 * earlier answers cannot carry over. postScreen fetches a drink and the venue through the API and
 * opens the screen with an optional photo Uri. One test links each unlinked service through its
 * own flow and reads the user back from the server. One stops the server so linking Foursquare
 * fails. One installs the Instagram package and checks that posting with a photo starts a share
 * intent to it.
 */
package com.rentevel.activity.checkin;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.buildStarted;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.returnResult;
import static com.rentevel.TestSupport.runService;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

import com.facebook.FacebookAnswers;
import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.account.TumblrLoginActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.dialog.TumblrBlogDialogFragment;
import com.rentevel.service.ElixrService;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The post screen's sharing toggles, as maya checks in a Monument Stout at The Copper Tap: a
 * service not yet linked is linked first, then its toggle is on; Instagram gets the photo once the
 * check-in is posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookAnswers.Graph.class, instrumentedPackages = "com.facebook")
public class PostCheckInSharingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ElixrApi api;

    @Before
    public void setUp() {
        FacebookAnswers.reset();
        server = startServer();
        // The client is created after startServer, so it talks to the server of this test.
        api = api();
        signIn("maya");
    }

    @After
    public void tearDown() {
        FacebookAnswers.reset();
        server.stop();
    }

    /** The post screen as the drink screen opens it: the photo as data, the venue and the drink as extras. */
    private PostCheckInActivity postScreen(Uri photo) {
        Beverage beverage = call(cb -> api.beverage("2", cb));
        Venue venue = call(cb -> api.venue("4b0e6f2cf964a520a15a23e3", cb));
        Intent intent = new Intent(app, PostCheckInActivity.class).setData(photo)
                .putExtra(Extras.VENUE, venue).putExtra(Extras.BEVERAGE, beverage);
        return open(intent);
    }

    @Test
    public void anUnlinkedServicesToggleLinksItFirst() {
        // An account of the Twitter account type with a token and secret. Linking Twitter reads
        // them through AccountManager, and the stored Twitter username comes out as the account
        // name.
        Account account = new Account("maya_drinks", "com.twitter.android.auth.login");
        AccountManager accountManager = AccountManager.get(app);
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "com.twitter.android.oauth.token", "tw-token");
        accountManager.setAuthToken(account, "com.twitter.android.oauth.token.secret", "tw-secret");
        // Sets the profile the Graph shadow returns once Facebook login succeeds.
        FacebookAnswers.me("10001", "Maya Lind");
        final PostCheckInActivity activity = postScreen(null);
        // Instagram needs its app and a photo.
        assertFalse(activity.instagramButton.isEnabled());

        activity.facebookButton.performClick();
        // The first tap only starts the Facebook login for a result; the toggle stays off until
        // linking completes.
        assertFalse(activity.facebookButton.isChecked());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Returns a login result built for that exact request, carrying a token.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, FacebookAnswers.loggedIn(login.intent, "fb-token"));
        await(activity.facebookButton::isChecked);

        activity.twitterButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog lists the device's Twitter accounts; item 0 is the only one added.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        await(activity.twitterButton::isChecked);

        activity.tumblrButton.performClick();
        TumblrLoginActivity tumblr = buildStarted(activity);
        tumblr.usernameEditText.setText("maya@example.com");
        tumblr.passwordEditText.setText("tumblr-pass");
        // The editor's done action submits the credentials. The blog choice dialog appears only
        // after the login answer arrives.
        tumblr.passwordEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> tumblr.getSupportFragmentManager().findFragmentByTag(TumblrBlogDialogFragment.TAG) != null);
        DialogFragment blogs = (DialogFragment) tumblr.getSupportFragmentManager().findFragmentByTag(TumblrBlogDialogFragment.TAG);
        shadowOf((AlertDialog) blogs.getDialog()).clickOnItem(0);
        returnResult(activity, tumblr);
        await(activity.tumblrButton::isChecked);

        activity.foursquareButton.performClick();
        // Foursquare linking goes through two started screens in a row, each returned before the
        // next one is built.
        returnResult(activity, buildStarted(activity));
        returnResult(activity, buildStarted(activity));
        await(activity.foursquareButton::isChecked);

        // Reading the user back from the server shows that each link was stored there, not only
        // that the toggles turned on.
        User stored = call(cb -> api.me(cb));
        assertEquals("Maya Lind", stored.getFacebookUsername());
        assertEquals("maya_drinks", stored.getTwitterUsername());
        assertEquals("mayadrinks", stored.getTumblrBlogName());
        assertEquals("Maya Lind", stored.getFoursquareUsername());
    }

    @Test
    public void aFailedFoursquareConnectIsToldAndLeavesTheToggleOff() {
        PostCheckInActivity activity = postScreen(null);
        // Stopped after the screen has opened, so only the Foursquare connect call fails.
        server.stop();

        activity.foursquareButton.performClick();
        returnResult(activity, buildStarted(activity));
        // The failure reaches the user as a toast carrying the connection error. The toggle and
        // the local user both stay unlinked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        assertFalse(activity.foursquareButton.isChecked());
        assertFalse(activity.userManager.getUser().isFoursquareLinked());
    }

    @Test
    public void instagramGetsThePhotoOnceTheCheckInIsPosted() throws Exception {
        File photo = File.createTempFile("check-in", ".jpg");
        // A small real JPEG, written with ImageIO, that the screen can load before it enables
        // Save.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        PackageInfo instagramApp = new PackageInfo();
        instagramApp.packageName = "com.instagram.android";
        // With the Instagram package installed, the Instagram toggle becomes enabled once the
        // photo has loaded.
        shadowOf(app.getPackageManager()).installPackage(instagramApp);
        PostCheckInActivity activity = postScreen(Uri.fromFile(photo));
        final MenuItem save = shadowOf(activity).getOptionsMenu().findItem(R.id.action_save);
        // Picasso hands finished loads on in batches, 200 ms apart by the (simulated) clock.
        await(() -> {
            // Advances the simulated clock 100 ms per pass until the loaded photo enables Save.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return save.isEnabled();
        });

        assertTrue(activity.instagramButton.isEnabled());
        activity.instagramButton.performClick();
        activity.onOptionsItemSelected(save);
        Intent post = shadowOf(activity).getNextStartedService();
        assertEquals(ElixrService.ACTION_POST_CHECK_IN, post.getAction());
        // Runs ElixrService on the post intent. After it finishes, the activity starts both the
        // home screen and the Instagram share.
        runService(post);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Home first, then Instagram over it (started activities come back newest first).
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("image/*", instagram.getType());
        // The shared stream is the photo Uri itself.
        assertEquals(Uri.fromFile(photo), instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
