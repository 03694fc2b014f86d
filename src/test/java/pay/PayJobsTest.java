package pay;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sdk.optional.union.LoginManager;
import sdk.optional.union.PayCallbacks;
import sdk.optional.union.PayRequest;
import sdk.optional.union.PayResultHandler;
import standin.PayEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1 to P5 through the start's path (the host loads the plug-in, the game calls IPayService), then the rules: pay
 * without login gives -101, a second pay within 1 s is dropped, an order opens the checkout counter,
 * the pay_status states, DyPay's empty input and the missing partner app.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        HostExample.load();
        StandInServer.start();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void payWithoutLoginFailsWithMinus101() {
        LoginManager.getInstance().logout(game, 2, "cp_quit_interface", null);
        PayJobs.GameCallback callback = new PayJobs.GameCallback();
        ServiceManager.getService(IPayService.class).pay(game, PayJobs.order("no-login,coin_60,600"), callback);
        assertEquals("failed", callback.outcome.get());
        assertEquals(-101, callback.result.getSdkCode());
    }

    @Test
    public void payOpensTheCounterAndSecondPayWithinOneSecondIsDropped() {
        PayInfo order = PayJobs.order("order-live,coin_60,600,13800005678");
        PayJobs.GameCallback first = new PayJobs.GameCallback();
        PayJobs.GameCallback second = new PayJobs.GameCallback();
        IPayService pay = ServiceManager.getService(IPayService.class);
        pay.pay(game, order, first);
        pay.pay(game, order, second);
        assertEquals(CounterJobs.COUNTER, counter().getClass().getName());
        assertNull(first.outcome.get());
        assertNull(second.outcome.get());
    }

    @Test
    public void weChatH5PayStatusDecidesTheResult() {
        PayInfo unpaid = PayJobs.order("order-wx-1,coin_60,600,13800005679");
        assertEquals(103, wxPay(unpaid, false).result.getSdkCode());
        PayInfo paid = PayJobs.order("order-wx-2,coin_60,600");
        PayJobs.GameCallback callback = wxPay(paid, true);
        assertEquals("success", callback.outcome.get());
        assertEquals("order-wx-2", callback.result.getGameOrderId());
    }

    private static Activity counter() {
        PayJobs.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return HostExample.follow();
    }

    private PayJobs.GameCallback wxPay(PayInfo info, boolean markPaid) {
        PayJobs.GameCallback callback = new PayJobs.GameCallback();
        new PayCallbacks().createOrder(game, info, new PayResultHandler(AppExecutors.getInstance(), callback, info));
        PayJobs.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = HostExample.follow();
        assertEquals(WXH5PayActivity.class, page.getClass());
        if (markPaid) {
            PayEndpoints.markPaid(info.getCpOrderId());
        }
        page.onBackPressed();
        PayJobs.await(() -> callback.outcome.get() != null);
        return callback;
    }

    @Test
    public void dyPayEmptyInputFailsAndMissingPartnerAppOpensTheInstallGuide() {
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        new DyPay(game).pay("", result::set, true);
        assertEquals("2", result.get().get("resultCode"));
        new DyPay(game).pay("{\"token\":\"t\",\"partnerid\":\"m\",\"appid\":\"a\"}", result::set, false);
        HostExample.follow();
        PayJobs.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity shown = HostExample.follow();
        assertNotNull(shown);
        assertEquals(DyPayInstallGuideActivity.class, shown.getClass());
    }

    @Test
    public void existingOrderGoesToTheCashierAndTheOtherPayCallsAnswer() throws Exception {
        IPayService pay = ServiceManager.getService(IPayService.class);
        AtomicReference<String> result = new AtomicReference<>();
        JSONObject trade = new JSONObject().put("schema", "sslocal://cjpay/cashdesk/pay?out_order_id=o-9");
        // Live mode (the host's union mode) does not pay existing orders: no answer comes.
        pay.payWithExistedOrder((FragmentActivity) game, new PayRequest("token-o-9", "cashier", trade, new JSONObject()),
                (code, msg) -> result.set(code + " " + msg));
        assertNull(result.get());
        // The pre-pay path hands it to the cashier: the checkout counter opens for it.
        new PayCallbacks().payWithExistingOrder((FragmentActivity) game,
                new PayRequest("token-o-9", "cashier", trade, new JSONObject()).toOrderInfo(), (code, msg) -> result.set(code + " " + msg));
        assertEquals(CounterJobs.COUNTER, counter().getClass().getName());
        new PayCallbacks().payWithExistingOrder((FragmentActivity) game, new PayRequest("", "cashier", null, null).toOrderInfo(),
                (code, msg) -> result.set(code + ""));
        assertEquals("1101", result.get());
        assertEquals("1", pay.getDyPaySdkVersion());
        assertEquals("android", new JSONObject(pay.getRiskControlInfo()).getString("device_platform"));
    }

    @Test
    public void drawerShowsTheUsersValidCouponsAndOnlyAPaidOrderOpensTheSuccessPage() {
        PayEndpoints.giveCoupons("1:100:3600:满6减1,1:500:-60:过期券,2:300:3600:礼包券");
        PayInfo unpaid = PayJobs.order("order-p5-1,coin_60,600,13800005681");
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        game.getWindow().getDecorView().findViewWithTag("union_floating_sphere").performClick();
        Activity drawer = HostExample.follow();
        TextView count = drawer.findViewById(R.id.tv_coupon_count);
        PayJobs.await(() -> count.length() > 0);
        assertEquals("1", count.getText().toString());
        ViewGroup list = drawer.findViewById(R.id.ll_coupon_list);
        assertEquals("满6减1 1.00元", ((TextView) list.getChildAt(0)).getText().toString());
        wxPay(unpaid, false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        wxPay(PayJobs.order("order-p5-2,coin_60,600"), true);
        Activity page = HostExample.follow();
        assertEquals(CashierActivity.class, page.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
    }
}
