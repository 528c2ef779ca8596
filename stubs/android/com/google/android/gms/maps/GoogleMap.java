// Stand-in for Google Maps (a renderer and a Google service, not rebuilt here): keeps the camera, the markers
// and the listeners, and has its MapView show them. Map type, traffic, indoor maps and marker
// dragging have nothing to show here and are taken without effect.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    final List<Marker> markers = new ArrayList<>();
    boolean myLocationEnabled;
    OnMapClickListener mapClickListener;
    OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    /**
     * The camera jumps to the new position and the view is redrawn at once, whereas the real
     * GoogleMap moves the camera in an animation over time.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        view.refresh();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        view.refresh();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.refresh();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    /**
     * The listener is dropped here, so drag callbacks never fire, while the real map calls them
     * when a draggable marker is dragged.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }
}
