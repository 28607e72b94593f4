/*
 * Uses separate UserManager instances on one application context. The only state they share is
 * what is persisted through PrefUtil, so a user set through one and read through another shows
 * that it survives. setUser(null) signs out, after which a fresh manager and PrefUtil both report
 * no user.
 */
package com.rentevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rentevel.api.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user outlives the manager (an app restart) and sign-out clears it. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signedInUserIsKeptAcrossRestartsUntilSignOut() {
        User user = new User();
        user.setUserId("3");
        user.setUsername("ada");
        new UserManager(context).setUser(user);

        UserManager restarted = new UserManager(context);
        assertTrue(restarted.isLoggedIn());
        assertEquals("ada", restarted.getUser().getUsername());
        // Compared with User.equals, so the persisted copy must match the stored fields.
        assertEquals(user, PrefUtil.getUser(context));

        restarted.setUser(null);
        assertFalse(new UserManager(context).isLoggedIn());
        assertNull(PrefUtil.getUser(context));
    }
}
