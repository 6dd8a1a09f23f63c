package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part, not app code: lets the platform's TabSpec run beside PlatformTabHost (Robolectric's shadow keeps setIndicator to itself). */
@Implements(TabHost.TabSpec.class)
public class PlatformTabSpec {
}
