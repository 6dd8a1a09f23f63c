package com.lorvelix.crashreporter.utils;

import android.content.Context;

import com.lorvelix.crashreporter.CrashReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes crash reports and logged exceptions to text files, one file per report, named by time.
 */
public class CrashUtil {

    private static final String DEFAULT_FOLDER = "crashReports";
    private static final String CRASH_SUFFIX = "_crash.txt";
    private static final String EXCEPTION_SUFFIX = "_exception.txt";
    // Added to every file name so two reports in the same millisecond get different files.
    private static final AtomicInteger sequence = new AtomicInteger();

    private CrashUtil() {
    }

    /**
     * Saves the stack trace of a crash in crashReportPath, or in the default folder when it is null.
     */
    public static void saveCrashReport(String crashReportPath, String stacktrace) {
        writeReport(crashReportPath, CRASH_SUFFIX, stacktrace);
    }

    /**
     * Saves the tag, the message and the exception's stack trace in the default folder.
     */
    public static void logException(String tag, Exception exception, String message) {
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        exception.printStackTrace(printWriter);
        printWriter.close();
        writeReport(null, EXCEPTION_SUFFIX, header(tag, message) + stackTrace);
    }

    /**
     * Saves the tag and the message in the default folder.
     */
    public static void logException(String tag, String message) {
        writeReport(null, EXCEPTION_SUFFIX, header(tag, message));
    }

    private static String header(String tag, String message) {
        return (tag != null ? "Tag: " + tag + "\n" : "") + (message != null ? "Message: " + message + "\n" : "");
    }

    /**
     * Writes nothing when there is no path and CrashReporter has no context yet.
     */
    private static void writeReport(String path, String suffix, String report) {
        File folder;
        if (path != null) {
            folder = new File(path);
        } else {
            Context context = CrashReporter.getContext();
            if (context == null) {
                return;
            }
            folder = new File(context.getFilesDir(), DEFAULT_FOLDER);
        }
        folder.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
        File file = new File(folder, time + String.format(Locale.US, "_%04d", sequence.getAndIncrement()) + suffix);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(report);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
