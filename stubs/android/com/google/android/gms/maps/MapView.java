// Stand-in for Google Maps (a renderer and a Google service, not rebuilt here): a plain view that shows each marker as
// a red dot around the camera's target (tagged with its LatLng), reports a tap as the LatLng under
// it, and with my-location on shows a button that calls the my-location listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final int DOT = 24;
    private final GoogleMap map = new GoogleMap(this);
    private final FrameLayout markerLayer;
    private final Button myLocationButton;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xD0));
        markerLayer = new FrameLayout(context);
        addView(markerLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        myLocationButton = new Button(context);
        myLocationButton.setText("My location");
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.myLocationButtonClickListener != null) {
                    map.myLocationButtonClickListener.onMyLocationButtonClick();
                }
            }
        });
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * The lifecycle calls do nothing here, while the real MapView needs them passed on to load and
     * run the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Pixels per degree at the camera's zoom (256 pixels span the world at zoom 0). */
    private double scale() {
        // Latitude is scaled linearly in the same way as longitude, unlike the real map's Mercator
        // projection. As a result, points far north or south of the target are drawn away from
        // where Google Maps would place them.
        return 256 * Math.pow(2, map.camera.zoom) / 360;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every finger lift is reported as a map click, and all touches are consumed. There is no
        // panning or zooming, which the real map would do for drags and pinches.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && map.mapClickListener != null) {
            LatLng target = map.camera.target;
            map.mapClickListener.onMapClick(new LatLng(target.latitude - (event.getY() - getHeight() / 2f) / scale(),
                    target.longitude + (event.getX() - getWidth() / 2f) / scale()));
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    void refresh() {
        myLocationButton.setVisibility(map.myLocationEnabled ? VISIBLE : GONE);
        markerLayer.removeAllViews();
        LatLng target = map.camera.target;
        for (Marker marker : map.markers) {
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.RED);
            dot.setTag(marker.getPosition());
            dot.setTranslationX((float) (getWidth() / 2f + (marker.getPosition().longitude - target.longitude) * scale() - DOT / 2f));
            dot.setTranslationY((float) (getHeight() / 2f - (marker.getPosition().latitude - target.latitude) * scale() - DOT / 2f));
            markerLayer.addView(dot, new LayoutParams(DOT, DOT));
        }
    }
}
