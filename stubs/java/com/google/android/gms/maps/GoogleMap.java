// Stand-in for GoogleMap of the Google Maps Android API; it keeps its state and has its MapView
// show it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<>();
    CameraPosition camera;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.showMap();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.showMap();
    }
}
