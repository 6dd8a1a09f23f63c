package com.rennonia.horeca.ddjhorecaandroid;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialPhotoTest extends TestSupport {

    /** Opens the photo screen from the social page and picks a picture from the gallery. */
    private static PhotoActivity pickPhoto() {
        PhotoActivity photo = open(start(SocialActivity.class), R.id.photoButton, PhotoActivity.class);
        ListView menu = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, menu.getCount());
        assertEquals("Camera", ((MenuItem) menu.getItemAtPosition(0)).getTitle());
        assertEquals("Galerij", ((MenuItem) menu.getItemAtPosition(1)).getTitle());
        // Position 1 is the gallery entry; its click must start an ACTION_PICK on external images,
        // which the next lines check.
        menu.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // Robolectric's MediaStore.Images.Media.getBitmap makes a bitmap described by its Uri
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) photo.findViewById(R.id.photoImageView)).getDrawable();
        // The shadow bitmap's description is "Bitmap for " plus the Uri, which proves the picked
        // image reached the ImageView rather than some default.
        assertEquals("Bitmap for " + uri, shadowOf(shown.getBitmap()).getDescription());
        return photo;
    }

    @Test
    public void socialButtonsOpenPagesOrAppsAndPhotoScreen() {
        SocialActivity social = start(SocialActivity.class);
        assertEquals("https://www.facebook.com/100000000000000", opened(social, R.id.facebookButton));
        assertEquals("https://www.instagram.com/examplecompany/?hl=nl", opened(social, R.id.instagramButton));
        assertEquals("https://www.linkedin.com/company/example-company", opened(social, R.id.linkedInButton));
        assertEquals("https://www.youtube.com/user/examplechannel", opened(social, R.id.youtubeButton));
        // Until the apps are installed the buttons open web pages; afterwards the same buttons
        // give app URIs.
        installSocialApps();
        assertEquals("fb://page/100000000000000", opened(social, R.id.facebookButton));
        assertEquals("instagram://user?username=examplecompany", opened(social, R.id.instagramButton));
        click(social, R.id.photoButton);
        assertStarted(PhotoActivity.class, next(social));
    }

    @Test
    public void pickedPhotoIsSentWithCaptionAndToken() throws Exception {
        logIn();
        PhotoActivity photo = pickPhoto();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(photo).getLastRequestedPermission().requestedPermissions);
        shadowOf(photo.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted, a fresh photo screen asks only for the camera.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(start(PhotoActivity.class)).getLastRequestedPermission().requestedPermissions);
        // after an earlier denial the camera is still asked for
        shadowOf(photo.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(start(PhotoActivity.class)).getLastRequestedPermission().requestedPermissions);

        click(photo, R.id.photoSendButton);
        assertEquals("Vul eerst het onderschrift veld in aub.", message());
        type(photo, R.id.captionText, "Vol terras!");
        click(photo, R.id.photoSendButton);
        awaitShown("Verzonden", "Je bericht is verzonden");
        assertEquals("caption: Vol terras!\nemail: jan@dehoek.example\ndnumber: D1001\n",
                mail("001-social.txt"));
        // The photo file name carries digits the test cannot predict, so it is matched by pattern,
        // and exactly one such file must exist.
        File[] jpeg = server.outbox().listFiles((dir, name) -> name.matches("001-social-socialpicture\\d+\\.jpg"));
        assertEquals(1, jpeg.length);
        byte[] bytes = Files.readAllBytes(jpeg[0].toPath());
        // A JPEG file begins with the bytes FF D8.
        assertTrue(bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void sendErrorsShowTheirDialogs() {
        // No photo has been picked; the caption is filled in so that only the missing photo is
        // refused.
        PhotoActivity empty = start(PhotoActivity.class);
        type(empty, R.id.captionText, "Vol terras!");
        click(empty, R.id.photoSendButton);
        assertEquals("Kies eerst een foto aub.", message());

        // without a log in there is no live token, so the server answers 401
        PhotoActivity photo = pickPhoto();
        type(photo, R.id.captionText, "Vol terras!");
        File storage = Environment.getExternalStorageDirectory();
        // Removing the external storage folder makes saving the photo fail locally before any
        // request is sent; recreating it lets the next send reach the server.
        assertTrue(storage.delete());
        click(photo, R.id.photoSendButton);
        assertTrue(message().startsWith("De foto kon niet worden opgeslagen."));
        assertTrue(storage.mkdirs());
        click(photo, R.id.photoSendButton);
        awaitShown("Fout!", "De e-mailserver reageerde met een fout, neem contact op met de helpdesk. Statuscode: 401");
        // With the server stopped, the same send cannot connect, which shows a third, different
        // dialog.
        server.stop();
        click(photo, R.id.photoSendButton);
        awaitShown("Foutmelding!", "De server kon niet bereikt worden");
    }
}
