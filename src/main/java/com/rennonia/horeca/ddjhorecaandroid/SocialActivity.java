package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

/**
 * SocialActivity takes care of functionality and interactions on the Social Media tab.
 */
public class SocialActivity extends AppCompatActivity {

    //Declare all the buttons
    ImageButton photoButton, fbButton, instaButton, linkedinButton, youtubeButton;

    /**
     * Setup order matters: the toolbar must be the support action bar before the custom view is
     * attached, and every button field must be assigned before its listener method dereferences
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);

        Toolbar toolbar = findViewById(R.id.socialToolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Non-null here because setSupportActionBar was just called with the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Context context = this;

        //Set the custom view on the toolbar
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root layout params are dropped, and
        // setCustomView(View) applies the action bar's defaults.
        View customView = inflater.inflate(R.layout.action_bar_image,null);

        actionBar.setCustomView(customView);
        // Without this flag the custom view is set but not shown.
        actionBar.setDisplayShowCustomEnabled(true);

        //assign all the button variables
        fbButton = findViewById(R.id.facebookButton);
        instaButton = findViewById(R.id.instagramButton);
        linkedinButton = findViewById(R.id.linkedInButton);
        youtubeButton = findViewById(R.id.youtubeButton);

        // photoButton is looked up inside photoButtonListener, so it stays null until this call.
        photoButtonListener(context);
        facebookClickListener();
        instagramClickListener();
        linkedinClickListener();
        youtubeClickListener();

    }

    /**
     * Set a click listener to the photo button
     * @param context the context The Context the view is running in.
     */
    private void photoButtonListener(Context context) {
        photoButton = findViewById(R.id.photoButton);
        photoButton.setOnClickListener(view -> {
            // The captured context is this activity, so the photo screen opens on top of it.
            Intent menu = new Intent(context, PhotoActivity.class);
            startActivity(menu);
        });
    }

    /**
     * Set a click listener to the facebook button
     */
    private void facebookClickListener() {
        //Click listener on the facebook button
        fbButton.setOnClickListener(view -> {
            Intent facebookIntent = openFacebook();
            startActivity(facebookIntent);
        });
    }

    /**
     * Set a click listener to the instagram button
     */
    private void instagramClickListener() {
        //Click listener on the instagram button
        instaButton.setOnClickListener(view -> {
            Intent instagramIntent = openInstagram();
            startActivity(instagramIntent);
        });
    }

    /**
     * Set a click listener to the linkedin button
     */
    private void linkedinClickListener() {
        //Click listener on the linkedin button
        linkedinButton.setOnClickListener(view -> {
            Intent linkedInIntent = openLinkedIn();
            startActivity(linkedInIntent);
        });
    }

    /**
     * Set a click listener to the youtube button
     */
    private void youtubeClickListener() {
        //Click listener on the youtube button
        youtubeButton.setOnClickListener(view -> {
            Intent youtubeIntent = openYoutube();
            startActivity(youtubeIntent);
        });
    }

    /**
     * Open the Facebook App if installed, otherwise use a web-url to get to the company Facebook page
     * @return an intent to open the Facebook page
     */
    private Intent openFacebook() {
        try {
            // Only the existence check matters: getPackageInfo throws NameNotFoundException when
            // the app is absent, and any exception here falls back to the web page.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            //Connect to the company Facebook page
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
        } catch (Exception e) {
            //Connect to the company Facebook page
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000"));
        }
    }

    /**
     * Open the Instagram App if installed, otherwise use a web-url to get to the company Instagram page
     * @return an intent to open the Instagram page
     */
    private Intent openInstagram() {
        try {
            // Same installed-app check as openFacebook; any exception selects the browser URL
            // instead of the app link.
            getPackageManager().getPackageInfo("com.instagram.android", 0);
            //Connect to the company Instagram page
            return new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=examplecompany"));
        } catch (Exception e) {
            //Connect to the company Instagram page
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplecompany/?hl=nl"));
        }
    }

    /**
     * Open a web-url to get to the company Linkedin page
     */
    private static Intent openLinkedIn() {
        //Connect to the company Linkedin page
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/example-company"));
    }


    /**
     * Open a web-url to get to the company Youtube page
     */
    private static Intent openYoutube() {
        //Connect to the company Youtube page
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/examplechannel"));
    }
}
