/*
 * Checks under Robolectric what CrashReporter writes in the app's crashReports folder. An uncaught
 * exception on a thread becomes a _crash.txt file and is still handed to the handler that was
 * installed before. Logged exceptions become _exception.txt files. Files are found by their name
 * suffix.
 */
package com.lorvelix.crashreporter;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Expects exactly one matching file and deletes it after reading, so later reads of the same
     * suffix are not confused by it.
     */
    private String report(String suffix) throws Exception {
        File[] files = new File(context.getFilesDir(), "crashReports").listFiles((dir, name) -> name.endsWith(suffix));
        assertEquals(1, files.length);
        String text = read(files[0]);
        files[0].delete();
        return text;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void uncaughtExceptionIsSavedThenPassedToEarlierHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passed = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed.add(e));
            // Called after the recording handler is installed, so that handler is the earlier one
            // the crash must still reach.
            CrashReporter.initialize(context);
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("kapot");
            });
            thread.start();
            // The uncaught-exception handler runs on the dying thread, so after join both the list
            // and the file are filled.
            thread.join();
        } finally {
            // Restored in finally, so other tests do not run with this recording handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("kapot", passed.get(0).getMessage());
        assertTrue(report("_crash.txt").startsWith("java.lang.IllegalStateException: kapot\n\tat "));
    }

    @Test
    public void loggedExceptionsAreSaved() throws Exception {
        CrashReporter.logException(new IllegalArgumentException("leeg"));
        CrashReporter.logException("Kassa", "bon mislukt");
        File[] files = new File(context.getFilesDir(), "crashReports").listFiles((dir, name) -> name.endsWith("_exception.txt"));
        // Sorting by path orders the files by name, which starts with the time and then the
        // sequence number, so the first logged exception comes first.
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertTrue(read(files[0]).startsWith("java.lang.IllegalArgumentException: leeg\n\tat "));
        // The tag-and-message overload writes only the header lines, with no stack trace.
        assertEquals("Tag: Kassa\nMessage: bon mislukt\n", read(files[1]));
    }
}
