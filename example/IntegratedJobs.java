package example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService;
import com.android.ttcjpaysdk.base.ktextension.ViewExtension;
import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.Consumer;

import standin.FaceLivenessStandIn;
import standin.IntegratedEndpoints;

/**
 * The integrated cashier's jobs.
 * I1 opens the integrated counter from the pay link of an order the merchant placed with the stand-in server (input:
 * the amount in cents, 600 by default, and after a comma "pay" to press the pay button, or "combine" to tap the
 * balance in the method list, which offers combine pay when the balance of 10.00 is short, and pay on the combine
 * page): the confirm page, then the result page or the combine page; the server answers unpaid.
 * I2 opens a sign-and-pay order from a partner app's link: the withholding page, then (input "sign") signing it
 * leads to the confirm page.
 * I3 opens the counter from a partner app's deep link (input: the link's dypay_version, "3" by default; a newer one
 * than the counter knows ends with the version error).
 * I4 opens the payment method picker after its pre-query (input: a bank card id to switch to through
 * changePaymentMethod, or "credit" for credit pay) and prints the page and the choice.
 * I5 runs the face check of a payment through the face-check service: the stand-in server hands out the ticket, the
 * face-SDK stand-in checks the face (input "fail" makes it fail) and the job prints what the pay flow gets.
 */
