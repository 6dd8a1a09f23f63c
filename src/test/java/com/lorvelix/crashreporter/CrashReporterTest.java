package com.lorvelix.crashreporter;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String report(String suffix) throws Exception {
        File[] files = new File(context.getFilesDir(), "crashReports").listFiles((dir, name) -> name.endsWith(suffix));
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        files[0].delete();
        return text;
    }

    @Test
    public void uncaughtExceptionIsSavedThenPassedToEarlierHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passed = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed.add(e));
            CrashReporter.initialize(context);
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("kapot");
            });
            thread.start();
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("kapot", passed.get(0).getMessage());
        assertTrue(report("_crash.txt").startsWith("java.lang.IllegalStateException: kapot\n\tat "));
    }

    @Test
    public void loggedExceptionsAreSaved() throws Exception {
        CrashReporter.logException("Kassa", "bon mislukt");
        assertEquals("Tag: Kassa\nMessage: bon mislukt\n", report("_exception.txt"));
        CrashReporter.logException(new IllegalArgumentException("leeg"));
        assertTrue(report("_exception.txt").startsWith("java.lang.IllegalArgumentException: leeg\n\tat "));
    }
}
