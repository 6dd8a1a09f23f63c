package com.rennonia.horeca.ddjhorecaandroid;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.NavUtils;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends TestSupport {

    private DnumberRegisterActivity dnumberScreen() {
        return open(start(LoginActivity.class), R.id.registerButton, DnumberRegisterActivity.class);
    }

    private void fill(DnumberRegisterActivity register, String dnumber, String password, String again) {
        type(register, R.id.dnumberField, dnumber);
        type(register, R.id.registerEmailField, "hotel@noord.example");
        type(register, R.id.registerPasswordField, password);
        type(register, R.id.registerPasswordConfirmField, again);
        click(register, R.id.registerByDnumber);
    }

    /** The dialog's button navigates Up, which Robolectric does not carry out; its target comes from the manifest. */
    private static void assertUpIsLogin(Activity activity) {
        assertStarted(LoginActivity.class, NavUtils.getParentActivityIntent(activity));
    }

    @Test
    public void knownDnumberRegistersOnceAndGoesUpToLogin() {
        DnumberRegisterActivity register = dnumberScreen();
        // The D number field starts prefilled with "D", and a bare "D" is refused as an empty
        // field on the next send.
        assertEquals("D", ((EditText) register.findViewById(R.id.dnumberField)).getText().toString());
        fill(register, "D", "welkom1", "welkom1");
        assertEquals("Vul eerst alle velden in aub.", message());
        fill(register, "D1003", "welkom1", "welkom2");
        assertEquals("De wachtwoord velden dienen gelijk te zijn.", message());

        fill(register, "D1003", "welkom1", "welkom1");
        assertEquals("Bedankt voor het registreren, je kunt nu inloggen!", awaitDialog());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertUpIsLogin(register);
        fill(register, "D1003", "welkom1", "welkom1");
        assertTrue(awaitDialog().startsWith("Er is al een account met dit emailadres"));
    }

    @Test
    public void unusableDnumbersOfferTheAlternativeRegistration() {
        DnumberRegisterActivity register = dnumberScreen();
        fill(register, "D9999", "welkom1", "welkom1");
        assertTrue(awaitDialog().startsWith("Het D-Nummer is niet gevonden"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertStarted(RegisterActivity.class, next(register));
        // This is a different refusal, told apart by how its message starts, yet its positive
        // button leads to the same alternative screen.
        fill(register, "D1002", "welkom1", "welkom1");
        assertTrue(awaitDialog().startsWith("We kunnen je account niet valideren"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertStarted(RegisterActivity.class, next(register));
    }

    @Test
    public void registrationWithoutDnumberMakesAnUnverifiedAccountOnce() {
        DnumberRegisterActivity dnumber = dnumberScreen();
        RegisterActivity register = open(dnumber, R.id.noDnumberButton, RegisterActivity.class);
        click(register, R.id.registerSendButton);
        assertEquals("Vul eerst alle velden in aub.", message());
        type(register, R.id.registerNameField, "Strandtent Zee");
        type(register, R.id.registerPhoneField, "0611122233");
        type(register, R.id.registerMailField, "zee@strand.example");
        type(register, R.id.registerPassField, "zomer1");
        type(register, R.id.registerPassConfirmField, "zomer2");
        click(register, R.id.registerSendButton);
        assertEquals("De wachtwoord velden dienen gelijk te zijn.", message());

        type(register, R.id.registerPassConfirmField, "zomer1");
        click(register, R.id.registerSendButton);
        assertTrue(awaitDialog().startsWith("Je account is aangemaakt"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertUpIsLogin(register);
        // The form still holds the same values, so pressing send again tries to register the same
        // mail twice.
        click(register, R.id.registerSendButton);
        assertTrue(awaitDialog().startsWith("Er is al een account met dit emailadres"));

        // An account made without a D number is not yet confirmed, so logging in with it gives a
        // dialog instead of starting the home screen.
        submitLogin("zee@strand.example", "zomer1", false);
        assertTrue(awaitDialog().contains("nog niet bevestigd"));
    }
}
