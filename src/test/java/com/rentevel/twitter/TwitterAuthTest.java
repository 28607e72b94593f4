package com.rentevel.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevel.ElixrModule;
import com.rentevel.R;
import com.rentevel.activity.account.SharingAccountsActivity;
import com.rentevel.api.ElixrApi;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Linking Twitter from the sharing accounts screen: the device's Twitter account is offered, and
 * its token and secret from the AccountManager reach the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterAuthTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksTheChosenDeviceAccount() {
        Application app = RuntimeEnvironment.getApplication();
        ElixrModule module = new ElixrModule(app);
        final ElixrApi api = module.provideElixrApi(module.provideGson());
        User maya = call(cb -> api.authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "maya", "maya-pass", cb));
        PrefUtil.setAccessToken(app, maya.getAccessToken());
        new UserManager(app).setUser(maya);
        Account account = new Account("maya_drinks", "com.twitter.android.auth.login");
        AccountManager accountManager = AccountManager.get(app);
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "com.twitter.android.oauth.token", "tw-token");
        accountManager.setAuthToken(account, "com.twitter.android.oauth.token.secret", "tw-secret");

        SharingAccountsActivity activity = Robolectric.buildActivity(SharingAccountsActivity.class).setup().get();
        final ListView list = activity.listView;
        assertEquals(activity.getString(R.string.sharing_accounts_label_twitter),
                ((TextView) list.getChildAt(1).findViewById(R.id.label)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(0);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            TextView username = (TextView) list.getChildAt(1).findViewById(R.id.username);
            return "maya_drinks".equals(username.getText().toString());
        });

        User stored = call(cb -> api.me(cb));
        assertEquals("tw-token", stored.getTwitterToken());
        assertEquals("maya_drinks", stored.getTwitterUsername());
        assertEquals("maya_drinks", activity.userManager.getUser().getTwitterUsername());
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<Callback<T>> request) {
        final List<Object> result = new ArrayList<Object>();
        request.accept(new Callback<T>() {
            @Override public void success(T t, Response response) { result.add(t); }
            @Override public void failure(RetrofitError error) { result.add(error); }
        });
        await(() -> !result.isEmpty());
        if (result.get(0) instanceof RetrofitError) {
            throw (RetrofitError) result.get(0);
        }
        return (T) result.get(0);
    }

    /** Retrofit answers on the main looper: runs it until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
