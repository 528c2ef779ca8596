// Stand-in for Google Maps (a renderer and a Google service, not rebuilt here): the map's control settings.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
