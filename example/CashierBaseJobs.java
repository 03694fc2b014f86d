package example;

import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.serverevent.ServerEventManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.util.CJPayPreLoadUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.Consumer;

import standin.CashierEndpoints;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier base jobs, against the stand-in cashier server. C1 pays a game order through the cashier's entry (see
 * c1). C2 creates and queries a trade through the
 * signed gateway (-Dinput: the out_order_id, "cp-1" by default); C3 encrypts a password (-Dinput, "123456" by
 * default) as the pay calls send it and shows what the server reads; C6 uploads events and preloads the cashier
 * modules (see c6).
 */
public final class CashierBaseJobs {
    private CashierBaseJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("C1", CashierBaseJobs::c1);
        jobs.put("C2", CashierBaseJobs::c2);
        jobs.put("C3", CashierBaseJobs::c3);
        jobs.put("C6", CashierBaseJobs::c6);
    }

    private static void startServer() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
    }

    /** Posts a signed gateway call and waits for its answer on the main looper. */
    static JSONObject gateway(String method, String biz) {
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        final JSONObject[] answer = new JSONObject[1];
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, biz, "standin-app", "standin-merchant"),
                CJPayParamsUtils.getNetHeaderData(url, method, null), new ICJPayCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        answer[0] = json;
                    }

                    @Override
                    public void onFailure(JSONObject json) {
                        answer[0] = json;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return answer[0];
    }

    /**
     * C1: the game's pay of an order (-Dinput as P1's, "cp_order_id,product_id,amount[,phone]"; by default order-c1
     * of 600 cents for a user who logs in with 13800001234) goes through the pay service to the cashier's entry,
     * which opens the checkout counter page for it; the job pays there with the balance and the password 123456, leaves
     * the result page, and the game's callback prints the cashier's result (the stand-in never marks the order paid).
     */
    static void c1(String input) {
        PayJobs.GameCallback callback = payThroughCashier(input.isEmpty() ? "order-c1,coin_60,600,13800001234" : input);
        android.app.Activity counter = HostExample.follow();
        if (counter != null && counter.getClass().getName().equals(CounterJobs.COUNTER)) {
            CounterJobs.run(5, () -> UpdSecJobs.text(counter, "cj_pay_confirm") != null);
            HostExample.print("choose 零钱: " + CounterJobs.chooseMethod(counter, "零钱"));
            HostExample.print("result page status " + CounterJobs.pay(counter, "123456"));
            CounterJobs.leaveResult(counter);
            PayJobs.await(() -> HostExample.follow() != counter && callback.outcome.get() != null);
        }
    }

    /** The game pays the order; gives its callback once the cashier's page is open (or the callback answered). */
    public static PayJobs.GameCallback payThroughCashier(String order) {
        PayJobs.server();
        android.app.Activity game = org.robolectric.Robolectric.buildActivity(jaldalix.android.support.v4.app.FragmentActivity.class).setup().get();
        PayJobs.GameCallback callback = new PayJobs.GameCallback();
        com.bytedance.ttgame.tob.framework.service.common.ServiceManager
                .getService(com.bytedance.ttgame.tob.optional.union.pay.api.IPayService.class).pay(game, PayJobs.order(order), callback);
        PayJobs.await(() -> callback.outcome.get() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.app.Activity page = HostExample.follow();
        HostExample.print("cashier page " + (page == null || page == game ? "none" : page.getClass().getSimpleName()));
        return callback;
    }

    static void c2(String input) {
        startServer();
        String biz = "{\"out_order_id\":\"" + (input.isEmpty() ? "cp-1" : input) + "\",\"amount\":600}";
        HostExample.print("trade_create -> " + gateway("bytepay.cashdesk.trade_create", biz));
        HostExample.print("trade_query -> " + gateway("bytepay.cashdesk.trade_query", biz));
        HostExample.print("trade_confirm -> " + gateway("bytepay.cashdesk.trade_confirm", biz));
    }

    static void c3(String input) {
        startServer();
        String pwd = input.isEmpty() ? "123456" : input;
        String sent = CJPayEncryptUtil.getEncryptData(pwd, "salt01", "host-example");
        HostExample.print("sent pwd " + sent);
        try {
            HostExample.print("server reads " + CashierEndpoints.decrypt(sent)
                    + " (md5(md5(pwd)) + salt = " + CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt(pwd)) + "salt01)");
            String token = CashierEndpoints.encryptForClient("token-from-server");
            HostExample.print("server sends " + token + " -> client reads "
                    + CJPayEncryptUtil.getDecryptDataSM(token, "host-example", "token"));
        } catch (Exception e) {
            HostExample.print("crypto failed: " + e);
        }
    }

    /**
     * C6: the cashier's event upload and preload. -Dinput: the events to upload, separated by ";"
     * ("wallet_cashier_imp" by default); each goes to the cashier server through the server event manager. Then the
     * SDK's preload reaches the counter modules the build has, and the integrated counter gives its process (what
     * the H5 bridge's ttcjpay.payInfo hands a page). Then on the checkout counter's password panel the user taps the
     * forgot-password link (the set-password H5 page opens) and, back on the panel, leaves it: the retain dialog that
     * trade_create asked for shows.
     */
    static void c6(String input) {
        startServer();
        String[] events = (input.isEmpty() ? "wallet_cashier_imp" : input).split(";");
        int before = CashierEndpoints.events().size();
        for (String event : events) {
            try {
                ServerEventManager.Companion.getInstance().eventUpload(new JSONObject().put("event", event.trim()));
            } catch (Exception e) {
                HostExample.print("event upload failed: " + e);
            }
        }
        CounterJobs.run(5, () -> CashierEndpoints.events().size() >= before + events.length);
        HostExample.print("server events " + CashierEndpoints.events());
        CJPayPreLoadUtils.getInstance().preLoad();
        ICJPayIntegratedCounterService integrated = CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class);
        HostExample.print("preload reached " + (integrated == null ? "no integrated counter" : integrated.getClass().getSimpleName())
                + "; front counter " + CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService.class));
        if (integrated != null) {
            CJPayProcessInfoBean process = integrated.getProcessInfo();
            HostExample.print("integrated counter process id \"" + process.processId + "\" created " + process.createTime);
        }
        android.app.Activity counter = CounterJobs.openCounter("order-c6", 600);
        if (counter == null) {
            HostExample.print("the counter did not open");
            return;
        }
        HostExample.print("forgot password opens " + forgotPassword(counter));
        counter.onBackPressed();
        HostExample.follow();
        String screen = HostExample.screen();
        HostExample.print("leaving the password panel: " + (screen.contains("\ndialog ") ? screen.substring(screen.indexOf("\ndialog ") + 1) : "no dialog"));
    }

    /**
     * On the counter's password panel (balance chosen, pay pressed) the user taps the forgot-password link; gives the
     * address of the H5 page it opened (null if none), which the user then leaves by back.
     */
    public static String forgotPassword(android.app.Activity counter) {
        CounterJobs.chooseMethod(counter, "零钱");
        UpdSecJobs.click(counter, "cj_pay_confirm");
        HostExample.step("click:cj_pay_forget_password_view");
        android.app.Activity page = HostExample.follow();
        if (!(page instanceof com.android.ttcjpaysdk.base.h5.CJPayH5Activity)) {
            return null;
        }
        String link = page.getIntent().getStringExtra("link");
        page.onBackPressed();
        HostExample.follow();
        return link;
    }
}
