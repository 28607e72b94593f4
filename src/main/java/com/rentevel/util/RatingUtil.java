/*
 * Maps a rating to one of six grade indexes, and from there to string and drawable resources.
 * grade is the single place that rounds and clamps, and all three resource tables are indexed by
 * its result.
 */
package com.rentevel.util;

import com.rentevel.R;

/**
 * Ratings run from 0 to 1. A check-in's grade is A 1.0, B 0.75, C 0.5, D 0.25 or F 0.0, and -1
 * (any negative value) means no rating. Averages in between show as the nearest grade, with a
 * value halfway between two grades going to the higher one.
 */
public final class RatingUtil {

    /**
     * Index of the no-rating entry, the sixth in each table; every table must keep the order A, B,
     * C, D, F, none.
     */
    private static final int NONE = 5;

    // Indexed by grade: A, B, C, D, F, none.
    private static final int[] DISPLAY_RESOURCES = {R.string.rating_a_label, R.string.rating_b_label,
            R.string.rating_c_label, R.string.rating_d_label, R.string.rating_f_label, R.string.rating_none_label};
    private static final int[] DISPLAY_IMAGE_RESOURCES = {R.drawable.feed_rating_a, R.drawable.feed_rating_b,
            R.drawable.feed_rating_c, R.drawable.feed_rating_d, R.drawable.feed_rating_f, R.drawable.feed_rating_none};
    private static final int[] DESCRIPTION_RESOURCES = {R.string.rating_a_description, R.string.rating_b_description,
            R.string.rating_c_description, R.string.rating_d_description, R.string.rating_f_description,
            R.string.rating_none_description};

    private RatingUtil() {
    }

    private static int grade(double rating) {
        if (rating < 0) {
            return NONE;
        }
        // 1.0 is grade 0 (A), 0.75 grade 1 (B) ... 0.0 grade 4 (F); a half rounds to the lower
        // index, the higher grade.
        int grade = (int) Math.ceil((1.0 - rating) * 4 - 0.5);
        // Clamps values outside 0 to 1: 1.2 gives the ceiling of -1.3, which is -1, raised to 0
        // (A).
        return Math.max(0, Math.min(4, grade));
    }

    /**
     * The rating as text the server and CheckIn.setRating read back as the same number, e.g.
     * "0.75"; null for no rating.
     */
    public static String getRatingString(double rating) {
        // Double.toString gives e.g. "0.75" or "1.0".
        return (rating < 0) ? null : Double.toString(rating);
    }

    /**
     * The short grade label (a string resource) for list rows.
     */
    public static int getRatingDisplayResource(double rating) {
        return DISPLAY_RESOURCES[grade(rating)];
    }

    /**
     * The grade image (a drawable resource) of a check-in, including the image for no rating.
     */
    public static int getRatingDisplayImageResource(double rating) {
        return DISPLAY_IMAGE_RESOURCES[grade(rating)];
    }

    /**
     * The sentence describing the grade (a string resource).
     */
    public static int getRatingDescriptionStringResource(double rating) {
        return DESCRIPTION_RESOURCES[grade(rating)];
    }

    /**
     * The grade image of a drink's average rating, or 0 when the drink has no rating, which hides
     * the image.
     */
    public static int getDrinkRatingDisplayImageResource(double rating) {
        // Checked here as well as in grade, so no rating gives 0 (no resource) instead of the none
        // image.
        return (rating < 0) ? 0 : DISPLAY_IMAGE_RESOURCES[grade(rating)];
    }
}
