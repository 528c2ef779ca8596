// Stand-in for Google Maps (a renderer and a Google service, not rebuilt here): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void showInfoWindow() {
    }

    public LatLng getPosition() {
        return position;
    }
}
