package com.rentevel.dialog;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.rentevel.R;
import com.rentevel.activity.FeedFragment;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.list.CheckInCommentsActivity;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import retrofit.Callback;

/**
 * A signed-out user who likes or comments on a check-in is asked to log in, sign up or use
 * Facebook; Facebook's login result carries a token that the app exchanges with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSignUpDialogFragmentTest {

    private static final String FACEBOOK_TOKEN = "EAAFbTokenFromTheLoginScreen";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        forgetFacebook();
        server = startServer();
        signIn("maya");
        call((Callback<CheckIn> cb) -> api().postCheckIn(null, null, null, "1", null, null, null, null, null, null, null,
                null, null, null, cb));
        PrefUtil.setAccessToken(app, null);
        new UserManager(app).setUser(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> feedList().findViewById(R.id.like_button) != null);
    }

    @After
    public void tearDown() throws Exception {
        forgetFacebook();
        server.stop();
    }

    /** Facebook's Session keeps the first application it saw; each test has its own. */
    private static void forgetFacebook() throws Exception {
        Session.setActiveSession(null);
        Field staticContext = Session.class.getDeclaredField("staticContext");
        staticContext.setAccessible(true);
        staticContext.set(null, null);
    }

    @Test
    public void likingWhileSignedOutOffersLogInSignUpFacebookOrCancel() {
        String[] tags = {"login", Signup1DialogFragment.TAG, null, null};
        for (int which : new int[] {0, 1, 3}) {
            feedList().findViewById(R.id.like_button).performClick();
            idle();
            AlertDialog prompt = dialog(LoginSignUpDialogFragment.TAG);
            assertEquals(4, prompt.getListView().getCount());
            shadowOf(prompt).clickOnItem(which);
            idle();
            assertFalse(prompt.isShowing());
            if (tags[which] != null) {
                assertTrue(dialog(tags[which]).isShowing());
                dialog(tags[which]).dismiss();
                idle();
            }
        }
        assertNull(PrefUtil.getAccessToken(app));
    }

    @Test
    public void facebookFromThePromptOnTheCommentsScreenSignsInWithTheServer() throws Exception {
        feedList().findViewById(R.id.comment_button).performClick();
        CheckInCommentsActivity comments = Robolectric.buildActivity(CheckInCommentsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        comments.findViewById(R.id.comment_button).performClick();
        idle();
        shadowOf(dialog(comments, LoginSignUpDialogFragment.TAG)).clickOnItem(2);
        answerFacebookLogin(comments);
    }

    @Test
    public void facebookFromTheFeedHeaderSignsInWithTheServer() throws Exception {
        feedList().findViewById(R.id.facbook_sign_in_button).performClick();
        answerFacebookLogin(activity);
        assertEquals(0, feed().stickyListHeadersListView.getHeaderViewsCount());
    }

    /**
     * Facebook's login screen answers with a token, as it does after the user accepts; the app
     * exchanges it for a new account on the server.
     */
    private void answerFacebookLogin(Activity host) throws Exception {
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        Class<?> result = Class.forName("com.facebook.AuthorizationClient$Result");
        Method createTokenResult = result.getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.AuthorizationClient$AuthorizationRequest"), AccessToken.class);
        createTokenResult.setAccessible(true);
        AccessToken token = AccessToken.createFromExistingAccessToken(FACEBOOK_TOKEN, null, null, null, null);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginActivity:Result",
                (Serializable) createTokenResult.invoke(null, null, token)));

        await(() -> PrefUtil.getAccessToken(app) != null);
        assertTrue(PrefUtil.getUser(app).getUsername().startsWith("facebook"));
        assertEquals(PrefUtil.getUser(app).getUsername(), call((Callback<User> cb) -> api().me(cb)).getUsername());
    }

    private FeedFragment feed() {
        return (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("feed");
    }

    private ListView feedList() {
        return feed().stickyListHeadersListView.getWrappedList();
    }

    private AlertDialog dialog(String tag) {
        return dialog(activity, tag);
    }

    private static AlertDialog dialog(FragmentActivity host, String tag) {
        DialogFragment fragment = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
