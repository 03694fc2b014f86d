package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.CJPayAlipaySignReturnActivity;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.CJPayWebView;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.ttcjpayapi.CJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayCallback;

import android.content.Context;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.CashierEndpoints;
import standin.CashierH5Endpoints;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier's web and Alipay jobs. C4 opens the H5 cashier page from the stand-in server and makes the page's
 * bridge calls; Robolectric's WebView runs no script, so the calls the page's script makes go through the same
 * JavaScript interface objects the page would use. C5 pays the stand-in server's test order with Alipay through
 * the third-party payment service, from the game's activity (-Dinput "out_trade_no,amount_in_yuan", "T0001,1.00" by
 * default); the Alipay stand-in answers unpaid.
 */
public final class CashierH5Jobs {
    /** C4's calls when -Dinput is empty: "[x:]method[=json params]", separated by ";" (x: goes to XBridge). */
    public static final String DEFAULT_CALLS = "ttcjpay.deviceInfo;x:ttcjpay.deviceInfo;"
            + "ttcjpay.request={\"url\":\"@/cashier/h5/echo\",\"method\":\"post\",\"params\":\"{\\\"order\\\":\\\"T0001\\\"}\",\"header\":\"{}\"};"
            + "ttcjpay.pay=@alipay;"
            + "ttcjpay.closeCallback={\"service\":\"200\",\"code\":\"3\",\"data\":\"{\\\"order\\\":\\\"T0001\\\"}\"}";

