package com.rennonia.horeca.ddjhorecaandroid;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorvelix.crashreporter.CrashReporter;

/**
 * Starts crash reporting for the whole app; reports go to the default folder.
 */
public class HorecaApplication extends Application {

    private static RequestQueue requestQueue;

    /**
     * The one request queue of the app, made on first use, so every screen's requests share its
     * dispatcher threads instead of each send starting new ones.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.initialize(this);
    }
}
