/*
 * Thin wrappers over Toast.makeText, plus showErrorToast, which maps an HTTP status to one of
 * three error messages and shows it at once.
 */
package com.rentevel.util;

import android.content.Context;
import android.widget.Toast;

import com.rentevel.R;

/**
 * Toasts, including the one shown for a failed API call without an error text from the server.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        // Returns the toast unshown; callers must call show().
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    /**
     * Picks the message by HTTP status: -1 (no response arrived) is a network error, 5xx a server
     * error, anything else the general error.
     */
    public static void showErrorToast(Context context, int statusCode) {
        int resId;
        if (statusCode == -1) {
            resId = R.string.error_network;
        } else if (statusCode >= 500) {
            resId = R.string.error_server;
        } else {
            resId = R.string.error_general;
        }
        makeToast(context, resId, Toast.LENGTH_SHORT).show();
    }
}
