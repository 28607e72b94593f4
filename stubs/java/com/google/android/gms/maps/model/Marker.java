/*
 * Stand-in for com.google.android.gms.maps.model.Marker (old Play services API): a marker added to a
 * GoogleMap, keeping its options. Equality is identity, as the app keys a HashMap by marker.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * No info window is drawn, so there is none to hide.
     */
    public void hideInfoWindow() {
    }
}
