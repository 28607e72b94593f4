/*
 * Picasso transformation that blurs a bitmap in three stages. transform shrinks the source by
 * SCALE, then runs boxBlur twice over the small pixel array: rows first, then columns, passing the
 * data back and forth between two arrays. Finally it stretches the result back to the source's
 * size. Every intermediate bitmap and the source are recycled, so only the returned bitmap stays
 * alive.
 */
package com.rentevel.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs an image for a background: it is scaled down by SCALE, box-blurred across and down, and
 * scaled back up, which softens it further.
 */
public class BlurTransformation implements Transformation {

    private static final int SCALE = 4;
    private static final int RADIUS = 4;

    @Override
    public Bitmap transform(Bitmap source) {
        // Integer division with a floor of 1: e.g. 1000x600 becomes 250x150 and a 3x2 source
        // becomes 1x1, so the arrays below are never empty.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);

        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        // Horizontal pass: each row is a line, width apart in the array, and pixels within it are
        // 1 apart; the result lands in blurred.
        boxBlur(pixels, blurred, width, height, 1, width);
        // Vertical pass: the roles swap, so each column is a line of height pixels spaced width
        // apart, and the output overwrites pixels, which is no longer needed.
        boxBlur(blurred, pixels, height, width, width, 1);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap may hand back the source itself, which must not be recycled here
        // because the later getWidth calls and the final recycle still use it.
        if (small != source) {
            small.recycle();
        }
        Bitmap scaled = Bitmap.createScaledBitmap(result, source.getWidth(), source.getHeight(), true);
        if (scaled != result) {
            result.recycle();
        }
        // Picasso expects the input recycled when a different bitmap is returned; scaled comes
        // from result, so it is never source.
        source.recycle();
        return scaled;
    }

    /**
     * Averages each pixel with the RADIUS pixels either side along one direction. Lines are
     * lineStep apart in the array, pixels within a line step apart; the mean is kept per channel.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends, so edge pixels average fewer values: with
                // RADIUS 4, i = 0 uses k from 0 to 4 (count 5), while an inner pixel uses 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int pixel = in[start + k * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                // Sums stay small (at most 9 x 255 per channel), so nothing overflows; each
                // channel is divided on its own and repacked as ARGB.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public String key() {
        // Picasso caches transformed images by this key, so it must change if SCALE or RADIUS ever
        // change the output.
        return "blur";
    }
}
