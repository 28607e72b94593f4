/*
 * Static helpers shared by the Robolectric tests. Calls go from the app's own ElixrApi to a
 * StubServer on the local port, and the answers come back on the main looper. So every wait (call,
 * await, returnResult, dialog) idles that looper until a condition holds or 10 s pass. Sign-in
 * state goes through PrefUtil and UserManager just as the app stores it. A few helpers reach into
 * the server's private store by reflection, always under the lock the server holds while
 * answering.
 */
package com.rentevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.service.ElixrService;
import com.rentevel.stubserver.StubServer;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.UserManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import eu.janmuller.android.simplecropimage.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/** What the tests share: the replacement server, a signed-in user, and waiting for Retrofit's answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the replacement server where the app's endpoints point (127.0.0.1:8642). */
    public static StubServer startServer() {
        try {
            // start returns the server itself, already listening.
            return new StubServer(StubServer.DEFAULT_PORT).start();
        } catch (Exception e) {
            // A startup failure fails the test as an AssertionError instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The replacement server around each test: {@code @Rule public final ServerRule server = new ServerRule();} */
    public static final class ServerRule extends ExternalResource {

        private StubServer server;

        @Override
        protected void before() {
            server = startServer();
        }

        @Override
        protected void after() {
            // ExternalResource runs after even when the test failed, so the server is always
            // stopped.
            server.stop();
        }

        public StubServer get() {
            return server;
        }
    }

    /** An ElixrApi built by the app's own module; it sends the stored token, as the app's does. */
    public static ElixrApi api() {
        // A new module and api on every call; nothing is kept between calls.
        ElixrModule module = new ElixrModule(RuntimeEnvironment.getApplication());
        return module.provideElixrApi(module.provideGson());
    }

    /**
     * Signs a seeded user in (password "<username>-pass") the way the app's logins do: the token and the
     * user are stored, so screens and the graph's UserManager created afterwards find them.
     */
    public static User signIn(String username) {
        Application app = RuntimeEnvironment.getApplication();
        // Blocks until the server answers; a wrong password or unknown user throws the
        // RetrofitError from call.
        User user = call(cb -> api().authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", username, username + "-pass", cb));
        PrefUtil.setAccessToken(app, user.getAccessToken());
        // PrefUtil.setUser is package-private, so a throwaway UserManager stores the user; a
        // UserManager made earlier keeps its old user.
        new UserManager(app).setUser(user);
        return user;
    }

    /** Forgets the signed-in user, as signing out does. */
    public static void signOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Null removes both the token and the user entries.
        PrefUtil.setAccessToken(app, null);
        new UserManager(app).setUser(null);
    }

    /** Runs an asynchronous ElixrApi call to its answer; a failure is thrown. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Callback<T>> request) {
        // A list, because the callback can only fill in a captured final object; its first element
        // is either the answer or the RetrofitError.
        final List<Object> result = new ArrayList<Object>();
        request.accept(new Callback<T>() {
            @Override public void success(T t, Response response) { result.add(t); }
            @Override public void failure(RetrofitError error) { result.add(error); }
        });
        // The callback runs on the main looper, which await idles.
        await(() -> !result.isEmpty());
        if (result.get(0) instanceof RetrofitError) {
            // Rethrown as is, so the test sees the server's status and body.
            throw (RetrofitError) result.get(0);
        }
        return (T) result.get(0);
    }

    /** Retrofit answers on the main looper: runs it until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Idling first delivers answers already queued, so a condition that is already true
        // returns without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once 10 s have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short sleep between idles gives the server and network threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the first answer, then long enough for any others to come in as well. */
    public static void awaitTheAnswers(BooleanSupplier firstAnswer) {
        await(firstAnswer);
        // Example: if the first answer arrives at t, the looper keeps being idled until t + 300
        // ms, so later callbacks also run.
        final long until = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Opens the screen the caller last started for a result, from the intent it was given. */
    public static <T extends Activity> T buildStarted(Activity caller) {
        // Takes the oldest start-for-result the caller recorded; each call moves on to the next
        // one.
        return open(shadowOf(caller).getNextStartedActivityForResult().intent);
    }

    /** The system's part once that activity finishes: its result goes to the caller's onActivityResult. */
    public static void returnResult(Activity caller, Activity started) {
        // The started activity must call finish before its result can be read.
        await(started::isFinishing);
        // Hands back the started activity's own intent, result code and data.
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        // Runs whatever onActivityResult posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Unlike RunApp's printTexts, empty texts are kept, so positions in the list follow the
        // layout.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Posts a check-in as the signed-in user, at a venue (null: private venue) and with a photo or not. */
    public static CheckIn checkIn(String beverageId, String venueId, boolean photo) {
        TypedFile image = null;
        if (photo) {
            try {
                // A throwaway file of a few bytes, deleted when the JVM exits; the server receives
                // it as image/jpeg.
                File file = File.createTempFile("photo", ".jpg");
                file.deleteOnExit();
                Files.write(file.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
                image = new TypedFile("image/jpeg", file);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        // A final copy, so the lambda below can capture it.
        final TypedFile photoFile = image;
        // Only the photo, venue and beverage are given; every other argument stays null.
        return call(cb -> api().postCheckIn(null, photoFile, venueId, beverageId, null, null, null, null, null, null,
                null, null, null, null, cb));
    }

    /** Hands the intents the app started for ElixrService to the service, in order, as Android would. */
    public static void runServices() {
        // One service instance, created once, handles all the intents, as Android keeps a started
        // service alive; startId counts 1, 2, 3 in the order the intents were started.
        ServiceController<ElixrService> service = Robolectric.buildService(ElixrService.class).create();
        Intent intent;
        int startId = 0;
        // getNextStartedService removes each intent it returns, and null ends the loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.get().onStartCommand(intent, 0, ++startId);
        }
    }

    /** The next activity this one started, its intent passed through a Parcel as on a device. */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // The Parcel round trip fails for extras that can't be parcelled, as it would on a device.
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading back what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Parcelable extras are unmarshalled with this class loader, which knows the app's
        // classes.
        copy.setExtrasClassLoader(TestSupport.class.getClassLoader());
        return copy;
    }

    /** Opens the screen an intent names (built by the test, or started by another screen) through its lifecycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component class explicitly; an implicit intent has none and
            // fails here.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the list's first shown row that shows the text. */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // Only the rows currently attached are searched. The adapter position is the first
                // visible position plus the child index, e.g. 3 + 2 = 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // The message lists every text the list shows, to make the failure readable.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** Runs an ElixrService intent a screen started, as the system does (the service works on its own thread). */
    public static void runService(Intent intent) {
        // A new service instance for each intent, always with startId 1.
        Robolectric.buildService(ElixrService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    /**
     * Answers the gallery pick that the activity (or one of its fragments) just started with a
     * small PNG, then runs the crop screen it starts next and hands its result back.
     */
    public static void pickFromGallery(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Fails unless the last start-for-result was a pick.
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
        try {
            File photo = File.createTempFile("picked", ".png");
            // A 40x30 RGB image written by the desktop JVM's ImageIO; it is all black, as a new
            // BufferedImage is.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
            // The picked image comes back as a file Uri.
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The crop screen that the app starts on receiving the picked image.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Only created, not resumed; the result code and data it has set by then are what gets
        // handed back.
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());
    }

    /** The next alert dialog shown (a menu, a report form...). */
    public static AlertDialog dialog() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reset, so the next call waits for a new dialog instead of finding this one again.
        ShadowAlertDialog.reset();
        return dialog;
    }

    /**
     * The reports the replacement server stored (kind, target, abuse type and text of each), read from its memory:
     * the app shows none and the server has no call that lists them.
     */
    public static List<List<String>> reports(StubServer server) {
        try {
            // Reads the server's private fields by name; renaming store, reports or a report's
            // fields makes this fail with an AssertionError.
            Object store = field(server, "store");
            List<Object> stored;
            // Copied under the store's lock, the one the server holds while answering, so no
            // answer changes the list during the copy.
            synchronized (store) {
                stored = new ArrayList<Object>((List<?>) field(store, "reports"));
            }
            List<List<String>> reports = new ArrayList<List<String>>();
            for (Object report : stored) {
                reports.add(Arrays.asList((String) field(report, "kind"), (String) field(report, "targetId"),
                        (String) field(report, "abuseType"), (String) field(report, "text")));
            }
            return reports;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The push ids the replacement server keeps for a user, read from its memory: the server has no call that lists them. */
    @SuppressWarnings("unchecked")
    public static List<String> devices(StubServer server, String userId) {
        try {
            Object store = field(server, "store");
            synchronized (store) {
                // userId must be a user the server has; the copy is made inside the lock before it
                // is returned.
                return new ArrayList<String>((Set<String>) field(((Map<?, ?>) field(store, "users")).get(userId), "devices"));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the action while the replacement server holds its answers back (it answers each request holding its store). */
    public static void holdingAnswers(StubServer server, Runnable action) {
        try {
            // While the action holds this lock, the server can't answer, so waiting inside it for
            // an answer (call, await) times out after 10 s.
            synchronized (field(server, "store")) {
                action.run();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only the object's own class, not its superclasses.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
