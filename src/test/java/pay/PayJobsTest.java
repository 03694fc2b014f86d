package pay;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity;
import com.ss.android.dypay.activity.DyPayInstallGuideActivity;
import com.ss.android.dypay.api.DyPay;

import example.CounterJobs;
import example.HostExample;
import example.PayJobs;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sdk.optional.union.LoginManager;
import sdk.optional.union.PayRequest;
import standin.PayEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1 to P5 through the start's path (the host loads the plug-in, the game calls IPayService), then the rules: pay
 * without login gives -101, a second pay within 1 s is dropped, the pay_status decides the WeChat H5 pay, DyPay's
 * empty input and the missing partner app. P2 and P3 run in the host's union mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /** No such package: a sandbox of its own, as the plug-in reads the host's union mode once (MigrateManager). */
    private static final String UNION_MODE_SANDBOX = "host.union_mode";

    /**
     * The game's activity, built anew by start; the pay calls and the floating sphere use it as
     * their host page.
     */
    private Activity game;

    /** Loads the plug-in as the host does, in the host's union mode when one is given. */
    private void start(String unionMode) throws Exception {
        // The property is set before HostExample.load so the mode is in place when the plug-in
        // starts; null leaves it unset.
        if (unionMode != null) {
            System.setProperty("union_mode", unionMode);
        }
        HostExample.load();
        StandInServer.start();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties outlive a test in the same JVM, so clearing this keeps a union mode
        // from reaching the next test.
        System.clearProperty("union_mode");
    }

    @Test
    public void payWithoutLoginFailsWithMinus101() throws Exception {
        start(null);
        // Logging out first makes the pay find no user; the failure arrives within the call, since
        // the assertions follow with no wait.
        LoginManager.getInstance().logout(game, 2, "cp_quit_interface", null);
        PayJobs.GameCallback callback = new PayJobs.GameCallback();
        ServiceManager.getService(IPayService.class).pay(game, PayJobs.order("no-login,coin_60,600"), callback);
        assertEquals("failed", callback.outcome.get());
        assertEquals(-101, callback.result.getSdkCode());
    }

    @Test
    public void payOpensTheCounterWhoseLeavingAnswersAndASecondPayWithinOneSecondIsDropped() throws Exception {
        start(null);
        PayInfo order = PayJobs.order("order-live,coin_60,600,13800005678");
        PayJobs.GameCallback first = new PayJobs.GameCallback();
        PayJobs.GameCallback second = new PayJobs.GameCallback();
        IPayService pay = ServiceManager.getService(IPayService.class);
        // Cleared so the frequency check below sees only the events of these two calls.
        HostServices.EVENTS.clear();
        pay.pay(game, order, first);
        // The same order again at once, well inside the one-second window, so this call is
        // dropped.
        pay.pay(game, order, second);
        assertTrue(HostServices.EVENTS.toString(), HostServices.EVENTS.stream().anyMatch(event ->
                event.startsWith("pay_interface_result") && event.contains("\"fail_msg\":\"you are pay too frequently.\"")));
        // counter waits for the started activity, which must be the counter page named by
        // CounterJobs.COUNTER.
        assertEquals(CounterJobs.COUNTER, counter().getClass().getName());
        // Leaving by the back view is what answers the first pay, with code 103 once follow has
        // run.
        HostExample.step("click:cj_pay_back_view");
        HostExample.follow();
        assertEquals(103, first.result.getSdkCode());
        // The dropped call's callback gets no outcome, even after the first pay is answered.
        assertNull(second.outcome.get());
    }

    @Test
    @Config(instrumentedPackages = UNION_MODE_SANDBOX)
    public void existingOrderGoesToTheCounterInTheUnionModeAndAnswersWhenLeft() throws Exception {
        start("2");
        IPayService pay = ServiceManager.getService(IPayService.class);
        AtomicReference<String> result = new AtomicReference<>();
        // With an empty token and no trade, the request is answered within the call with 1101,
        // since the assertion follows without waiting.
        pay.payWithExistedOrder((FragmentActivity) game, new PayRequest("", "cashier", null, null), (code, msg) -> result.set(code + ""));
        assertEquals("1101", result.get());
        // The trade's schema link names the order; with a token given, the counter opens instead
        // of an immediate answer.
        JSONObject trade = new JSONObject().put("schema", "sslocal://cjpay/cashdesk/pay?out_order_id=o-9");
        pay.payWithExistedOrder((FragmentActivity) game, new PayRequest("token-o-9", "cashier", trade, new JSONObject()),
                (code, msg) -> result.set(code + " " + msg));
        assertEquals(CounterJobs.COUNTER, counter().getClass().getName());
        HostExample.step("click:cj_pay_back_view");
        HostExample.follow();
        // Leaving answers 101 and the message, joined by a space in the callback above.
        assertEquals("101 取消支付", result.get());
    }

    @Test
    @Config(instrumentedPackages = UNION_MODE_SANDBOX)
    public void unionModePayFailsWhenThePayCheckAnswersAServerError() throws Exception {
        start("2");
        // The pay-check endpoint now throws on every request, and the pay must still end with a
        // failed outcome.
        StandInServer.handle("/gsdk/usdk/payment/pay_benefits", request -> {
            throw new IllegalStateException("down");
        });
        try {
            PayJobs.GameCallback callback = new PayJobs.GameCallback();
            ServiceManager.getService(IPayService.class).pay(game, PayJobs.order("order-500,coin_60,600,13800005682"), callback);
            // The outcome comes after the call returns, so the test polls for it.
            PayJobs.await(() -> callback.outcome.get() != null);
            assertEquals("failed", callback.outcome.get());
        } finally {
            PayEndpoints.install();
        }
    }

    @Test
    @Config(instrumentedPackages = UNION_MODE_SANDBOX)
    public void unionModePayOpensTheWeChatPageAndPayStatusDecides() throws Exception {
        start("2");
        PayInfo info = PayJobs.order("order-wx-2,coin_60,600,13800005679");
        // Its game order id must be the one passed in.
        PayJobs.GameCallback callback = wxPay(info);
        assertEquals("success", callback.outcome.get());
        assertEquals("order-wx-2", callback.result.getGameOrderId());
    }

    /** The game's pay in the union mode opens the WeChat H5 page; the test marks the order paid, the user comes back. */
    private PayJobs.GameCallback wxPay(PayInfo info) {
        PayJobs.GameCallback callback = new PayJobs.GameCallback();
        ServiceManager.getService(IPayService.class).pay(game, info, callback);
        // The page the pay opens must be the H5 pay activity.
        Activity page = counter();
        assertEquals(WXH5PayActivity.class, page.getClass());
        // The order is marked paid before leaving, so the status read on return is paid and the
        // outcome is success.
        PayEndpoints.markPaid(info.getCpOrderId());
        page.onBackPressed();
        PayJobs.await(() -> callback.outcome.get() != null);
        return callback;
    }

    private static Activity counter() {
        // Polls until Robolectric has recorded a started activity, then lets follow bring it up
        // and return it.
        PayJobs.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return HostExample.follow();
    }

    @Test
    public void dyPayEmptyInputFailsAndTheInstallGuideAnswersWithoutThePartnerApp() throws Exception {
        start(null);
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        // Empty input fails inside the call with resultCode 2.
        new DyPay(game).pay("", result::set, true);
        assertEquals("2", result.get().get("resultCode"));
        result.set(null);
        // Full input without the partner app opens the install guide; leaving it by its back view
        // answers resultCode 1.
        new DyPay(game).pay("{\"token\":\"t\",\"partnerid\":\"m\",\"appid\":\"a\"}", result::set, false);
        assertEquals(DyPayInstallGuideActivity.class, counter().getClass());
        HostExample.step("click:dy_pay_back_view");
        HostExample.follow();
        assertEquals("1", result.get().get("resultCode"));
    }

    @Test
    @Config(instrumentedPackages = UNION_MODE_SANDBOX)
    public void drawerShowsTheUsersValidCouponsAndOnlyAPaidOrderOpensTheSuccessPage() throws Exception {
        start("2");
        // Of the three coupons given, the drawer counts one and shows it first in its list.
        PayEndpoints.giveCoupons("1:100:3600:满6减1,1:500:-60:过期券,2:300:3600:礼包券");
        PayInfo info = PayJobs.order("order-p5,coin_60,600,13800005681");
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        // The sphere is found by its tag on the game's window; tapping it opens the drawer, which
        // follow returns.
        game.getWindow().getDecorView().findViewWithTag("union_floating_sphere").performClick();
        Activity drawer = HostExample.follow();
        TextView count = drawer.findViewById(R.id.tv_coupon_count);
        // The count is filled in after the drawer opens, so the test waits for any text first.
        PayJobs.await(() -> count.length() > 0);
        assertEquals("1", count.getText().toString());
        ViewGroup list = drawer.findViewById(R.id.ll_coupon_list);
        assertEquals("满6减1 1.00元", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("success", wxPay(info).outcome.get());
        // After a paid order the next page is CashierActivity; after three seconds of main-looper
        // time it is finishing with no call from the test.
        Activity page = HostExample.follow();
        assertEquals(CashierActivity.class, page.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
    }
}