public final class IntegratedJobs {
    private IntegratedJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("I1", IntegratedJobs::i1);
        jobs.put("I2", IntegratedJobs::i2);
        jobs.put("I3", IntegratedJobs::i3);
        jobs.put("I4", IntegratedJobs::i4);
        jobs.put("I5", IntegratedJobs::i5);
    }

    /** The host of the cashier: the stand-in server (with the cashier's settings) and the app context. */
    public static void host() {
        UpdSecJobs.host();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
    }

    /** The host info the counter is opened with, and the pay result callback that prints the result. */
    public static JSONObject counterHost() {
        host();
        CJPayCallBackCenter.getInstance().setPayCallback(result -> HostExample.print("pay result " + result.getCode()));
        CJPayHostInfo info = new CJPayHostInfo();
        info.appId = "game-app";
        info.merchantId = "game-merchant";
        return CJPayHostInfo.toJson(info);
    }

    /**
     * The merchant places an order of amount cents with the server and the user opens its pay link (a link with the
     * token, as a browser hands it on) through the program's entry; waits for the confirm page.
     */
    public static Activity openCounter(long amount) throws Exception {
        String token = "order-" + System.nanoTime();
        IntegratedEndpoints.placeOrder(token, amount, "60 coins", 0);
        return openLink(Uri.parse("sslocal://cjpay/outer").buildUpon().appendQueryParameter(CJOuterPayManager.KEY_TOKEN, token)
                .appendQueryParameter(CJOuterPayManager.KEY_DY_PAY_VERSION, CJOuterPayManager.CJ_PAY_CURRENT_VERSION).build());
    }

    /** Hands the link to the program's outer-pay entry, as the activity that received it does; waits for the first page. */
    public static Activity openLink(Uri uri) {
        JSONObject hostInfo = counterHost();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CJOuterPayManager.INSTANCE.startCounter(from, new Intent(Intent.ACTION_VIEW, uri), hostInfo,
                result -> HostExample.print("outer pay result " + result));
        Activity counter = HostExample.follow();
        UpdSecJobs.await(5000, () -> UpdSecJobs.text(counter, "cj_pay_confirm") != null || UpdSecJobs.text(counter, "btn_sign_pay") != null
                || HostExample.screen().contains("dialog"));
        return counter;
    }

    /**
     * The user's tap comes well after the last one: the cashier drops a tap within 500 ms of the previous as a double
     * tap, through two static flags that a re-enable posted on the main looper clears (lost when a test ends early),
     * and its click guard keeps the last click's uptime while each test's clock starts again.
     */
    public static void tapLater() {
        CJPayDebouncingOnClickListener.setEnabled(true);
        ViewExtension.Companion.setEnabled(true);
        try {
            java.lang.reflect.Field last = CJPayBasicUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses pay and waits for the result page's trade status. */
    public static String pay(Activity counter) {
        tapLater();
        UpdSecJobs.click(counter, "cj_pay_confirm");
        UpdSecJobs.await(8000, () -> ShareData.tradeQueryResponseBean.data.trade_info.trade_status.length() > 0);
        return ShareData.tradeQueryResponseBean.data.trade_info.trade_status;
    }

    static void i1(String input) {
        try {
            String[] parts = input.split(",");
            Activity counter = openCounter(parts[0].trim().isEmpty() ? 600 : Long.parseLong(parts[0].trim()));
            HostExample.print("order " + ShareData.checkoutResponseBean.data.trade_info.trade_no
                    + " amount " + ShareData.checkoutResponseBean.data.trade_info.amount);
            HostExample.print(HostExample.screen());
            if (parts.length > 1 && parts[1].trim().equals("combine")) {
                if (combine(counter)) {
                    HostExample.print(HostExample.screen());
                    tapLater();
                    UpdSecJobs.click(counter, "combine_pay_btn");
                    // The combined confirm's answer (unpaid, as billing answers) comes back as the page's toast.
                    UpdSecJobs.await(5000, () -> ShadowToast.getTextOfLatestToast() != null);
                    HostExample.print("combine pay answered: " + ShadowToast.getTextOfLatestToast());
                }
                HostExample.print(HostExample.screen());
            } else if (parts.length > 1 && parts[1].trim().equals("pay")) {
                HostExample.print("trade status " + pay(counter));
                // The result page asks again each second, five times, while the trade is processing.
                for (int i = 0; i < 12; i++) {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    UpdSecJobs.await(300, () -> false);
                }
                HostExample.print(HostExample.screen());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user opens the method list and taps the balance; gives whether the combine page shows. */
    public static boolean combine(Activity counter) {
        tapLater();
        UpdSecJobs.click(counter, "cj_payment_method_layout");
        UpdSecJobs.await(3000, () -> HostExample.screen().contains("\"balance\""));
        HostExample.print(HostExample.screen());
        tapLater();
        clickRow(counter.getWindow().getDecorView(), "balance");
        return UpdSecJobs.await(3000, () -> UpdSecJobs.text(counter, "combine_pay_btn") != null);
    }

    /** Taps the clickable row that shows the text (on the visible page). */
    static boolean clickRow(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                if (row.hasOnClickListeners()) {
                    return row.performClick();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the counter from a partner app's link carrying a pay token; the app's result callback prints its result. */
    public static Activity outerPay(String version) throws Exception {
        return outerPay(version, "outer-1");
    }

    public static Activity outerPay(String version, String token) throws Exception {
        JSONObject payInfo = new JSONObject().put("token", token).put("appName", "Shop").put("appId", "shop-app")
                .put("dypay_version", version);
        return openLink(Uri.parse("sslocal://cjpay/outer").buildUpon()
                .appendQueryParameter(CJOuterPayManager.KEY_PAY_INFO, payInfo.toString()).build());
    }

    /** Signs on the sign-and-pay page and waits for the confirm page of the order. */
    public static void sign(Activity counter) {
        tapLater();
        UpdSecJobs.click(counter, "btn_sign_pay");
        UpdSecJobs.await(5000, () -> UpdSecJobs.text(counter, "cj_pay_confirm") != null);
    }

    static void i2(String input) {
        try {
            Activity counter = outerPay("3", "sign-1");
            HostExample.print(HostExample.screen());
            if (input.equals("sign")) {
                sign(counter);
                HostExample.print(HostExample.screen());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void i3(String input) {
        try {
            outerPay(input.isEmpty() ? "3" : input);
            HostExample.print(HostExample.screen());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picker service, initialised and pre-queried; each choice it publishes is printed. */
    public static ICJPayPaymentMethodService picker() {
        JSONObject hostInfo = counterHost();
        ICJPayPaymentMethodService service = CJPayServiceManager.getInstance().getIService(ICJPayPaymentMethodService.class);
        ICJPayPaymentMethodService.OutParams params = new ICJPayPaymentMethodService.OutParams();
        params.setHostInfo(hostInfo);
        params.setChangeMethodCallback(json -> HostExample.print("method chosen " + json.optString("sub_pay_type")
                + " " + json.optString("title")));
        service.init(params);
        service.preQuery();
        UpdSecJobs.await(5000, () -> service.fetchSelectPayMethod().length() > 0);
        return service;
    }

    static void i4(String input) {
        ICJPayPaymentMethodService service = picker();
        HostExample.print("pre-query chose " + service.fetchSelectPayMethod().optString("title"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        service.start(game, 557);
        HostExample.follow();
        HostExample.print(HostExample.screen());
        if (!input.isEmpty()) {
            service.changePaymentMethod(input.equals("credit") ? "" : input, input.equals("credit"));
            HostExample.print("now chosen " + service.fetchSelectPayMethod().optString("title"));
            HostExample.print(HostExample.screen());
        }
    }

    /** What a face check ended with: the event the pay flow gets. */
    public static String faceCheck(boolean fail) throws Exception {
        host();
        CJPayCallBackCenter.getInstance().setFaceLive(new FaceLivenessStandIn());
        FaceLivenessStandIn.nextErrorCode = fail ? "-2" : null;
        IntegratedEndpoints.faceSigned = true;
        final StringBuilder outcome = new StringBuilder();
        Observer observer = new Observer() {
            @Override
            public void onEvent(BaseEvent event) {
                if (event instanceof CJPayConfirmAfterGetFaceDataEvent) {
                    CJPayConfirmAfterGetFaceDataEvent data = (CJPayConfirmAfterGetFaceDataEvent) event;
                    outcome.append("face data ticket=").append(data.ticket).append(" sdk_data=").append(data.sdkData);
                } else if (event instanceof CJBackToPayHomeEvent) {
                    outcome.append("back to pay home");
                }
            }

            @Override
            public Class<? extends BaseEvent>[] listEvents() {
                return new Class[]{CJPayConfirmAfterGetFaceDataEvent.class, CJBackToPayHomeEvent.class};
            }
        };
        EventManager.register(observer);
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        ICJPayFaceCheckService service = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class);
        JSONObject params = service.getFaceVerifyParams("order-1", 1001, "cashdesk_pay", "AILABFIA", new JSONObject(), false, "enable_biometrics_pay");
        service.gotoCheckFace(pay, params, new ICJPayFaceCheckCallback() {
            @Override
            public void onGetTicket() {
                HostExample.print("face ticket received");
            }
        });
        UpdSecJobs.await(5000, () -> outcome.length() > 0);
        EventManager.unregister(observer);
        return outcome.toString();
    }

    static void i5(String input) {
        try {
            HostExample.print("face check: " + faceCheck(input.equals("fail")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
