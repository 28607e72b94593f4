/*
 * Full-screen camera screen that turns either a shot from the camera or an image picked from the
 * gallery into a square 640x640 JPEG and opens AdjustImageActivity with it. onResume opens and
 * configures the camera, and onPause releases it. The preview starts only once the camera and the
 * surface holder both exist, because onResume and surfaceCreated each call startCameraPreview and
 * whichever runs later succeeds. Captured bytes arrive in onPictureTaken. Picked images first go
 * through CropImage and come back in onActivityResult. Both paths end in
 * SaveCenterCroppedPhotoTask, which crops and writes the file off the UI thread. The flash and
 * grid on/off states live as Boolean tags on their buttons, and the grid state is also saved
 * through PrefUtil.
 */
package com.rentevel.activity.checkin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.ui.widget.MaskFrameLayout;
import com.rentevel.util.CameraUtil;
import com.rentevel.util.FileUtil;
import com.rentevel.util.PrefUtil;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

	/**
	 * These request codes tell onActivityResult whether a result came from the gallery pick or
	 * from the crop step that follows it.
	 */
	private static final int REQUEST_PICK_IMAGE = 1000;
	private static final int REQUEST_CROP_IMAGE = 1001;

	private SurfaceView cameraSurfaceView;
	@InjectView(R.id.cancel_button) public Button cancelButton;
	@InjectView(R.id.skip_button) public Button skipButton;
	@InjectView(R.id.camera_roll_button) public ImageButton cameraRollButton;
	@InjectView(R.id.camera_button) public Button cameraButton;
	@InjectView(R.id.timer_button) public ImageButton timerButton;
	@InjectView(R.id.flash_button) public ImageButton flashButton;
	@InjectView(R.id.grid_button) public ImageButton gridButton;
	@InjectView(R.id.camera_preview) public MaskFrameLayout cameraPreviewFrameLayout;

	private SurfaceHolder surfaceHolder;
	private Camera camera;
	/**
	 * Non-null only while a countdown is running, so timer() uses it to decide between starting
	 * and cancelling.
	 */
	private CountDownTimer timer;

	/**
	 * Set in setupCamera. The task applies it as rotation to camera bytes only, never to gallery
	 * images.
	 */
	private int orientation;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.camera);
		ButterKnife.inject(this);

		// hide flash button if not supported
		boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		if (!hasFlash && flashButton != null) {
			flashButton.setVisibility(View.GONE);
		}

		// Same id as the injected field. The SurfaceView created next is added as its child, so
		// setupCamera can size the two together.
		cameraPreviewFrameLayout = (MaskFrameLayout) findViewById(R.id.camera_preview);

		cameraSurfaceView = new SurfaceView(this);
		cameraPreviewFrameLayout.addView(cameraSurfaceView);

		// set grid overlay if enabled
		boolean cameraGrid = PrefUtil.getCameraGrid(this);
		// The grid is toggled once to match the saved preference. The tag becomes true, so the
		// next toggleGrid press reads on and switches it off.
		if (cameraGrid) {
			cameraPreviewFrameLayout.toggleGrid();
			gridButton.setImageResource(R.drawable.grid_button_selected);
			gridButton.setTag(true);
		}

		// Registering the callback is what makes surfaceCreated hand over the holder that
		// startCameraPreview needs.
		cameraSurfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		camera = CameraUtil.getCameraInstance();
		setupCamera();
		startCameraPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();

		releaseCamera();
	}

	private void setupCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Orientation is always taken from camera id 0.
		Camera.getCameraInfo(0, info);
		orientation = CameraUtil.getCameraDisplayOrientation(this, info);
		camera.setDisplayOrientation(orientation);

		// get display dimensions
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int displayWidth = size.x;

		Camera.Parameters parameters = camera.getParameters();
		// The picture size is chosen with a target of 640, the same edge the task crops to.
		Camera.Size pictureSize = CameraUtil.determineBestSize(parameters.getSupportedPictureSizes(), 640);
		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
		Camera.Size previewSize = CameraUtil.determineBestPreviewSize(supportedPreviewSizes, displayWidth);

		// max out width to display width
		int width = displayWidth;
		// Height follows the preview's width-to-height ratio applied to the display width. For
		// example, a 1280x720 preview on a 720-wide display gives (1280/720)*720 = 1280.
		int height = (int)(((float)previewSize.width/previewSize.height) * width);

		// resize surface view and camera preview mask frame layout to comply with preview size aspect ratio
		cameraSurfaceView.getLayoutParams().height = height;
		cameraSurfaceView.getLayoutParams().width = width;
		cameraPreviewFrameLayout.getLayoutParams().height = height;
		cameraPreviewFrameLayout.getLayoutParams().width = width;

		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		parameters.setPreviewSize(previewSize.width, previewSize.height);

		// The tag is null until flash is toggled for the first time, and null counts as off.
		// Because the camera is reopened on every resume, this line carries the flash choice
		// across pauses.
		Boolean on = (Boolean)flashButton.getTag();
		if (on != null && on) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}

		camera.setParameters(parameters);
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview is stopped before release. The field is then nulled so handlers that
			// check camera treat the screen as paused.
			stopCameraPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Runs from both onResume and surfaceCreated. If camera is null the call does nothing, and a
	 * later call retries.
	 */
	private synchronized void startCameraPreview() {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			}
		} catch (IOException e) {
			Timber.e(e, "Can't start camera preview due to IOException");
		}
	}

	private synchronized void stopCameraPreview() {
		try {
			// Any exception is only logged, so releaseCamera still reaches release().
			camera.stopPreview();
		} catch (Exception e) {
			Timber.e(e, "Exception during stopping camera preview");
		}
	}


	@OnClick(R.id.camera_button) public void takePicture() {
		// Only the JPEG callback is supplied; the shutter and raw callbacks are null. The encoded
		// bytes come back through onPictureTaken.
		camera.takePicture(null, null, this);
	}

	@OnClick(R.id.cancel_button) public void cancel() {
		finish();
	}

	@OnClick(R.id.skip_button) public void skip() {
		// VenueActivity starts on top of this screen, and this screen is not finished.
		Intent intent = new Intent(this, VenueActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.camera_roll_button) public void pickExistingImage() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
	}

	@OnClick(R.id.grid_button) public void toggleGrid(ImageButton button) {
		cameraPreviewFrameLayout.toggleGrid();
		// A missing tag counts as off. The tag and the preference are given the flipped value, and
		// the icon shows the new state. Example: on=false stores true and sets
		// grid_button_selected.
		Boolean on = (Boolean)button.getTag();
		if (on == null) {
			on = false;
		}
		button.setTag(!on);
		PrefUtil.setCameraGrid(this, !on);
		if (on) {
			button.setImageResource(R.drawable.grid_button);
		} else {
			button.setImageResource(R.drawable.grid_button_selected);
		}
	}

	@OnClick(R.id.flash_button) public void toggleFlash(ImageButton button) {
		// The feature is checked again here, not only when onCreate hides the button.
		boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		if (!hasFlash) {
			// do nothing if device does not support flash
			return;
		}
		Boolean on = (Boolean)button.getTag();
		if (on == null) {
			on = false;
		}
		button.setTag(!on);

		// on holds the state from before the press, so true means flash is now being switched off.
		// Camera parameters change only while a camera is open; otherwise setupCamera picks the
		// state up from the tag on the next resume.
		if (on) {
			button.setImageResource(R.drawable.flash_button);
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}
		} else {
			button.setImageResource(R.drawable.flash_button_selected);
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.setParameters(parameters);
			}
		}
	}

	@OnClick(R.id.timer_button) public void timer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			cameraButton.setText("");
			setUiEnabledDuringTimer(true);
		} else {
			// Indexes 0 to 2 are used, so the resource array needs at least three entries.
			final String[] countDownTextArray = getResources().getStringArray(R.array.photo_timer_countdown);

			cameraButton.setText(Html.fromHtml(countDownTextArray[0]));

			setUiEnabledDuringTimer(false);

			// Runs 3000 ms with a tick every 100 ms. Entry 0 shows until less than 2500 ms remain,
			// entry 1 from 2500 down to 1500, and entry 2 below 1500. Example: a tick at 1800 ms
			// shows entry 1.
			timer = new CountDownTimer(3000L, 100L) {
				@Override
				public void onTick(long millisUntilFinished) {
					// display remaining timer in big UI button
					if (millisUntilFinished < 2500 && millisUntilFinished >= 1500) {
						cameraButton.setText(Html.fromHtml(countDownTextArray[1]));
					} else if (millisUntilFinished < 1500) {
						cameraButton.setText(Html.fromHtml(countDownTextArray[2]));
					}
				}

				@Override
				public void onFinish() {
					// Cleared before takePicture so the next timer press starts a new countdown
					// instead of cancelling. A paused screen has released its camera and takes no
					// picture.
					timer = null;
					if (camera != null) {
						takePicture();
					}
					cameraButton.setText("");
					setUiEnabledDuringTimer(true);
				}
			}.start();
		}
	}

	/**
	 * timerButton is left out of this list, so it stays usable for cancelling the countdown.
	 */
	private void setUiEnabledDuringTimer(boolean enabled) {
		// disable/enable UI elements that could interfere with timer
		cancelButton.setEnabled(enabled);
		skipButton.setEnabled(enabled);
		flashButton.setEnabled(enabled);
		gridButton.setEnabled(enabled);
		cameraButton.setEnabled(enabled);
		cameraRollButton.setEnabled(enabled);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				// The picked Uri is passed to CropImage as "image-path", along with a new output
				// file as "save-image-path". The crop result is then read back from its own
				// "image-path" extra.
				Uri imageUri = data.getData();
				File outputMediaFile = FileUtil.getOutputMediaFile(this);
				Intent intent = new Intent(this, CropImage.class);
				intent.putExtra("image-path", imageUri);
				intent.putExtra("save-image-path", Uri.fromFile(outputMediaFile));
				startActivityForResult(intent, REQUEST_CROP_IMAGE);
			}
			break;
		case REQUEST_CROP_IMAGE:
			if (resultCode == RESULT_OK) {
				Uri imageUri = data.getParcelableExtra("image-path");
				// A null byte array makes the task load the image from the Uri and skip rotation.
				new SaveCenterCroppedPhotoTask(null, imageUri).execute();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder is kept so startCameraPreview can reuse it after later resumes.
		surfaceHolder = holder;
		startCameraPreview();
	}

	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override public void onPictureTaken(byte[] data, Camera camera) {
		new SaveCenterCroppedPhotoTask(data, null).execute();
	}


	/**
	 * Exactly one of data and pickedImageUri is non-null; which one is set selects both the load
	 * path and whether rotation is applied.
	 */
	private class SaveCenterCroppedPhotoTask extends AsyncTask<Void, Void, Uri> {

		private byte[] data;
		private Uri pickedImageUri;

		public SaveCenterCroppedPhotoTask(byte[] data, Uri pickedImageUri) {
			this.data = data;
			this.pickedImageUri = pickedImageUri;
		}

		private Bitmap loadBitmap() {
			Bitmap oldBitmap = null;
			if (data != null) {
				oldBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} else {
				try {
					// If the stream cannot be opened, the exception is logged and null is
					// returned.
					InputStream imageStream = getContentResolver().openInputStream(pickedImageUri);
					oldBitmap = BitmapFactory.decodeStream(imageStream);
					imageStream.close();
				} catch (FileNotFoundException e) {
					Timber.e(e, "selected image not found");
				} catch (IOException e) {
					Timber.e(e, "error closing input image stream");
				}
			}
			return oldBitmap;
		}

		@Override protected Uri doInBackground(Void... params) {
			Bitmap oldBitmap = loadBitmap();
			int inWidth = oldBitmap.getWidth();
			int inHeight = oldBitmap.getHeight();

			// crop
			int width = 640;
			int height = 640;
			float widthRatio = ((float)width)/inWidth;
			float heightRatio = ((float)height)/inHeight;
			int x = 0;
			int y = 0;
			int matrixWidth = inWidth;
			int matrixHeight = inHeight;
			Matrix matrix = new Matrix();
			// postRotate followed by preScale means the scale is applied first, in source pixels,
			// and the rotation after it.
			matrix.postRotate(data != null ? orientation : 0);

			// we need to crop with enough fidelity to scale up to width and height
			// so if the width fidelity is smaller, then we move the height cropping down
			// and adjust the height cropping
			// or the other way if the widthRatio is larger
			if (widthRatio > heightRatio) {
				matrixHeight = (int)Math.ceil(inHeight * (heightRatio/widthRatio));
				y = (inHeight - matrixHeight) / 2;
				heightRatio = widthRatio;
			} else {
				matrixWidth = (int)Math.ceil(inWidth * (widthRatio/heightRatio));
				x = (inWidth - matrixWidth) / 2;
				widthRatio = heightRatio;
			}

			// scale
			matrix.preScale(widthRatio, heightRatio);

			Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, x, y, matrixWidth, matrixHeight, matrix, true);
			// createBitmap can return its source unchanged, so the old bitmap is recycled only
			// when a new one was made.
			if (newBitmap != oldBitmap) {
				oldBitmap.recycle();
				oldBitmap = newBitmap;
			}

			File outputMediaFile = FileUtil.getOutputMediaFile(CameraActivity.this);

			try {
				FileOutputStream out = new FileOutputStream(outputMediaFile);
				// Written as JPEG at quality 100. The cropped bitmap is recycled after the stream
				// closes.
				oldBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				oldBitmap.recycle();
				return Uri.fromFile(outputMediaFile);
			} catch (FileNotFoundException e) {
				Timber.e(e, "output file not found");
			} catch (IOException e) {
				Timber.e(e, "error saving to file");
			}

			// Reached only when writing failed; onPostExecute then starts nothing.
			return null;
		}

		@Override protected void onPostExecute(Uri uri) {
			// Null when the photo could not be written; the adjust screen has nothing to show then.
			if (uri == null) {
				return;
			}
			Intent intent = new Intent(CameraActivity.this, AdjustImageActivity.class);
			intent.setData(uri);
			startActivity(intent);
		}

	}
}