    private CashierH5Jobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("C4", CashierH5Jobs::c4);
        jobs.put("C5", CashierH5Jobs::c5);
    }

    /** The host's settings, with the cashier pages' host (which may call native code) at this server too. */
    static void hostSettings(String base) throws Exception {
        String origin = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        CJPaySettingsManager.getInstance().updateSettings(CashierEndpoints.settings(base).put("cjpay_host_domain", origin));
    }

    /** Opens the cashier H5 page of the stand-in server through the H5 service, as the SDK's flows do. */
    public static CJPayH5Activity openPage() throws Exception {
        String base = StandInServer.start();
        hostSettings(base);
        CJPayCallBackCenter.getInstance().setPayCallback(new ICJPayCallback() {
            @Override
            public void onResult(CJPayResult result) {
                HostExample.print("pay result to the game: code " + result.getCode() + " info " + result.getCallBackInfo());
            }
        });
        ICJPayH5Service h5 = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        h5.startH5(new H5ParamBuilder().setContext(RuntimeEnvironment.getApplication())
                .setUrl(base + CashierH5Endpoints.PAGE_PATH.substring(1)).setTitle("Cashier"));
        CJPayH5Activity page = (CJPayH5Activity) HostExample.follow();
        ShadowWebView web = shadowOf(page.getWebView());
        HostExample.print("page loads " + web.getLastLoadedUrl());
        String html = fetch(web.getLastLoadedUrl());
        HostExample.print("the server serves it: " + html.length() + " chars, title "
                + html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
        return page;
    }

    /**
     * One call as the page makes it, through the page's JavaScript interface; returns the answer the page
     * receives (the script the web view runs). In params, "@/" is the server's address and "@alipay" the
     * Alipay pay data of its test order.
     */
    public static String call(CJPayH5Activity page, String spec, int id) throws Exception {
        boolean xBridge = spec.startsWith("x:");
        String body = xBridge ? spec.substring(2) : spec;
        String[] parts = body.split("=", 2);
        JSONObject params = new JSONObject();
        if (parts.length > 1 && parts[1].equals("@alipay")) {
            params.put("data", CashierH5Endpoints.alipayPayInfo().toString());
        } else if (parts.length > 1) {
            params = new JSONObject(parts[1].replace("@/", StandInServer.getBaseUrl()));
        }
        JSONObject message = new JSONObject().put("func", parts[0]).put("params", params).put("__callback_id", String.valueOf(id));
        ShadowWebView web = shadowOf(page.getWebView());
        Object bridge = web.getJavascriptInterface(xBridge ? CJPayWebView.X_BRIDGE_NAME : CJPayWebView.JS_BRIDGE_NAME);
        bridge.getClass().getMethod("invokeMethod", String.class).invoke(bridge, message.toString());
        String mark = "\"__callback_id\":\"" + id + "\"";
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            String answer = web.getLastEvaluatedJavascript();
            if (answer != null && answer.contains(mark)) {
                return answer;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return "(no answer to the page)";
    }

    static void c4(String input) {
        try {
            CJPayH5Activity page = openPage();
            String[] calls = (input.isEmpty() ? DEFAULT_CALLS : input).split(";");
            int lastCode = Integer.MIN_VALUE;
            for (int i = 0; i < calls.length; i++) {
                HostExample.print("page calls " + calls[i]);
                HostExample.print("page receives " + call(page, calls[i], i + 1));
                CJPayResult result = CJPayCallBackCenter.getInstance().getPayResult();
                if (result != null && result.getCode() != lastCode) {
                    lastCode = result.getCode();
                    HostExample.print("cashier result code now " + lastCode);
                }
            }
            HostExample.print("page closed " + page.isFinishing());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The result of one Alipay payment: the callbacks the payment service made, in order. */
    public static final class AlipayOutcome {
        public final StringBuilder calls = new StringBuilder();
        public final CountDownLatch done = new CountDownLatch(1);
        public volatile int code = -1;
    }

    /** Runs the Alipay payment of payInfo ({"sdk_info", "trade_info"}) from activity and waits for its end. */
    public static AlipayOutcome payWithAlipay(Activity activity, JSONObject payInfo) throws Exception {
        final AlipayOutcome outcome = new AlipayOutcome();
        ICJPayThirdPartyPaymentService service = CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class);
        service.executePay(activity, payInfo.getJSONObject("sdk_info").optString("appid"), new JSONObject().put("data", payInfo),
                new ICJPayBasisPaymentService.OnPayResultCallback() {
                    @Override
                    public void onShowErrorInfo(Context context, String msg) {
                        outcome.calls.append("error ").append(msg).append('\n');
                        finish(-2);
                    }

                    @Override
                    public void onSuccess(int code) {
                        outcome.calls.append("success ").append(code).append('\n');
                        finish(code);
                    }

                    @Override
                    public void onCancel(int code) {
                        outcome.calls.append("cancel ").append(code).append('\n');
                        finish(code);
                    }

                    @Override
                    public void onFailure(int code) {
                        outcome.calls.append("failure ").append(code).append('\n');
                        finish(code);
                    }

                    @Override
                    public void onEvent(String eventName, String eventDesc) {
                        outcome.calls.append("event ").append(eventName).append(' ').append(eventDesc).append('\n');
                    }

                    @Override
                    public void onDisplayCMBEnterToast(Context context, String msg) {
                    }

                    private void finish(int code) {
                        outcome.code = code;
                        outcome.done.countDown();
                    }
                }, null);
        long end = System.currentTimeMillis() + 5000;
        while (!outcome.done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    static void c5(String input) {
        try {
            String base = StandInServer.start();
            String[] order = (input.isEmpty() ? "T0001,1.00" : input).split(",");
            JSONObject payInfo = new JSONObject(fetch(base + CashierH5Endpoints.ALIPAY_INFO_PATH.substring(1) + "?out_trade_no="
                    + order[0].trim() + "&total_amount=" + (order.length > 1 ? order[1].trim() : "1.00")));
            HostExample.print("order's pay data from the server " + payInfo);
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            AlipayOutcome outcome = payWithAlipay(game, payInfo);
            HostExample.print("payment service calls:\n" + outcome.calls.toString().trim());
            HostExample.print("alipay result code " + outcome.code
                    + (outcome.code == 0 ? " (paid)" : outcome.code == 104 ? " (unpaid: cancelled in Alipay)" : " (failed)"));
            // Alipay returns to the app through the sign-return page after signing an agreement; it closes itself.
            Activity signReturn = Robolectric.buildActivity(CJPayAlipaySignReturnActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CJPayAlipaySignReturnActivity.class)).setup().get();
            HostExample.print("sign return page finishing " + signReturn.isFinishing());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
