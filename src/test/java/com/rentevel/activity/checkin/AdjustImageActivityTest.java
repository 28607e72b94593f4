/*
 * Tests the photo adjust screen under Robolectric with native graphics. Two shadows fill gaps the
 * JVM leaves: OffscreenGpu replaces GPUImage's PixelBuffer, and MediaWithPictures makes MediaStore
 * decode the image at a Uri. Each test writes a 640x640 JPEG and opens the screen on its file Uri.
 * It then inspects, by reflection, the filter set on the screen's private GPUImage, along with the
 * seek bar values, the intent started next and the stored preferences. No rendering produces real
 * pixels, so pixel checks appear only on the rotate path, which rewrites the file itself.
 */
package com.rentevel.activity.checkin;

import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import com.rentevel.R;
import com.rentevel.adapter.FilterAdapter;
import com.rentevel.adapter.ManualFilterAdapter;
import com.rentevel.ui.filters.ExposureManualFilter;
import com.rentevel.bus.FilteredImageEvent;
import com.rentevel.ui.filters.FlemingPresetFilter;
import com.squareup.otto.Subscribe;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

/**
 * The photo editor. The device has OpenGL ES 2 but no GPU renders here, so the test checks what
 * the screen's own code decides: the filter set on GPUImage, the stored adjustments, the file handed on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AdjustImageActivityTest.MediaWithPictures.class, AdjustImageActivityTest.OffscreenGpu.class},
        instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class AdjustImageActivityTest {

    /** The GPU's offscreen buffer: keeps the renderer it is given and hands back a blank picture of its size. */
    @Implements(PixelBuffer.class)
    public static class OffscreenGpu {
        /**
         * Static so the test can reach the renderer of the last buffer created after the screen
         * has let go of it; the value carries over between tests, so it reflects only the most
         * recent render.
         */
        static GLSurfaceView.Renderer renderer;
        /**
         * The constructor's size is kept so the returned bitmap matches the requested render size,
         * which lets the test check the output file's width.
         */
        private int width;
        private int height;

        @Implementation
        protected void __constructor__(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            OffscreenGpu.renderer = renderer;
        }

        @Implementation
        protected Bitmap getBitmap() {
            // The bitmap is blank, so only the filtered file's dimensions mean anything, not its
            // pixels.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Implementation
        protected void destroy() {
        }
    }

    /** The media provider hands out the picture stored at the Uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaWithPictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reads through the ContentResolver, which for a file Uri opens the photo written in
            // setUp, and try-with-resources closes the stream after decoding.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private File photo;

    @Before
    public void setUp() throws IOException {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 makes the screen
        // see an OpenGL ES 2.0 device.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // as the camera screen leaves it: 640x640, here red on top and blue below
        Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        // Blue fills the whole bitmap; a second canvas clipped to the top half then paints red,
        // leaving rows 0 to 319 red and rows 320 to 639 blue, which the rotate test relies on.
        new Canvas(bitmap).drawColor(Color.BLUE);
        Canvas top = new Canvas(bitmap);
        top.clipRect(0, 0, 640, 320);
        top.drawColor(Color.RED);
        photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_photo.jpg");
        // Quality 100 keeps JPEG colour error small enough for the rotate test's colour
        // thresholds.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private ActivityController<AdjustImageActivity> open() {
        // The screen reads the photo from the intent's data Uri.
        Intent intent = new Intent(app, AdjustImageActivity.class).setData(Uri.fromFile(photo));
        return Robolectric.buildActivity(AdjustImageActivity.class, intent).setup();
    }

    private static Object filterOn(AdjustImageActivity activity) {
        // gpuImage is private, so both it and GPUImage's mFilter are read by reflection, and
        // renaming either field breaks these tests.
        GPUImage gpuImage = ReflectionHelpers.getField(activity, "gpuImage");
        return ReflectionHelpers.getField(gpuImage, "mFilter");
    }

    @Test
    public void aPresetIsAppliedToANewFileHandedOnAndTheAdjustmentsAreKept() {
        ActivityController<AdjustImageActivity> controller = open();
        AdjustImageActivity activity = controller.get();
        final List<FilteredImageEvent> filtered = new ArrayList<FilteredImageEvent>();
        // An anonymous subscriber on the screen's bus records FilteredImageEvent, so the test can
        // tell when the filtered file has been written.
        activity.bus.register(new Object() {
            @Subscribe public void on(FilteredImageEvent event) { filtered.add(event); }
        });

        // the Fleming preset, third in the strip
        View fleming = activity.filterViewPager.getChildAt(2);
        // Clicking the third child of the strip selects it; its view holder, stored as the view's
        // tag, holds the preset filter.
        fleming.performClick();
        FilterAdapter.PresetFilterViewHolder holder = (FilterAdapter.PresetFilterViewHolder) fleming.getTag();
        assertTrue(holder.filter instanceof FlemingPresetFilter);
        // Selecting a preset puts that preset's filter group instance on GPUImage.
        assertSame(holder.filter.getGpuImageFilterGroup(), filterOn(activity));

        // manual: exposure dragged to 80, then the saturation page shows its own value
        activity.manualAdjustButton.performClick();
        // Child 1 of the switcher is the manual page.
        assertEquals(1, activity.filterViewSwitcher.getDisplayedChild());
        activity.manualFilterSeekBar.setProgress(80);
        // The screen applies the seek bar value in onStopTrackingTouch, so setProgress on its own
        // changes no filter.
        activity.onStopTrackingTouch(activity.manualFilterSeekBar);
        GPUImageFilter exposure = ((GPUImageFilterGroup) filterOn(activity)).getFilters().get(0);
        // Exposure is the first filter of the manual group, and the test expects progress 80 to
        // give an exposure of 3.0.
        assertEquals(3.0f, (float) ReflectionHelpers.getField(exposure, "mExposure"), 0.001f);
        activity.manualFilterViewPager.setCurrentItem(2);
        // Page 2 shows its own stored position, 50, not the 80 just set for exposure.
        assertEquals(50, activity.manualFilterSeekBar.getProgress());

        activity.acceptButton.performClick();
        Intent venue = started(activity);
        assertEquals(VenueActivity.class.getName(), venue.getComponent().getClassName());
        // With a filter chosen, accepting hands on a new file whose name ends in _filtered.jpg
        // instead of the photo itself.
        assertTrue(venue.getData().getPath().endsWith("_filtered.jpg"));
        // the preset's filter is rendered at the photo's size into that file
        await(() -> !filtered.isEmpty());
        // The renderer given to the offscreen buffer carries the preset's group, so the preset is
        // what gets rendered into the file.
        assertSame(holder.filter.getGpuImageFilterGroup(), ReflectionHelpers.getField(OffscreenGpu.renderer, "mFilter"));
        // The offscreen bitmap takes the buffer's size, so a width of 640 shows the render ran at
        // the photo's size.
        assertEquals(640, BitmapFactory.decodeFile(venue.getData().getPath()).getWidth());

        // Taking the screen through pause, stop and destroy is what leads to the manual
        // adjustments being written to the default preferences.
        controller.pause().stop().destroy();
        // The stored value under the filter_exposure key is the exposure, 3.0, not the seek bar
        // progress.
        assertEquals(3.0f, PreferenceManager.getDefaultSharedPreferences(app).getFloat(app.getString(R.string.filter_exposure), 0), 0.001f);
        // A new screen turns the stored 3.0 back into progress 80.
        assertEquals(80, open().get().manualFilterSeekBar.getProgress());
    }

    @Test
    public void backOnTheScreenTheSeekBarAdjustsTheManualFilterThePagerShows() {
        ActivityController<AdjustImageActivity> controller = open();
        AdjustImageActivity activity = controller.get();
        activity.manualAdjustButton.performClick();
        activity.manualFilterViewPager.setCurrentItem(2);
        // Pausing and resuming must not change which manual filter the seek bar drives.
        controller.pause().resume();

        activity.manualFilterSeekBar.setProgress(80);
        activity.onStopTrackingTouch(activity.manualFilterSeekBar);
        ManualFilterAdapter filters = ReflectionHelpers.getField(activity, "manualFilterAdapter");
        // The filter on page 2 takes the change, allowed to be off by 1 from 80 because its
        // position is compared with a tolerance of 1.
        assertEquals(80, filters.getFilter(2).getSeekBarPosition(), 1);
        // Exposure on page 0 stays at the position a new ExposureManualFilter has.
        assertEquals(new ExposureManualFilter().getSeekBarPosition(), filters.getFilter(0).getSeekBarPosition());
    }

    @Test
    public void originalIsHandedOnAsIsRotateTurnsTheFileAndRetakeDeletesIt() {
        AdjustImageActivity activity = open().get();

        // Rotate rewrites the photo file itself.
        activity.rotateImageButton.performClick();
        Bitmap turned = BitmapFactory.decodeFile(photo.getPath());
        // turned 90 degrees anticlockwise: the red top is now on the left
        assertTrue(Color.red(turned.getPixel(100, 320)) > 200 && Color.blue(turned.getPixel(100, 320)) < 60);
        // Sampled at mid-height, red near x=100 on the left and blue near x=540 on the right mean
        // the red top half moved to the left, which is a quarter turn anticlockwise; the loose
        // thresholds allow for JPEG error.
        assertTrue(Color.blue(turned.getPixel(540, 320)) > 200 && Color.red(turned.getPixel(540, 320)) < 60);

        activity.acceptButton.performClick();
        // With no filter chosen, the photo's own Uri is handed on unchanged.
        assertEquals(Uri.fromFile(photo), started(activity).getData());

        activity.retakeButton.performClick();
        // Retake deletes the photo and finishes the screen.
        assertFalse(photo.exists());
        assertTrue(activity.isFinishing());
    }
}
