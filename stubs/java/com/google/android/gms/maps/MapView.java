// Stand-in for MapView of the Google Maps Android API; it draws no map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows its map as a plain coloured area with, in the centre, the titles of the markers placed at
 * the camera's target.
 */
public class MapView extends TextView {

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE5E3DF);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    // Nothing is restored, resumed, paused or released: the map keeps no tiles or connections.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    void showMap() {
        StringBuilder text = new StringBuilder();
        if (map.camera != null) {
            LatLng target = map.camera.target;
            for (MarkerOptions marker : map.markers) {
                LatLng at = marker.getPosition();
                if (at.latitude == target.latitude && at.longitude == target.longitude) {
                    text.append(text.length() > 0 ? "\n" : "").append(marker.getTitle());
                }
            }
        }
        setText(text);
    }
}
