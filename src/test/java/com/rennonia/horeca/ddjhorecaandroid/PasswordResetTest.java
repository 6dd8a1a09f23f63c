package com.rennonia.horeca.ddjhorecaandroid;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordResetTest extends TestSupport {

    private PasswordResetActivity resetScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.passwordReset);
        Intent intent = next(login);
        assertStarted(PasswordResetActivity.class, intent);
        return start(PasswordResetActivity.class, intent);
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

        File[] mails = server.outbox().listFiles();
        Arrays.sort(mails);
        String mail = new String(Files.readAllBytes(mails[mails.length - 1].toPath()));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mail.substring(mail.indexOf("https://")).trim()));
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        start(LoginActivity.class, link);
        assertEquals("Je wachtwoord is gereset! Log in met je nieuwe wachtwoord.", awaitDialog());
        start(LoginActivity.class, link);
        assertTrue(awaitDialog().startsWith("Er is geen wachtwoord reset aangevraagd"));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.emailfield, "jan@dehoek.example");
        type(login, R.id.passwordField, "nieuw1");
        click(login, R.id.loginButton);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(HomeActivity.class, next(login));
    }
}
