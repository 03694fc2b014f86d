package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.CJPayAlipaySignReturnActivity;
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

import standin.CashierH5Endpoints;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier's web and Alipay jobs. C4 opens the H5 cashier page from the stand-in server and makes the page's
 * bridge calls; Robolectric's WebView runs no script, so the calls the page's script makes go through the same
 * JavaScript interface objects the page would use. C5 pays the stand-in server's test order with Alipay through
 * the third-party payment service, from the game's activity; the Alipay stand-in answers unpaid.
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
        jobs.put("C5", CashierH5Jobs::c5);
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
            JSONObject payInfo = new JSONObject(fetch(base + CashierH5Endpoints.ALIPAY_INFO_PATH.substring(1)));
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
