package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.rennonia.horeca.ddjhorecaandroid.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here, from the manifest's launcher activity,
 * with the server stand-in on this machine and the code's hosts pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("volley.server", "http://127.0.0.1:" + server.port());
        System.out.println("Server stand-in on port " + server.port());
        // The property is set before this run, because requests read it each time they build their
        // URL.
        boolean ok = new JUnitCore().run(Start.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = show(launch);
        ShadowVideoView video = shadowOf((VideoView) main.findViewById(R.id.bumperVideoView));
        System.out.println("Playing " + video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null);
        show(shadowOf(main).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so both the launcher and the next screen
        // are built from what the app itself asked for.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Showing " + type.getSimpleName());
        return activity;
    }
}
