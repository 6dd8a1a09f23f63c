package com.lorvelix.crashreporter;

import android.content.Context;

import com.lorvelix.crashreporter.custom.CrashReporterNotInitializedException;
import com.lorvelix.crashreporter.handler.CrashReporterExceptionHandler;
import com.lorvelix.crashreporter.utils.CrashUtil;

/**
 * Application's primary class for crash reporting.
 *
 */

public class CrashReporter {

    /**
     * Shared by all static calls. Stays null until one of the initialize methods runs; a later
     * call replaces it.
     */
    private static Context applicationContext;

    private CrashReporter() {
    }


    /**
     * Initialize crash reporter instance with provided application context and default crash report location.
     *
     * @param context Any instance(preferably application Context).
     */
    public static void initialize(Context context) {
        applicationContext = context;
        setUpExceptionHandler(null);
    }

    /**
     * Initialize crash reporter instance with provided application context and crash report location.
     *
     * @param context Any instance(preferably application Context).
     * @param crashReportPath Location to save the crash report.
     */
    public static void initialize(Context context, String crashReportPath) {
        applicationContext = context;
        setUpExceptionHandler(crashReportPath);
    }


    public static Context getContext() {
        if (applicationContext == null) {
            try {
                // The exception is thrown and caught right here, so this method never throws.
                // Before initialize it only prints a stack trace and returns null.
                throw new CrashReporterNotInitializedException("Initialize CrashReporter : call CrashReporter.initialize(context, crashReportPath)");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return applicationContext;

    }

    private static void setUpExceptionHandler(String crashReportPath) {
        // Skips installing when a CrashReporterExceptionHandler is already the default. Otherwise
        // a second initialize would wrap the first handler, and every crash would be saved twice.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporterExceptionHandler)){
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashReporterExceptionHandler(crashReportPath));
        }


    }

    /**
     * Log exception explicitly
     *
     * @param exception Exception object
     */
    public static void logException(Exception exception){
        CrashUtil.logException(null, exception, null);
    }

    /**
     * Log exception with custom message.
     *
     * @param exception Exception object
     * @param message Custom message for the exception
     */
    public static void logException(Exception exception, String message){
        CrashUtil.logException(null, exception, message);
    }

    /**
     * Log custom message explicitly
     *
     * @param message Custom message for the exception
     */
    public static void logException(String message){
        CrashUtil.logException(null, message);
    }

    /**
     * Log exception with tag
     *
     * @param tag Tag for custom logs
     * @param exception Exception object
     */
    public static void logException(String tag, Exception exception){
        CrashUtil.logException(tag, exception, null);
    }

    /**
     * Log custom message with tag
     *
     * @param tag Tag for custom logs
     * @param message Custom message for the exception
     */
    public static void logException(String tag, String message){
        CrashUtil.logException(tag, message);
    }


}
