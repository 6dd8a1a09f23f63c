/*
 * Robolectric tests, built on the TestSupport helpers, of a logged-in account. The profile screen
 * shows the stored customer details, and log out removes the stored username and password.
 * AuthenticationHelper.getAuthToken returns a live token unchanged and gets a new one once the
 * stored expiry has passed. With no tokens stored, home shows a "Session invalid!" dialog whose
 * button leads to login.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.DialogInterface;

import com.rennonia.horeca.ddjhorecaandroid.authentication.AuthenticationHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends TestSupport {

    @Test
    public void profileShowsStoredDetailsAndLogOutForgetsCredentials() {
        HomeActivity home = logIn();
        // clickMenuItem returns true only when the menu item was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.userProfile));
        ProfileActivity profile = start(ProfileActivity.class, next(home));
        assertEquals("Café De Hoek", text(profile, R.id.customerName));
        assertEquals("0612345678", text(profile, R.id.customerPhone));
        assertEquals("jan@dehoek.example", text(profile, R.id.customerEmail));
        assertEquals("D1001", text(profile, R.id.customerDnumber));

        // Checked before log out so the assertion after it proves the key was removed, not that it
        // never existed.
        assertTrue(prefs().contains("ddjUsername"));
        click(profile, R.id.logoutButton);
        assertStarted(LoginActivity.class, next(profile));
        assertFalse(prefs().contains("ddjUsername") || prefs().contains("ddjPassword"));
    }

    @Test
    public void liveTokenIsVerifiedExpiredOneRefreshedAndNoValidTokensLeadToLogin() {
        HomeActivity home = logIn();
        String token = prefs().getString("ddjsessiontoken", "");
        assertEquals(token, AuthenticationHelper.getAuthToken(home));

        // An expiry one millisecond in the past makes the stored token count as expired; the await
        // then waits until a new expiry in the future is stored.
        prefs().edit().putLong("ddjauthenticatedtill", System.currentTimeMillis() - 1).apply();
        AuthenticationHelper.getAuthToken(home);
        await(() -> prefs().getLong("ddjauthenticatedtill", 0) > System.currentTimeMillis());
        assertNotEquals(token, prefs().getString("ddjsessiontoken", ""));

        // With all three keys gone there is neither a token to check nor a refresh token to renew
        // it with.
        prefs().edit().remove("ddjsessiontoken").remove("ddjrefreshtoken").remove("ddjauthenticatedtill").apply();
        home = start(HomeActivity.class);
        awaitDialog();
        assertEquals("Session invalid!", title());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertStarted(LoginActivity.class, next(home));
        // Home must close itself, not stay under the login screen.
        assertTrue(home.isFinishing());
    }
}
