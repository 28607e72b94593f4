/*
 * Drives CameraActivity under Robolectric with native graphics, so pictures are really encoded and
 * decoded. The shadow camera answers every shutter press at once with a generated two-colour JPEG.
 * Each test presses the activity's buttons and then checks the intent it starts next. setUp
 * registers a back camera turned 90 degrees and a flash feature before any activity is built,
 * because the activity reads both when it opens the camera. handedOn drains started intents until
 * AdjustImageActivity appears, then decodes the file its data Uri points to, so tests can check
 * the picture's size and which half stayed red.
 */
package com.rentevel.activity.checkin;

import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.rentevel.util.PrefUtil;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The camera (Robolectric's, handing over a 1280x960 JPEG whose left half is red and right
 * half blue, from a sensor turned 90 degrees) or the gallery gives a 640x640 JPEG to AdjustImageActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.CameraWithPicture.class)
public class CameraActivityTest {

    /** The device camera: takePicture hands the JPEG callback a real picture. */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instance itself, so setUp can reach it
         * only through a class field. Every setUp overwrites it, and every shadowed Camera in the
         * test shares it.
         */
        static byte[] jpeg;

        /**
         * Ignores the shutter and raw callbacks and calls the JPEG callback on the calling thread,
         * passing null as the Camera. The photo therefore reaches the activity inside the button
         * click, before performClick returns.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
            callback.onPictureTaken(jpeg, null);
        }
    }

    @Before
    public void setUp() {
        // Registered as camera index 0 with orientation 90; the upright-turn assertion in the
        // first test depends on this value.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // A 1280x960 landscape picture, so the 640x640 result checked later has had both its shape
        // and its size changed.
        CameraWithPicture.jpeg = halves(1280, 960).toByteArray();
        // Makes the flash button visible for every test except the last, which sets this feature
        // back to false before building its activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    private static ByteArrayOutputStream halves(int width, int height) {
        // Paints the whole bitmap blue, then clips to the left half and paints red, so columns
        // below width/2 are red: at 1280 wide, columns 0 to 639. Quality 100 keeps the colours
        // close to pure despite JPEG loss.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out;
    }

    /** Waits for the photo handed to AdjustImageActivity and returns it decoded. */
    private static Bitmap handedOn(Activity activity) {
        // A one-element array, because the lambda can only capture effectively final locals but
        // has to hand the intent back out.
        final Intent[] next = new Intent[1];
        await(() -> {
            // Pops started intents one by one and throws away any for other screens. It returns
            // false once the queue is empty, leaving await to decide whether to look again.
            while (shadowOf(activity).peekNextStartedActivity() != null) {
                next[0] = started(activity);
                if (new ComponentName(activity, AdjustImageActivity.class).equals(next[0].getComponent())) {
                    return true;
                }
            }
            return false;
        });
        // Reads the path of the data Uri, so this only works when the activity hands on a file
        // Uri.
        return BitmapFactory.decodeFile(next[0].getData().getPath());
    }

    private static boolean isRed(int color) {
        // Loose thresholds absorb JPEG and scaling blur near the colour boundary; a blue pixel has
        // red near 0 and fails the test.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    @Test
    public void shutterSavesThePhotoTurnedUprightAsA640SquareAndHandsItOn() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        // The click reaches takePicture, and the shadow above delivers the JPEG synchronously.
        activity.cameraButton.performClick();

        Bitmap photo = handedOn(activity);
        assertEquals(640, photo.getWidth());
        assertEquals(640, photo.getHeight());
        // turned 90 degrees clockwise: the picture's left (red) half is now on top
        assertTrue(isRed(photo.getPixel(320, 100)));
        assertFalse(isRed(photo.getPixel(320, 540)));
    }

    @Test
    public void timerFlashGridSkipAndCancel() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();

        activity.flashButton.performClick();
        activity.gridButton.performClick();
        // Pausing and resuming makes the activity release and reopen its camera, which is why the
        // flash mode is read afterwards.
        controller.pause().resume();
        // flash stays on across the camera's reopening; the grid choice is kept for the next visit
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        assertTrue(PrefUtil.getCameraGrid(activity));
        // A second, freshly built activity reads the grid choice back from preferences and marks
        // gridButton with the tag TRUE.
        assertEquals(Boolean.TRUE, Robolectric.buildActivity(CameraActivity.class).setup().get().gridButton.getTag());

        // a second press calls the countdown off
        activity.timerButton.performClick();
        // The second press cancels the countdown: the shutter shows no digit, and skip is enabled
        // again.
        activity.timerButton.performClick();
        assertEquals("", activity.cameraButton.getText().toString());
        assertTrue(activity.skipButton.isEnabled());
        // The third press starts a new countdown. It shows "3" straight away and disables skip
        // while it counts.
        activity.timerButton.performClick();
        assertEquals("3", activity.cameraButton.getText().toString());
        assertFalse(activity.skipButton.isEnabled());
        // After 1600 ms of simulated time the countdown shows "1". After 3100 ms in all, the next
        // assertion shows that the picture has been taken and handed on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("1", activity.cameraButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(640, handedOn(activity).getWidth());
        assertTrue(activity.skipButton.isEnabled());

        // Skipping goes to VenueActivity with no photo data at all.
        activity.skipButton.performClick();
        Intent venue = started(activity);
        assertEquals(VenueActivity.class.getName(), venue.getComponent().getClassName());
        assertNull(venue.getData());
        activity.cancelButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCountdownEndingWhileTheScreenIsPausedTakesNoPicture() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        activity.timerButton.performClick();
        // Pausing before the countdown ends must stop the shot. 3100 ms is the same span that
        // produced a picture in the previous test.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(activity.skipButton.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickedImageIsCroppedAndHandedOnAsA640Square() throws IOException {
        // A 1600x1200 landscape picture with no camera rotation, written to a real temp file so
        // the crop screen can read it.
        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            halves(1600, 1200).writeTo(out);
        }
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        activity.cameraRollButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick request with a file Uri, as a gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Runs the real CropImage with the exact intent the activity sent. Its result code and
        // intent are then fed back to the activity.
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).create().get();
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Bitmap photo = handedOn(activity);
        assertEquals(640, photo.getWidth());
        assertEquals(640, photo.getHeight());
        // a picked image is upright already: left stays left
        assertTrue(isRed(photo.getPixel(100, 320)));
        assertFalse(isRed(photo.getPixel(540, 320)));
    }

    @Test
    public void withoutAFlashTheFlashButtonIsHidden() {
        // Overrides setUp's flash feature; it must happen before the activity is built, because
        // the button's visibility is decided during setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        assertEquals(View.GONE, activity.flashButton.getVisibility());
    }
}
