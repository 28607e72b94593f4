/*
 * Manual run of the app against the replacement server rather than a test of it. run starts the
 * server and builds MainActivity through its lifecycle. It then idles the main looper until the
 * feed has loaded, prints the visible texts and writes a PNG of the window. The server is stopped
 * in every case.
 */
package com.rentevel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevel.activity.MainActivity;
import com.rentevel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the replacement server and opens the app on it in Robolectric: MainActivity through the
 * app's ElixrApplication, as the launcher would. Prints the texts of the first screen and saves
 * it as target/screen.png. Not a test (the name doesn't end in Test); see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Listens on the port the app's endpoints point to, so the app needs no other setting.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            // setup drives the activity through create, start and resume, so its fragments and
            // views exist afterwards.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            // Lets the first screen load: the feed's progress indicator goes once the server has
            // answered; then a second more for the rest (10 s at most).
            View feed = activity.getSupportFragmentManager().getFragments().get(0).getView();
            // Relies on the first fragment being the feed, with this progress indicator in its
            // layout.
            View progress = feed.findViewById(R.id.progress_indicator);
            long end = System.currentTimeMillis() + 10000;
            // settled counts consecutive quiet time without the indicator, and any tick that shows
            // it resets the count. The loop ends after 20 quiet ticks of 50 ms, or at the 10 s
            // deadline.
            for (long settled = 0; System.currentTimeMillis() < end && settled < 1000; ) {
                Thread.sleep(50);
                // Runs the tasks waiting on the main looper, which is where the app's answers
                // arrive.
                shadowOf(Looper.getMainLooper()).idle();
                settled = progress.isShown() ? 0 : settled + 50;
            }

            View screen = activity.getWindow().getDecorView();
            System.out.println("First screen (" + activity.getClass().getSimpleName() + ") shows:");
            printTexts(screen);

            // NATIVE graphics mode makes draw produce real pixels in this bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Relative to the working directory; the target directory must already exist, or
            // FileOutputStream throws.
            File file = new File("target/screen.png");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("Saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Only shown TextViews with text are printed; other views are searched for them only when
        // they're ViewGroups.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
