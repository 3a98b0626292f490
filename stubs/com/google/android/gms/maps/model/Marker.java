// Stand-in for Google Play services' Marker (not served by any registry): a marker placed on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    /**
     * The icon is dropped because only the position and title are copied, and the real Marker
     * comes from GoogleMap.addMarker rather than from this constructor.
     */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
