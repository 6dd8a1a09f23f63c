package com.rennonia.horeca.ddjhorecaandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in as the app's server, and waiting for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    static StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        seen = null;
        System.setProperty("volley.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the HTTP calls answer. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the view, checks that it starts the given screen, and starts that screen. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        Intent intent = next(from);
        assertStarted(type, intent);
        return start(type, intent);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A mail that the server stand-in wrote to its outbox. */
    static String mail(String name) throws IOException {
        return new String(Files.readAllBytes(new File(server.outbox(), name).toPath()), UTF_8);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog seen;

    /** Waits for a message dialog other than the last one read, and returns its message. */
    static String awaitDialog() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != seen);
        return message();
    }

    static String message() {
        seen = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(seen).getMessage().toString();
    }

    /** Waits till some dialog shows this title and message, whatever dialog a failed token refresh adds. */
    static void awaitShown(String title, String message) {
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && shadowOf((AlertDialog) d).getTitle().toString().equals(title)
                && shadowOf((AlertDialog) d).getMessage().toString().startsWith(message)));
    }

    static String opened(Activity activity, int id) {
        click(activity, id);
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    static void installSocialApps() {
        for (String app : new String[]{"com.facebook.katana", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static void pressDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Fills in and sends the login screen's form. */
    static LoginActivity submitLogin(String email, String password, boolean remind) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.emailfield, email);
        type(login, R.id.passwordField, password);
        ((Switch) login.findViewById(R.id.remindMeSwitch)).setChecked(remind);
        click(login, R.id.loginButton);
        return login;
    }

    /** Logs in (remind me on) through the login screen and opens the home screen it starts, whose token check ends. */
    static HomeActivity logIn() {
        LoginActivity login = submitLogin("jan@dehoek.example", "geheim1", true);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = start(HomeActivity.class, next(login));
        // the check sends a verify and, as its last verify is not known yet, a refresh
        long end = System.currentTimeMillis() + 400;
        await(() -> System.currentTimeMillis() > end);
        return home;
    }

    /** Lays the list out tall enough for all its rows, and returns the holder at that position. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
