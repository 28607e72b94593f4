/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer (old Play services API): the real one
 * throws when Play services are missing. The stand-ins are always present, so there is nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
