/*
 * A single static test that decides whether a new location fix should replace the one kept so far,
 * judged first by age and then by accuracy and provider.
 */
package com.rentevel.util;

import android.location.Location;

/**
 * Compares location fixes.
 */
public final class LocationUtil {

    private static final long TWO_MINUTES = 2 * 60 * 1000;

    private LocationUtil() {
    }

    /**
     * A fix is better than none. A fix more than two minutes newer wins and one more than two
     * minutes older loses, since the user has likely moved. In between, accuracy decides: a more
     * accurate fix wins, a newer one wins unless it is less accurate, and a newer, slightly less
     * accurate one wins when it comes from the same provider.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        // Positive when the new fix is later; a gap of exactly two minutes either way still goes
        // on to the accuracy checks.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        } else if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        // A fix with the same time as the current best doesn't count as newer.
        boolean isNewer = timeDelta > 0;

        // Accuracy is a radius in metres, so smaller is better. The int cast truncates, so e.g.
        // 10.4 against 10.0 gives 0 and counts as equal.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        if (accuracyDelta < 0) {
            return true;
        } else if (isNewer && accuracyDelta == 0) {
            return true;
        }
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = location.getProvider() == null
                ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());
        // Example: a fix 30 s newer with accuracy 50 against 30 (delta 20) from the same provider
        // wins; with delta 250, or from another provider, it loses.
        return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }
}
