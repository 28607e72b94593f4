/*
 * Static helpers for the camera screen: opening camera 0, choosing the display rotation for its
 * preview, and picking picture and preview sizes from the lists the camera reports. Nothing is
 * kept between calls; each method works only from its arguments.
 */
package com.rentevel.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera set-up for the check-in camera, which uses camera 0.
 */
public final class CameraUtil {

    private CameraUtil() {
    }

    public static Camera getCameraInstance() {
        // Camera.open throws a RuntimeException when the camera is in use or can't be opened, so
        // callers must handle that.
        return Camera.open(0);
    }

    /**
     * The clockwise angle that shows the camera image upright in the activity's current
     * rotation. A front camera's image is mirrored, so its angle is taken the other way round.
     */
    public static int getCameraDisplayOrientation(Activity activity, Camera.CameraInfo info) {
        int degrees = 0;
        // ROTATION_0 matches no case and leaves degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera mounted at 270 with the screen at 90 gives (270 + 90) % 360
            // = 0, then (360 - 0) % 360 = 0; with the screen at 0 it gives 360 - 270 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Adding 360 keeps the value non-negative before the modulo: a back camera at 90 with the
        // screen at 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The smallest picture whose short side still reaches the target, so a centre crop of
     * target x target needs no upscaling. If none reaches it, the largest.
     */
    public static Camera.Size determineBestSize(List<Camera.Size> sizes, int target) {
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            int shortSide = Math.min(size.width, size.height);
            // Example: for 1920x1080, 1280x720 and 640x480 with target 640, the short sides are
            // 1080, 720 and 480, so 1280x720 wins. When short sides are equal, the earlier size
            // stays.
            if (shortSide >= target && (best == null || shortSide < Math.min(best.width, best.height))) {
                best = size;
            }
            // Largest is measured by area and is the fallback when every short side is below the
            // target; an empty list gives null.
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        return best != null ? best : largest;
    }

    /**
     * The preview whose short side is closest to the display width: the preview is shown in
     * portrait, so its short side spans the screen.
     */
    public static Camera.Size determineBestPreviewSize(List<Camera.Size> sizes, int displayWidth) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int distance = Math.abs(Math.min(size.width, size.height) - displayWidth);
            // Strict less-than keeps the first of equally close sizes. For displayWidth 720,
            // 1280x720 (distance 0) beats 1920x1080 (distance 360). An empty list returns null.
            if (best == null || distance < Math.abs(Math.min(best.width, best.height) - displayWidth)) {
                best = size;
            }
        }
        return best;
    }
}
