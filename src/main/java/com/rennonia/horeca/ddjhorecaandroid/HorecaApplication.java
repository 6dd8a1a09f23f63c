package com.rennonia.horeca.ddjhorecaandroid;

import android.app.Application;

import com.lorvelix.crashreporter.CrashReporter;

/**
 * Starts crash reporting for the whole app; reports go to the default folder.
 */
public class HorecaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.initialize(this);
    }
}
