package com.rentevel.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.rentevel.activity.BaseActivity;
import com.rentevel.util.FileUtil;

/**
 * Takes an avatar photo with the device's camera app and returns RESULT_OK with the photo's file
 * Uri as data; anything else returns RESULT_CANCELED.
 */
public class AvatarCameraActivity extends BaseActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final String STATE_PHOTO_URI = "photo_uri";

    /**
     * Where the camera app writes the photo. Kept across a restart, because the camera app may
     * outlive this process.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
            return;
        }
        photoUri = Uri.fromFile(FileUtil.getOutputMediaFile(this));
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        if (captureIntent.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().setData(photoUri));
        }
        finish();
    }
}
