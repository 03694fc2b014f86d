/*
 * Checks two services that the start sets up. The first is OpenIdHelper's refresh throttle, which
 * allows one refresh per 600 seconds on a device whose vendor id service component cannot be
 * bound. The second is the floating sphere: it must be added once to the game's content view, and
 * clicking it must open TransparentActivity showing a coupon count. setUp picks the host and
 * disables the update offer before HostExample.load().
 */
package updsec;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import example.HostExample;
import example.UpdSecJobs;

import jaldalix.optional.union.OpenIdHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PayEndpoints;
import standin.UpdateEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** X3 and X4 through the start: the OAID readers, the floating sphere. */
@RunWith(RobolectricTestRunner.class)
public class SecureJobTest {
    @Before
    public void setUp() {
        // Called only for its effect of picking the host; the returned base is not needed here.
        UpdSecJobs.host();
        UpdateEndpoints.updateAvailable = false;
        HostExample.load();
    }

    @Test
    public void openIdRefreshRunsAtMostOnceIn600Seconds() {
        // this device has no vendor id service
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new android.content.ComponentName(
                "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"));
        // the last refresh was 600 s ago
        OpenIdHelper.lastTime = SystemClock.elapsedRealtime() / 1000 - 600;
        // A one-element array so the callback lambda can record that a value was reported.
        boolean[] reported = {false};
        OpenIdHelper.init(value -> reported[0] = true);
        // lastTime was set 600 s back, so this first refresh runs; the immediate second call is
        // refused.
        assertTrue(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
        assertFalse(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
        // The report arrives asynchronously, so the test waits up to 10 s for the callback.
        assertTrue(UpdSecJobs.await(10000, () -> reported[0]));
        // Idling the main looper advances SystemClock; 599 s after the refresh a new one is still
        // refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        assertFalse(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
        // One more second makes 600 s since the last refresh, and the boundary itself is allowed:
        // refresh at t, refused at t+599, allowed at t+600.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void floatingSphereOpensTheDrawerWithTheCouponCount() {
        PayEndpoints.giveCoupons("");
        // A bare Activity with no layout of its own, so any child of its content view comes from
        // the sphere.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        // Called a second time on the same activity; the single-child assertion below shows the
        // repeat must not add another sphere.
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // The sphere is found by its view tag, and its click must start the drawer screen.
        content.findViewWithTag("union_floating_sphere").performClick();
        // follow() returns the activity the click started.
        Activity drawer = HostExample.follow();
        assertEquals(TransparentActivity.class, drawer.getClass());
        // The coupon count loads asynchronously, so the test polls up to 15 s for the text "0".
        assertTrue(UpdSecJobs.await(15000, () -> "0".equals(UpdSecJobs.text(drawer, "tv_coupon_count"))));
    }
}
