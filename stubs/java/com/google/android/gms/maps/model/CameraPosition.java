// Stand-in for CameraPosition of the Google Maps Android API.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;

    private CameraPosition(LatLng target) {
        this.target = target;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /**
         * Zoom and bearing are dropped here; Google's builder keeps both in the built
         * CameraPosition.
         */
        public Builder zoom(float zoom) {
            return this;
        }

        public Builder bearing(float bearing) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target);
        }
    }
}
