package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part, not app code: Robolectric's own TabHost shadow keeps tab specs in a list and adds no
 * indicator views, while SupportFragment styles the indicators the platform makes. This empty
 * shadow takes its place, so the platform's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {
}
