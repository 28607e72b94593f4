/*
 * Pins down CheckIn equality for a check-in that has no id yet. Such a check-in equals no other
 * CheckIn, posted or unsent, but list lookups still find that same instance.
 */
package com.rentevel.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @Test
    public void aCheckInWithoutAnIdYetMatchesNoOtherCheckIn() {
        CheckIn posted = new CheckIn();
        posted.setCheckInId("7");
        CheckIn unsent = new CheckIn();

        assertFalse(unsent.equals(posted));
        assertFalse(unsent.equals(new CheckIn()));
        // ArrayList.indexOf calls unsent.equals on each element; the posted check-in with id "7"
        // does not match, so the result is -1.
        assertEquals(-1, Arrays.asList(posted).indexOf(unsent));
        // Index 1 is found, so unsent.equals(unsent) must be true even though it is false against
        // another unsent CheckIn.
        assertEquals(1, Arrays.asList(posted, unsent).indexOf(unsent));
    }
}
