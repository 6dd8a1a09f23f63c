// Stand-in for MapsInitializer of the Google Maps Android API; there is nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * Returns 0, the success code.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
