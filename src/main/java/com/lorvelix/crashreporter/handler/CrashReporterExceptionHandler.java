/*
 * Default uncaught-exception handler that turns each crash's stack trace into a string, saves it
 * through CrashUtil, then passes the crash on to the handler that was default before it.
 */
package com.lorvelix.crashreporter.handler;

import com.lorvelix.crashreporter.utils.CrashUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporterExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler exceptionHandler;
    private String crashReportPath;

    public CrashReporterExceptionHandler(String crashReportPath) {
        // Captured at construction, before this object is installed as the default, so it holds
        // the previous handler rather than itself.
        exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.crashReportPath = crashReportPath;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        String stacktrace = stringWriter.toString();
        printWriter.close();

        CrashUtil.saveCrashReport(crashReportPath, stacktrace);
        exceptionHandler.uncaughtException(thread, throwable);
    }
}
