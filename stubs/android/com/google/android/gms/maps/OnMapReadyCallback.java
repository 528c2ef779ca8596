// Stand-in for Google Maps (a renderer and a Google service, not rebuilt here): hands the map over.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
