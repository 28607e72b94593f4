// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng (not served from
// Maven Central): an immutable latitude/longitude pair, as api/model/Venue.getLatLng() builds it.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Latitude is clamped to -90..90, longitude wrapped into -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = (-180.0 <= longitude && longitude < 180.0)
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
}
