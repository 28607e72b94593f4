/*
 * Builds the Gravatar avatar URL for an email: the hash is computed on each call and formatted
 * into GRAVATAR_URL, and nothing is cached.
 */
package com.rentevel.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Gravatar image URLs. Gravatar names an image by the MD5 hex of the trimmed, lower-cased email.
 */
public final class GravatarUtil {

    /**
     * s=640 asks Gravatar for a 640-pixel square image.
     */
    private static final String GRAVATAR_URL = "https://www.gravatar.com/avatar/%s?s=640";

    private GravatarUtil() {
    }

    public static String getGravatar(String email) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Trimming and lower-casing come first, so surrounding spaces and letter case don't
            // change the URL. Locale.US avoids locale-specific lower-casing such as the Turkish
            // dotless i. A null email throws NullPointerException.
            byte[] digest = md5.digest(email.trim().toLowerCase(Locale.US).getBytes("UTF-8"));
            StringBuilder hash = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff stops negative bytes from printing sign-extended; the 16 digest bytes
                // become 32 lowercase hex digits.
                hash.append(String.format("%02x", b & 0xff));
            }
            return String.format(GRAVATAR_URL, hash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform has MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
