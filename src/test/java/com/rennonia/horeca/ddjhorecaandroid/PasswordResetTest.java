package com.rennonia.horeca.ddjhorecaandroid;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordResetTest extends TestSupport {

    private PasswordResetActivity resetScreen() {
        return open(start(LoginActivity.class), R.id.passwordReset, PasswordResetActivity.class);
    }

    private void fill(PasswordResetActivity reset, String email, String password, String again) {
        type(reset, R.id.resetEmail, email);
        type(reset, R.id.resetPassword, password);
        type(reset, R.id.resetHerhaalPassword, again);
        click(reset, R.id.resetSendButton);
    }

    @Test
    public void resetRefusesEmptyAndUnequalFieldsAndUnknownEmail() {
        PasswordResetActivity reset = resetScreen();
        click(reset, R.id.resetSendButton);
        assertEquals("Vul eerst alle velden in aub.", message());
        fill(reset, "jan@dehoek.example", "nieuw1", "nieuw2");
        assertTrue(message().contains("komt niet overeen met het 'herhaal' veld"));
        fill(reset, "niemand@dehoek.example", "nieuw1", "nieuw1");
        assertEquals("Het emailadres komt niet voor in onze database.", awaitDialog());
    }

    @Test
    public void confirmedResetLinkSetsTheNewPasswordOnce() throws Exception {
        PasswordResetActivity reset = resetScreen();
        fill(reset, "jan@dehoek.example", "nieuw1", "nieuw1");
        assertTrue(awaitDialog().contains("Er is een mail naar je verstuurd"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(reset.isFinishing());

        String mail = mail("001-password-reset.txt");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mail.substring(mail.indexOf("https://")).trim()));
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        start(LoginActivity.class, link);
        assertEquals("Je wachtwoord is gereset! Log in met je nieuwe wachtwoord.", awaitDialog());
        // Starting the login screen again with the same link shows that the token works only once.
        start(LoginActivity.class, link);
        assertTrue(awaitDialog().startsWith("Er is geen wachtwoord reset aangevraagd"));

        LoginActivity login = submitLogin("jan@dehoek.example", "nieuw1", false);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(HomeActivity.class, next(login));
    }
}
