/*
 * Tests the contact tab and the contact form. The first test opens the contact tab and turns down
 * the permission request. It then checks that a phone tap asks for CALL_PHONE and that, once it is
 * granted, both numbers start ACTION_CALL. The email rows open the form addressed to "Info" or
 * "Support", and the address and social buttons open web links until the matching apps can be
 * resolved. The second test checks prefilling after login, the check that blocks an empty message,
 * the JSON the mail server receives, the clearing of the fields, and the error shown once the
 * server is stopped.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends TestSupport {

    @Test
    public void contactShowsMapCallsAndOpensFormsAndPages() {
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_contact);
        // Runs pending main-looper work, so the fragment transaction started by selecting the tab
        // is done before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("FragmentName") instanceof ContactFragment);
        assertEquals("Sample Studio", text(home, R.id.mapView));

        // the user turns down the request made while the page was built
        shadowOf(home).receiveResult(next(home), Activity.RESULT_CANCELED, null);
        click(home, R.id.infoPhone);
        // The permission request is started as an activity whose intent lists the asked
        // permissions under this extra.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                next(home).getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // Once granted, the same tap dials instead of asking again.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        for (int id : new int[]{R.id.infoPhone, R.id.supportPhone}) {
            click(home, id);
            Intent call = next(home);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // The dialed URI is "tel:" plus the text shown in the tapped view.
            assertEquals("tel:" + text(home, id), call.getDataString());
        }

        click(home, R.id.infoEmail);
        Intent form = next(home);
        assertStarted(ContactFormActivity.class, form);
        assertEquals("Info", form.getStringExtra("destinationEmail"));
        click(home, R.id.supportEmail);
        assertEquals("Support", next(home).getStringExtra("destinationEmail"));

        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Sample Studio"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo mapsApp = new ResolveInfo();
        mapsApp.activityInfo = new ActivityInfo();
        mapsApp.activityInfo.packageName = "com.google.android.apps.maps";
        mapsApp.activityInfo.name = "MapsActivity";
        // Makes the package manager resolve this exact maps intent, so the address button sends
        // the geo URI to the maps app.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(maps, mapsApp);
        assertEquals("geo:0,0?q=Sample Studio", opened(home, R.id.ddjAdres));

        // Before installSocialApps each social button opens a web URL; afterwards only the
        // Facebook and Instagram buttons are checked again and switch to their app URIs.
        assertEquals("https://www.facebook.com/100000000000000", opened(home, R.id.fbbutton));
        assertEquals("https://www.instagram.com/samplestudio/?hl=nl", opened(home, R.id.instabutton));
        assertEquals("https://www.linkedin.com/company/sample-studio", opened(home, R.id.inbutton));
        assertEquals("https://www.youtube.com/user/samplestudio", opened(home, R.id.youtubeButton));
        installSocialApps();
        assertEquals("fb://page/100000000000000", opened(home, R.id.fbbutton));
        assertEquals("instagram://user?username=samplestudio", opened(home, R.id.instabutton));
    }

    @Test
    public void contactFormSendsWithTokenClearsFieldsAndReportsServerError() throws Exception {
        logIn();
        ContactFormActivity form = start(ContactFormActivity.class,
                new Intent().putExtra("destinationEmail", "Support"));
        assertEquals("jan@dehoek.example", text(form, R.id.contactEmailField));
        assertEquals("D1001", text(form, R.id.contactDnumberField));
        click(form, R.id.sendEmailButton);
        // The message field is still empty here, so the prefilled email and D-number alone are not
        // enough to send.
        assertEquals("Vul eerst alle velden in aub.", message());

        type(form, R.id.contactMessageField, "Bel me terug");
        click(form, R.id.sendEmailButton);
        awaitShown("Email verstuurd!", "Je contactaanvraag is verstuurd");
        // The server stores the request body as JSON; "to" must carry the destinationEmail extra
        // the form was started with.
        JSONObject sent = new JSONObject(mail("001-contact.txt"));
        assertEquals("D1001", sent.getString("dnumber"));
        assertEquals("jan@dehoek.example", sent.getString("email"));
        assertEquals("Bel me terug", sent.getString("message"));
        assertEquals("Support", sent.getString("to"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The joined text is empty only when all three fields were cleared after the dialog was
        // confirmed.
        assertEquals("", text(form, R.id.contactDnumberField) + text(form, R.id.contactEmailField)
                + text(form, R.id.contactMessageField));

        type(form, R.id.contactDnumberField, "D1001");
        type(form, R.id.contactEmailField, "jan@dehoek.example");
        type(form, R.id.contactMessageField, "Nog eens");
        // With the server stopped the send fails, and the form must show the e-mail-server error
        // instead of the success dialog.
        server.stop();
        click(form, R.id.sendEmailButton);
        awaitShown("Foutmelding!", "De e-mailserver reageerde met een fout");
    }
}
