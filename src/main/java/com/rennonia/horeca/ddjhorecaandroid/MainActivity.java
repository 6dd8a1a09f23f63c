/*
 * Splash screen: plays the bundled "bumper" raw video. When it finishes, opens HomeActivity if a
 * username is saved in "ddjPrefs", or LoginActivity if not, and finishes itself either way.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import android.widget.VideoView;

public class MainActivity extends AppCompatActivity {

    /**
     * The path last given to the video view; it is null on a fresh instance.
     */
    private String current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final VideoView videoHolder = (VideoView) findViewById(R.id.bumperVideoView);

        // Built as an android.resource URI from the package name and the raw resource id.
        final String path = "android.resource://com.rennonia.horeca.ddjhorecaandroid/" + R.raw.bumper;
        if (path.length() == 0) {
            Toast.makeText(this, "File URL/path is empty", Toast.LENGTH_LONG).show();
        } else {
            // On a fresh instance current is null, so the else branch sets the path and starts
            // playback.
            if (path.equals(current) && videoHolder != null) {
                videoHolder.start();
                videoHolder.requestFocus();
                return;
            } else {
                current = path;
                videoHolder.setVideoPath(path);
                videoHolder.start();
                videoHolder.requestFocus();
            }
        }
        videoHolder.setOnCompletionListener((mp) -> inferNextView());
    }

    /**
     * Only the presence of the "ddjUsername" key is checked, not its value.
     */
    private void inferNextView() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("ddjUsername")) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
