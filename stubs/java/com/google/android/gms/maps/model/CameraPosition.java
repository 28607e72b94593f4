/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition (old Play services API): where the
 * camera points and its zoom level.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
