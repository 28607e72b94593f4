/*
 * Checks RatingUtil's mappings for the five grades, from 1.0 down to 0.0 in steps of 0.25. For
 * each grade it checks the string form, which must round-trip through CheckIn, and the image,
 * label and description resources. It then checks -1, which stands for no rating, and how values
 * between grades round to the nearest grade.
 */
package com.rentevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.rentevel.R;
import com.rentevel.api.model.CheckIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingUtilTest {

    @Test
    public void gradesRoundTripAndMapToTheirImagesLabelsAndDescriptions() {
        // Parallel arrays: grades[i] goes with images[i], labels[i] and descriptions[i], so all
        // four must keep the same order.
        double[] grades = {1.0, 0.75, 0.5, 0.25, 0.0};
        int[] images = {R.drawable.feed_rating_a, R.drawable.feed_rating_b, R.drawable.feed_rating_c,
                R.drawable.feed_rating_d, R.drawable.feed_rating_f};
        int[] labels = {R.string.rating_a_label, R.string.rating_b_label, R.string.rating_c_label,
                R.string.rating_d_label, R.string.rating_f_label};
        int[] descriptions = {R.string.rating_a_description, R.string.rating_b_description,
                R.string.rating_c_description, R.string.rating_d_description, R.string.rating_f_description};
        for (int i = 0; i < grades.length; i++) {
            // The check-in screens store the string and read the number back.
            CheckIn checkIn = new CheckIn();
            checkIn.setRating(RatingUtil.getRatingString(grades[i]));
            // A delta of 0 requires the string form to give back exactly the same double.
            assertEquals(grades[i], checkIn.getRating(), 0);
            // CheckInDetailActivity checks a grade button by comparing the image id.
            assertEquals(images[i], RatingUtil.getRatingDisplayImageResource(checkIn.getRating()));
            // A grade's drink image and its rating image are the same drawable.
            assertEquals(images[i], RatingUtil.getDrinkRatingDisplayImageResource(grades[i]));
            assertEquals(labels[i], RatingUtil.getRatingDisplayResource(grades[i]));
            assertEquals(descriptions[i], RatingUtil.getRatingDescriptionStringResource(grades[i]));
        }

        // No rating: no string (posted without the rating field), "none" image, hidden drink image.
        assertNull(RatingUtil.getRatingString(-1));
        CheckIn unrated = new CheckIn();
        unrated.setRating(RatingUtil.getRatingString(-1));
        assertFalse(unrated.hasRating());
        assertEquals(R.drawable.feed_rating_none, RatingUtil.getRatingDisplayImageResource(-1));
        assertEquals(R.string.rating_none_label, RatingUtil.getRatingDisplayResource(-1));
        // 0 is no resource id, so the drink image is hidden.
        assertEquals(0, RatingUtil.getDrinkRatingDisplayImageResource(-1));

        // Averages show as the nearest grade; halfway goes up.
        assertEquals(R.string.rating_b_label, RatingUtil.getRatingDisplayResource(0.8));
        assertEquals(R.string.rating_a_label, RatingUtil.getRatingDisplayResource(0.875));
        assertEquals(R.string.rating_f_label, RatingUtil.getRatingDisplayResource(0.1));
        assertEquals(R.drawable.feed_rating_c, RatingUtil.getDrinkRatingDisplayImageResource(0.6));
    }
}
