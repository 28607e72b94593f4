/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (old Play services API): names
 * the image of a marker. Nothing is drawn, so it only keeps the drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
