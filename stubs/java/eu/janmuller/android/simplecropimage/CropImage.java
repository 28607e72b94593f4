/*
 * Stand-in for simplecropimage's CropImage activity, which can't be had here. With no UI it crops
 * the image at the "image-path" Uri to its centred square, saves that as a JPEG at the
 * "save-image-path" file Uri, and returns RESULT_OK with the saved file's Uri under "image-path".
 * An image that can't be read or saved gives RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finishes within onCreate on every path, never waiting for the user to drag a crop box as the
 * library's activity does; a 400×300 image gives the 300×300 square from x=50.
 */
public class CropImage extends Activity {
    private static final String IMAGE_PATH = "image-path";
    private static final String SAVE_IMAGE_PATH = "save-image-path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri imageUri = getIntent().getParcelableExtra(IMAGE_PATH);
        Uri saveUri = getIntent().getParcelableExtra(SAVE_IMAGE_PATH);
        try {
            Bitmap image;
            InputStream in = getContentResolver().openInputStream(imageUri);
            try {
                image = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (image == null) {
                throw new IOException("not an image: " + imageUri);
            }
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image,
                    (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            OutputStream out = new FileOutputStream(saveUri.getPath());
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, saveUri));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
