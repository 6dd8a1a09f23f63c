// Stand-in for OnMapReadyCallback of the Google Maps Android API.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
