package com.rentevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** What the jobs' tests share: the replacement server, a signed-in user, and waiting for Retrofit's answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the replacement server where the app's endpoints point (127.0.0.1:8642). */
    public static StubServer startServer() {
        try {
            return new StubServer(StubServer.DEFAULT_PORT).start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An ElixrApi built by the app's own module; it sends the stored token, as the app's does. */
    public static ElixrApi api() {
        ElixrModule module = new ElixrModule(RuntimeEnvironment.getApplication());
        return module.provideElixrApi(module.provideGson());
    }

    /**
     * Signs a seeded user in (password "<username>-pass") the way the app's logins do: the token and the
     * user are stored, so screens and the graph's UserManager created afterwards find them.
     */
    public static User signIn(String username) {
        Application app = RuntimeEnvironment.getApplication();
        User user = call(cb -> api().authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", username, username + "-pass", cb));
        PrefUtil.setAccessToken(app, user.getAccessToken());
        new UserManager(app).setUser(user);
        return user;
    }

    /** Runs an asynchronous ElixrApi call to its answer; a failure is thrown. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Callback<T>> request) {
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
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Taps a list's row as the user does, with the row's view from the list's adapter. */
    public static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** The texts a view shows, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
