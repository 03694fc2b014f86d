package example;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;
import com.ss.android.dypay.api.DyPay;
import com.ss.android.dypay.api.IDyPayResultCallback;

import jaldalix.android.support.v4.app.FragmentActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import org.robolectric.RuntimeEnvironment;

import sdk.optional.union.LoginManager;
import standin.AccountEndpoints;
import sdk.optional.union.PayRequest;
import sdk.optional.union.UnionCoreData;
import standin.PayEndpoints;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's pay jobs P1 to P5. The order comes from -Dinput as "cp_order_id,product_id,amount_in_cent[,phone]";
 * with a phone number the user first logs in on the login page (without a login, pay answers -101). The billing stand-in never
 * marks an order paid, so every pay here ends unpaid.
 */
public final class PayJobs {
    private PayJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("P1", PayJobs::p1);
        jobs.put("P2", PayJobs::p2);
        jobs.put("P3", PayJobs::p3);
        jobs.put("P4", PayJobs::p4);
        jobs.put("P5", PayJobs::p5);
    }

    /** The order of the -Dinput text; a fourth field logs the user in with that phone number. */
    public static PayInfo order(String input) {
        String[] f = (input == null || input.isEmpty() ? "order-1,coin_60,600" : input).split(",");
        PayInfo info = new PayInfo();
        info.setCpOrderId(f[0].trim());
        info.setProductId(f.length > 1 ? f[1].trim() : "coin_60");
        info.setProductName(info.getProductId());
        info.setProductDesc(info.getProductId());
        info.setAmountInCent(f.length > 2 ? Integer.parseInt(f[2].trim()) : 600);
        info.setProductType("coin");
        info.setProductNumber(1);
        if (f.length > 3 && !f[3].trim().isEmpty()) {
            login(f[3].trim());
        }
        info.setSdkOpenId(UnionCoreData.getInstance().getOpenId());
        return info;
    }

    /** The user logs in on the plug-in's login page with the phone number and the SMS code the server sent. */
    public static void login(String phone) {
        final AtomicReference<String> done = new AtomicReference<>();
        LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                done.set("login success " + result.code);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                done.set("login failed " + result.code + " " + result.message);
            }
        });
        HostExample.follow();
        await(() -> done.get() != null || HostExample.screen().contains("手机号登录"));
        if (done.get() == null) {
            HostExample.step("type:et_phone_number=" + phone);
            HostExample.step("click:btn_next_step");
            await(() -> HostExample.follow() != null && HostExample.screen().contains("秒后重新发送"));
            HostExample.step("type:edit_text_view=" + AccountEndpoints.lastCode(phone));
            await(() -> done.get() != null);
        }
        HostExample.follow();
        HostExample.print(done.get() + ", open id " + UnionCoreData.getInstance().getOpenId());
    }

    /** The stand-in pay and sign-in servers. */
    public static String server() {
        try {
            return StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done says so or 15 s pass. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The game's pay callback: keeps the result and prints it. */
    public static final class GameCallback implements IPayCallback<PayResult> {
        public final AtomicReference<String> outcome = new AtomicReference<>();
        public volatile PayResult result;

        @Override
        public void onSuccess(PayResult result) {
            this.result = result;
            outcome.set("success");
            HostExample.print("pay onSuccess " + result);
        }

        @Override
        public void onFailed(PayResult result) {
            this.result = result;
            outcome.set("failed");
            HostExample.print("pay onFailed " + result);
        }
    }

    /** The game pays; the counter opens and, when the user leaves it (-Dsteps=click:cj_pay_back_view), the callback prints. */
    static void p1(String input) {
        server();
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameCallback callback = new GameCallback();
        ServiceManager.getService(IPayService.class).pay(game, order(input), callback);
        await(() -> callback.outcome.get() != null || shadowOf(game.getApplication()).peekNextStartedActivity() != null);
    }

    /** The game's existing order (-Dinput as P1's) goes to the cashier in the union mode (-Dunion_mode=2). */
    static void p2(String input) {
        server();
        IPayService pay = ServiceManager.getService(IPayService.class);
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayInfo info = order(input);
        try {
            JSONObject trade = new JSONObject().put("schema", "sslocal://cjpay/cashdesk/pay?out_order_id=" + info.getCpOrderId()
                    + "&total_amount=" + info.getAmountInCent())
                    .put("order_id", info.getCpOrderId());
            JSONObject product = new JSONObject().put("product_id", info.getProductId()).put("total_amount", info.getAmountInCent());
            pay.payWithExistedOrder(game, new PayRequest("token-" + info.getCpOrderId(), "cashier", trade, product),
                    (code, msg) -> HostExample.print("payWithExistedOrder result " + code + " " + msg));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        await(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        HostExample.print("isPayChannelSupported(1, 1) " + pay.isPayChannelSupported(1, 1));
        pay.setPaySuccessListener((sdk, gameOrderId, productId) ->
                HostExample.print("pay success listener " + sdk + " " + gameOrderId + " " + productId));
        HostExample.print("risk control info " + pay.getRiskControlInfo());
        HostExample.print("dypay sdk version " + pay.getDyPaySdkVersion());
    }

    /**
     * The game's pay in the union mode (-Dunion_mode=2) takes the pre-pay path: check, direct pay, the WeChat H5 page;
     * back from WeChat, pay_status decides.
     */
    static void p3(String input) {
        server();
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameCallback callback = new GameCallback();
        ServiceManager.getService(IPayService.class).pay(game, order(input), callback);
        await(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null || callback.outcome.get() != null);
        Activity page = HostExample.follow();
        HostExample.print(HostExample.screen());
        if (page != null && callback.outcome.get() == null) {
            HostExample.print("user comes back from WeChat");
            page.onBackPressed();
            await(() -> callback.outcome.get() != null);
        }
    }

    /**
     * Partner-app pay: DyPay(activity).pay(json of -Dinput); without the partner app the install guide opens, and its
     * buttons (-Dsteps=click:dy_pay_back_view) answer the callback.
     */
    static void p4(String input) {
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DyPay(game).pay(input, new IDyPayResultCallback() {
            @Override
            public void onResult(Map<String, String> result) {
                HostExample.print("dypay result " + result);
            }
        }, true);
    }

    /**
     * P5. -Dinput: the coupons the stand-in holds for the user, "type:amount_in_cent:expires_in_seconds[:name],...".
     * The user logs in and taps the floating sphere over the game: the drawer lists the coupons of type 1 that have
     * not expired, with their count. A WeChat H5 pay follows; billing leaves it unpaid, so the pay success
     * page does not open.
     */
    static void p5(String input) {
        server();
        HostExample.print("stand-in holds " + PayEndpoints.giveCoupons(input));
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        login("13800005500");
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        game.getWindow().getDecorView().findViewWithTag("union_floating_sphere").performClick();
        Activity drawer = HostExample.follow();
        await(() -> ((TextView) drawer.findViewById(jaldalix.plugin.union.R.id.tv_coupon_count)).length() > 0);
        HostExample.print(HostExample.screen());
        p3("order-p5,coin_60,600");
        boolean paid = HostExample.follow() instanceof CashierActivity;
        HostExample.print("pay success page " + (paid ? "shown" : "not shown"));
    }
}
