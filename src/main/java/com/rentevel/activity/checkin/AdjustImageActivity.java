/*
 * Shows a captured photo through GPUImage on a GL surface. The user either picks a preset filter
 * from one pager or tunes manual filters with a seek bar and a second pager, and a view switcher
 * flips between the two sets. Manual filter values are kept in the default SharedPreferences,
 * loaded in onResume and saved in onPause. On accept with a preset past position 0, an AsyncTask
 * renders that filter off screen into a new file and posts a FilteredImageEvent on the bus, and
 * VenueActivity is started with that file's Uri. Retake deletes the photo and closes the screen;
 * rotate rewrites the file turned 90 degrees counterclockwise.
 */
package com.rentevel.activity.checkin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.adapter.FilterAdapter;
import com.rentevel.adapter.ManualFilterAdapter;
import com.rentevel.bus.FilteredImageEvent;
import com.rentevel.ui.filters.ManualFilter;
import com.rentevel.ui.filters.PresetFilter;
import com.rentevel.util.FileUtil;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import timber.log.Timber;

/**
 * Acts as the listener for preset selection, for the manual seek bar and for page changes in the
 * manual pager.
 */
public class AdjustImageActivity extends BaseActivity implements FilterAdapter.OnFilterSelectedListener,
    SeekBar.OnSeekBarChangeListener, ViewPager.OnPageChangeListener {

  @InjectView(R.id.retake_button) Button retakeButton;
  @InjectView(R.id.accept_button) Button acceptButton;
  @InjectView(R.id.manual_adjust_button) ImageButton manualAdjustButton;
  @InjectView(R.id.rotate_image_button) ImageButton rotateImageButton;

  @InjectView(R.id.filters_view_switcher) ViewSwitcher filterViewSwitcher;
  @InjectView(R.id.filters) ViewPager filterViewPager;
  @InjectView(R.id.manual_filters) ViewPager manualFilterViewPager;
  @InjectView(R.id.adjust_seek_bar) SeekBar manualFilterSeekBar;

  /**
   * Set through the inject adapter; this class only uses it in ApplyFilterTask.onPostExecute.
   */
  @Inject public Bus bus;

  /**
   * Taken from the intent data; its path is opened as a plain file, so it must be a file Uri.
   */
  private Uri imageUri;
  private GLSurfaceView glSurfaceView;
  private GPUImage gpuImage;
  private FilterAdapter filterAdapter;
  private ManualFilterAdapter manualFilterAdapter;
  /**
   * The manual filter that the seek bar currently edits; it stays null until onResume runs.
   */
  private ManualFilter manualFilter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.adjust_image);
    // Must come after setContentView, because the views are looked up in that layout.
    ButterKnife.inject(this);
    glSurfaceView = (GLSurfaceView) findViewById(R.id.surface_view);

    imageUri = getIntent().getData();
    gpuImage = new GPUImage(this);
    gpuImage.setGLSurfaceView(glSurfaceView);
    // The surface view is attached before the image is set, so the preview has somewhere to draw.
    gpuImage.setImage(imageUri);

    filterAdapter = new FilterAdapter(this);
    filterViewPager.setAdapter(filterAdapter);
    filterAdapter.setOnFilterSelectedListener(this);

    manualFilterViewPager.setOnPageChangeListener(this);
    manualFilterAdapter = new ManualFilterAdapter(this);
    manualFilterViewPager.setAdapter(manualFilterAdapter);
    manualFilterSeekBar.setOnSeekBarChangeListener(this);
    // The pager listener and the range are set here, so setProgress in onResume and onPageSelected
    // uses the filter's full scale.
    manualFilterSeekBar.setMax(ManualFilter.SEEKBAR_MAX);
  }

  /**
   * Takes the manual filter the pager shows (0 on a new screen) and loads the saved values before
   * the seek bar reads its position, so the bar shows the stored value and not the default.
   */
  @Override protected void onResume() {
    super.onResume();
    manualFilter = manualFilterAdapter.getFilter(manualFilterViewPager.getCurrentItem());
    loadCustomFilterValues();
    manualFilterSeekBar.setProgress(manualFilter.getSeekBarPosition());
  }

  @Override protected void onPause() {
    // Values are saved before super.onPause, while the adapter's filters still hold what the user
    // set.
    saveCustomFilterValues();
    super.onPause();
  }

  private void saveCustomFilterValues() {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AdjustImageActivity.this);
    SharedPreferences.Editor editor = sp.edit();
    List<ManualFilter> filters = manualFilterAdapter.getFilters();
    for (ManualFilter filter : filters) {
      // The key is the text of the name resource, so a different translation stores and reads a
      // different entry.
      editor.putFloat(getString(filter.getNameResourceId()), filter.getValue());
    }
    editor.commit();  // big risk of blocking here :/
  }

  private void loadCustomFilterValues() {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AdjustImageActivity.this);
    List<ManualFilter> filters = manualFilterAdapter.getFilters();
    for (ManualFilter filter : filters) {
      // The current value is the default, so a filter with no stored entry keeps its value.
      float value = sp.getFloat(getString(filter.getNameResourceId()), filter.getValue());
      filter.setValue(value);
    }
  }

  @OnClick(R.id.retake_button) public void retake() {
    File file = new File(imageUri.getPath());
    // The screen closes whether or not the delete succeeded.
    file.delete();
    finish();
  }

  @OnClick(R.id.accept_button) public void accept() {
    Uri filteredImageUri = imageUri;
    // Position 0 passes the original Uri on with no rendering; any later position, for example 2,
    // renders that preset into a new "_filtered" file.
    if (filterAdapter.getSelectedPosition() > 0) {
      // save filtered image to new file
      File imageFile = FileUtil.getOutputMediaFile(this, "_filtered");
      filteredImageUri = Uri.fromFile(imageFile);  // File to Uri
      ApplyFilterTask applyFilterTask = new ApplyFilterTask(this, filterAdapter.getSelectedFilter()
          .getGpuImageFilterGroup(), filteredImageUri);
      applyFilterTask.execute();
    }
    // The activity starts at once; the end of rendering is announced later by the bus event in
    // onPostExecute.
    Intent intent = new Intent(this, VenueActivity.class);
    intent.setData(filteredImageUri);
    startActivity(intent);
  }

  @OnClick(R.id.manual_adjust_button) public void manualAdjustToggle() {
    // After flipping, the displayed child picks the filter: 0 reapplies the selected preset and
    // any other child applies the whole manual group, so the preview matches the visible controls.
    filterViewSwitcher.showNext();
    int child = filterViewSwitcher.getDisplayedChild();
    if (child == 0) {
      gpuImage.setFilter(filterAdapter.getSelectedFilter().getGpuImageFilterGroup());
    } else {
      gpuImage.setFilter(manualFilterAdapter.getGpuImageFilterGroup());
    }
  }

  @OnClick(R.id.rotate_image_button) public void rotateImage() {
    try {
      // The whole image is decoded into memory at full size.
      Bitmap srcBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
      Matrix matrix = new Matrix();
      // On Android a negative angle turns the image counterclockwise.
      matrix.postRotate(-90);
      Bitmap newResult =
          Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix,
              true);
      // The file is rewritten only when createBitmap returned a new bitmap; the source is recycled
      // first because it is no longer needed.
      if (newResult != srcBitmap) {
        srcBitmap.recycle();
        FileOutputStream fileOutputStream = new FileOutputStream(imageUri.getPath());
        // The rotated JPEG at quality 100 overwrites the original file, and the preview is then
        // reloaded from it.
        newResult.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.close();
        newResult.recycle();
        gpuImage.setImage(imageUri);
      }
    } catch (FileNotFoundException e) {
      Timber.e(e, "output file not found");
    } catch (IOException e) {
      Timber.e(e, "error saving to file");
    }
  }

  @Override public void onFilterSelected(PresetFilter filter) {
    // This only changes the preview; accept reads the selection back from the adapter.
    gpuImage.setFilter(filter.getGpuImageFilterGroup());
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // don't do anything here, wait until user stops to update view
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    // Only when the user releases the bar is the position turned into a filter value, and the
    // whole manual group is then reapplied.
    manualFilter.setValueFromSeekBarPosition(seekBar.getProgress());
    gpuImage.setFilter(manualFilterAdapter.getGpuImageFilterGroup());
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // don't update anything here, wait for separate call to onPageSelected method
  }

  @Override public void onPageSelected(int position) {
    manualFilter = manualFilterAdapter.getFilter(position);
    // Switching pages changes which filter the bar edits; the setProgress call leaves the value
    // alone, because onProgressChanged does nothing.
    manualFilterSeekBar.setProgress(manualFilter.getSeekBarPosition());
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * As a non-static inner class it reads the activity's imageUri and bus directly.
   */
  private class ApplyFilterTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private Uri filteredImageUri;
    private GPUImageFilter filter;

    private ApplyFilterTask(Context context, GPUImageFilter filter, Uri filteredImageUri) {
      this.context = context;
      this.filter = filter;
      this.filteredImageUri = filteredImageUri;
    }

    @Override protected Void doInBackground(Void... params) {
      // Decodes the original file at imageUri, not the file that will hold the result.
      Bitmap originalBitmap = BitmapFactory.decodeFile(imageUri.getPath());
      GPUImageRenderer renderer = new GPUImageRenderer(filter);
      renderer.setImageBitmap(originalBitmap, false);
      // The off-screen buffer takes the original's size, so the output keeps the same dimensions.
      PixelBuffer buffer = new PixelBuffer(originalBitmap.getWidth(), originalBitmap.getHeight());
      buffer.setRenderer(renderer);
      renderer.setFilter(filter);
      Bitmap filteredBitmap = buffer.getBitmap();
      // The original is recycled only when the buffer returned a different bitmap object.
      if (filteredBitmap != originalBitmap) {
        originalBitmap.recycle();
      }
      // The GL image and the buffer are released before the file is written.
      renderer.deleteImage();
      buffer.destroy();

      File imageFile = new File(filteredImageUri.getPath());
      try {
        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
        // Write errors are only logged, and the event in onPostExecute is posted anyway.
        filteredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.flush();
        fileOutputStream.close();
      } catch (FileNotFoundException e) {
        Timber.e(e, "output file not found");
      } catch (IOException e) {
        Timber.e(e, "error saving to file");
      }
      return null;
    }

    @Override protected void onPostExecute(Void aVoid) {
      // Runs on the main thread once doInBackground has returned.
      bus.post(new FilteredImageEvent(filteredImageUri));
    }
  }
}
