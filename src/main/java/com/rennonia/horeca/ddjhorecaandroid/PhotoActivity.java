package com.rennonia.horeca.ddjhorecaandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.rennonia.horeca.ddjhorecaandroid.authentication.AuthenticationHelper;
import com.rennonia.horeca.ddjhorecaandroid.common.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import ru.whalemare.sheetmenu.SheetMenu;

/**
 * Lets the user take or pick a photo, requires a caption, writes the photo to a JPEG on external
 * storage and posts it as a multipart request. The caption, email and dnumber travel in the query
 * string.
 */
public class PhotoActivity extends AppCompatActivity {

    /**
     * Constants
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Codes 1 and 2 tell the two onActivityResult sources apart. Codes 0 and 112 tell the two
     * permission callbacks apart.
     */
    private static final int REQUEST_LOAD_FROM_GALLERY = 2;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    private static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Views
     */
    ImageView mImageView;
    EditText captionText;
    ImageButton sendButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        mImageView = findViewById(R.id.photoImageView);
        captionText = findViewById(R.id.captionText);
        sendButton = findViewById(R.id.photoSendButton);
        progressBar = findViewById(R.id.photoEmailprogress);
        progressBar.setVisibility(View.INVISIBLE);

        sendButton.setOnClickListener(this.sendButtonClickListener(this, this));

        Toolbar toolbar = findViewById(R.id.photoToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The menu opens right after the permission requests are sent and does not wait for their
        // answers.
        this.camerapermission();
        this.writepermission();
        this.showMenu();
    }

    private void camerapermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // When the system asks for a rationale (after an earlier denial), it is shown and the
            // permission is asked for again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                Toast.makeText(this, "The app needs the camera to take a photo. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    public void writepermission(){
        boolean permission = (ContextCompat.checkSelfPermission(PhotoActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if(!permission) {
            ActivityCompat.requestPermissions(PhotoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage case has no break and falls through into the camera case, so a denial of
        // either permission shows the same storage toast.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty grantResults, as for an interrupted request, counts as a denial.
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Success
                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }

        }

    }

    private void showMenu() {

        SheetMenu.with(this)
                .setTitle("Waarvandaan wil je een foto toevoegen?:")
                .setMenu(R.menu.photoactionsheet)
                .showIcons(true)
                .setClick(item -> {
                    if (item.getItemId() == R.id.action_camera) {
                        this.dispatchTakePictureIntent();
                    } else if (item.getItemId() == R.id.action_gallery) {
                        this.dispatchGalleryIntent();
                    }
                    return false;
                }).show();

    }

    private View.OnClickListener sendButtonClickListener(Context context, Activity activity) {
        return view -> {
            // Only an exactly empty caption is rejected; whitespace passes.
            if (Objects.equals(captionText.getText().toString(), "")) {
                MessageDialog.show("Fout!", "Vul eerst het onderschrift veld in aub.", context);
            } else if (mImageView.getDrawable() == null) {
                // No photo was taken or picked: the menu opens again once the dialog is closed.
                MessageDialog.show("Fout!", "Kies eerst een foto aub.", context, (dialogInterface, i) -> this.showMenu());
            } else {
                try {
                    // Every Java platform must support UTF-8, so this exception does not occur in
                    // practice.
                    this.postRequest(context, activity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void postRequest(Context context, Activity activity) throws UnsupportedEncodingException {
        // Both response listeners hide the bar again.
        progressBar.setVisibility(View.VISIBLE);
        //Saving the bitmap as a jpg file
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory()+ File.separator + "/ddj_app/");
        // The millisecond timestamp gives each send its own file, e.g.
        // socialpicture1500000000000.jpg. Both listeners delete it.
        File image = new File(sdCardDirectory, "socialpicture" + System.currentTimeMillis() + ".jpg");
        // Needs a photo in mImageView. setImageBitmap wraps the picked Bitmap in a BitmapDrawable,
        // which this cast relies on.
        Bitmap bitmap = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
        try {
            // mkdir creates only the last directory, so the storage root must already exist.
            image.getParentFile().mkdir();
            image.createNewFile();
            try (FileOutputStream outStream = new FileOutputStream(image)) {
                // Quality 90 on a 0–100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                outStream.flush();
            }
        } catch(Exception e) {
            // Without the file there is nothing to upload: the user is told and nothing is sent.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            MessageDialog.show("Fout!", "De foto kon niet worden opgeslagen. Heeft de app toegang tot de opslag?", context);
            return;
        }
        RequestQueue requestQueue = HorecaApplication.getRequestQueue(this);
        // The caption is form-encoded, so "Hallo wereld!" becomes "Hallo+wereld%21".
        String encodedString = URLEncoder.encode(captionText.getText().toString(), "UTF-8");

        //Preparing the url to make the request
        SharedPreferences prefs = getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        String customerDnumber = prefs.getString("ddjDnumber", "");
        // The email and dnumber are form-encoded like the caption and are empty strings when the
        // preference is missing.
        String url = "https://api.photoshare.example/secured/mail/social?caption=" + encodedString + "&email=" + URLEncoder.encode(prefs.getString("ddjEmail", ""), "UTF-8") + "&dnumber=" + URLEncoder.encode(customerDnumber, "UTF-8");
        //Listeners for handling successful and unsuccessful request.

        Response.Listener<String> addRequestSuccessListener = response -> {
            progressBar.setVisibility(View.GONE);
            // The file is deleted and the screen closed only when the user confirms the dialog.
            MessageDialog.show("Verzonden", "Je bericht is verzonden naar ons Social Media team, houd onze Instagram in de gaten.", context, (dialogInterface, i) -> {
                captionText.setText("");
                image.delete();
                activity.finish();

            });

        };

        Response.ErrorListener onError = error -> {
                //On Error of the api return the entire error to user.
                    progressBar.setVisibility(View.GONE);
            // A response body means the server answered. No response means a timeout or no
            // connection.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                MessageDialog.show("Fout!", "De e-mailserver reageerde met een fout, neem contact op met de helpdesk. Statuscode: " + error.networkResponse.statusCode + ", melding: " + new String(error.networkResponse.data), context);
            } else {
                MessageDialog.show("Foutmelding!", "De server kon niet bereikt worden. Heb je verbinding met het internet?", context);
            }
            // The file is deleted so a retry writes a new one.
            image.delete();

        };
        // Read once when the request is built. The header carries the token unchanged.
        String token = AuthenticationHelper.getAuthToken(PhotoActivity.this);


        SimpleMultiPartRequest request = new SimpleMultiPartRequest(com.android.volley.Request.Method.POST, url, addRequestSuccessListener, onError) {

            //Overriding getHeaders() to pass Authorization token to the server
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };

        //Adding the saved image file to the VolleyMultipartRequest
        request.addFile("socialimage", image.getPath());
        //Adding the request to requestQueue
        requestQueue.add(request);

    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

    }


    private void dispatchGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_LOAD_FROM_GALLERY);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     *
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode The integer result code returned by the child activity
     *                   through its setResult().
     * @param data An Intent, which can return result data to the caller
     *               (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No EXTRA_OUTPUT is given, so the camera returns only a small thumbnail Bitmap in the
        // "data" extra.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            mImageView.setImageBitmap(imageBitmap);
        } else if (requestCode == REQUEST_LOAD_FROM_GALLERY && resultCode == RESULT_OK) {
            // On an IOException the previous image stays in the view and the user is told.
            Uri selectedImage = data.getData();
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                mImageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                MessageDialog.show("Fout!", "De foto kon niet worden geladen.", this);
            }

        }
    }

}
