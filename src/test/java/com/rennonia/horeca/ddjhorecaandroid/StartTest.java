/*
 * Checks where the launch screen goes after its bumper video. It confirms the video source and
 * fires the completion listener by hand. It expects the login screen while the preferences are
 * empty, and the home screen once a username is saved under ddjUsername.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends TestSupport {

    @Test
    public void bumperEndOpensLoginWithoutSavedCredentials() {
        MainActivity main = start(MainActivity.class);
        ShadowVideoView video = shadowOf((VideoView) main.findViewById(R.id.bumperVideoView));
        assertEquals("android.resource://com.rennonia.horeca.ddjhorecaandroid/" + R.raw.bumper, video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null);
        assertStarted(LoginActivity.class, next(main));

        prefs().edit().putString("ddjUsername", "jan@dehoek.example").apply();
        main = start(MainActivity.class);
        shadowOf((VideoView) main.findViewById(R.id.bumperVideoView)).getOnCompletionListener().onCompletion(null);
        assertStarted(HomeActivity.class, next(main));
    }
}
