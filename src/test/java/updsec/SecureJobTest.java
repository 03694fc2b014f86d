package updsec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.bytedance.ttgame.tob.common.host.HostServices;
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

import sdk.optional.union.PayCheatAntiHelper;
import standin.PayEndpoints;
import standin.UpdateEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** X1, X3 and X4 through the start: the pay-cheat check, the OAID readers, the floating sphere. */
@RunWith(RobolectricTestRunner.class)
public class SecureJobTest {
    @Before
    public void setUp() {
        UpdSecJobs.host();
        UpdateEndpoints.updateAvailable = false;
        HostExample.load();
    }

    private String lastEvent(String name) {
        String found = null;
        for (String event : HostServices.EVENTS) {
            if (event.contains(name)) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void wechatOrderOutsideTheCashierIsFlagged() {
        Intent pay = new Intent(Intent.ACTION_VIEW,
                Uri.parse("weixin://wap/pay?prepayid=wx_order_1&noncestr=n1&package=Sign%3DWXPay&sign=s1"));
        PayCheatAntiHelper.INSTANCE.handleIntent(RuntimeEnvironment.getApplication(), pay);
        String event = lastEvent("anti_pay_cheat_suspicious_order");
        assertTrue(String.valueOf(HostServices.EVENTS), event != null && event.contains("\"is_suspicious_order\":true"));
        assertTrue(event.contains("wx_order_1") || event.contains("\"third_pay_type\":\"wx\""));
    }

    @Test
    public void openIdRefreshRunsAtMostOnceIn600Seconds() {
        // this device has no vendor id service
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new android.content.ComponentName(
                "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"));
        // the last refresh was 600 s ago
        OpenIdHelper.lastTime = SystemClock.elapsedRealtime() / 1000 - 600;
        boolean[] reported = {false};
        OpenIdHelper.init(value -> reported[0] = true);
        assertTrue(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
        assertFalse(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
        assertTrue(UpdSecJobs.await(10000, () -> reported[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        assertFalse(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(OpenIdHelper.refresh(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void floatingSphereOpensTheDrawerWithTheCouponCount() {
        PayEndpoints.giveCoupons("");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        content.findViewWithTag("union_floating_sphere").performClick();
        Activity drawer = HostExample.follow();
        assertEquals(TransparentActivity.class, drawer.getClass());
        assertTrue(UpdSecJobs.await(15000, () -> "0".equals(UpdSecJobs.text(drawer, "tv_coupon_count"))));
    }
}
