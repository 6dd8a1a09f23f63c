/*
 * Tests LoginActivity against the test server. An empty submit shows the fill-in message. A valid
 * login opens home and finishes the login screen. It stores a session token, a future expiry and
 * the customer's name, phone number, D-number and email. A later login screen then prefills only
 * the email, and no password is kept. Each server-side rejection shows its own message, and an
 * unreachable server shows a connection message without storing a token.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TestSupport {

    /**
     * Returns the text of the dialog a failed login shows.
     */
    private String loginError(String email, String password) {
        submitLogin(email, password, false);
        return awaitDialog();
    }

    @Test
    public void logInStoresTokensDetailsAndCredentialsAndOpensHome() {
        click(start(LoginActivity.class), R.id.loginButton);
        assertEquals("Vul eerst alle velden in aub.", message());

        LoginActivity login = submitLogin("jan@dehoek.example", "geheim1", true);
        // Login completes asynchronously, so this waits until an activity start has been queued.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(HomeActivity.class, next(login));
        assertTrue(login.isFinishing());
        assertTrue(!prefs().getString("ddjsessiontoken", "").isEmpty());
        assertTrue(prefs().getLong("ddjauthenticatedtill", 0) > System.currentTimeMillis());
        assertEquals("Café De Hoek", prefs().getString("ddjCustomerName", null));
        assertEquals("0612345678", prefs().getString("ddjPhoneNumber", null));
        assertEquals("D1001", prefs().getString("ddjDnumber", null));
        assertEquals("jan@dehoek.example", prefs().getString("ddjEmail", null));

        LoginActivity again = start(LoginActivity.class);
        assertEquals("jan@dehoek.example", ((EditText) again.findViewById(R.id.emailfield)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.passwordField)).getText().toString());
        // Only the email survives for prefilling; no password is stored.
        assertFalse(prefs().contains("ddjPassword"));
    }

    @Test
    public void eachLoginErrorShowsItsMessage() throws Exception {
        assertTrue(loginError("jan@dehoek.example", "fout").contains("combinatie is incorrect"));
        assertTrue(loginError("niemand@dehoek.example", "x").contains("komt niet voor in onze database"));
        assertTrue(loginError("nog@dehoek.example", "geheim2").contains("nog niet bevestigd"));
        assertTrue(loginError("wacht@dehoek.example", "geheim3").contains("nog niet goegekeurd"));
        assertTrue(loginError("blok@dehoek.example", "geheim4").contains("is geblokkeerd"));
        // Stopping the server makes the next attempt get no answer at all.
        server.stop();
        assertTrue(loginError("jan@dehoek.example", "geheim1").contains("kon niet bereikt worden"));
        // A login that never reached the server leaves the session token empty.
        assertTrue(prefs().getString("ddjsessiontoken", "").isEmpty());
    }
}
