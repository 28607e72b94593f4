package com.rentevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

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

    /**
     * Answers the gallery pick that the activity (or one of its fragments) just started with a
     * small PNG, then runs the crop screen it starts next and hands its result back.
     */
    public static void pickFromGallery(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
        try {
            File photo = File.createTempFile("picked", ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());
    }
}
