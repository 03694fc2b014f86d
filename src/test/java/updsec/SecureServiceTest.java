/*
 * Drives ISecureService as the host registers it. Two tests start intents through the activity
 * manager that the load has proxied, then read only the events that HostServices.EVENTS gained
 * during that start. The weixin pay URI must be flagged as a suspicious order, and the alipays
 * order must report its total_amount as the fee. The captcha test pops BdTuringApi's dialog three
 * times and expects, in order, a pass for the shown code, a failure for a wrong one, and a close
 * result.
 */
package updsec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;

import example.HostExample;
import example.UpdSecJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdk.optional.union.BdTuringApi;
import standin.UpdateEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** X1 and X2 through ISecureService as the start registers it: the anti-hook and the captcha's result mapping. */
@RunWith(RobolectricTestRunner.class)
public class SecureServiceTest {
    /**
     * Collects each captcha callback as "success message", in call order, across the three pops.
     */
    private final List<String> results = new ArrayList<>();
    private ISecureService secure;
    private Activity game;

    @Before
    public void setUp() {
        UpdSecJobs.host();
        UpdateEndpoints.updateAvailable = false;
        HostExample.load();
        secure = ServiceManager.getService(ISecureService.class);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startInstallsActivityManagerProxyThatFlagsForeignPayOrders() throws Exception {
        // The proxy must already sit in ActivityTaskManager's IActivityTaskManagerSingleton field
        // when the load returns.
        assertTrue(UpdSecJobs.isProxied("android.app.ActivityTaskManager", "IActivityTaskManagerSingleton"));
        // The event count before the start lets the assertion read only the events this start
        // added.
        int before = HostServices.EVENTS.size();
        UpdSecJobs.startThroughActivityManager(game, new Intent(Intent.ACTION_VIEW,
                Uri.parse("weixin://wap/pay?prepayid=wx_hooked&noncestr=n&package=Sign%3DWXPay&sign=s")));
        // The new events are turned into one string, which serves both as the substring target and
        // as the failure message.
        String events = String.valueOf(HostServices.EVENTS.subList(before, HostServices.EVENTS.size()));
        assertTrue(events, events.contains("anti_pay_cheat_suspicious_order") && events.contains("\"is_suspicious_order\":true"));
    }

    @Test
    public void alipayOrderReportsItsTotalAmountAsTheFee() throws Exception {
        // The order JSON is Base64-encoded without line breaks; it is then passed through
        // Uri.encode, since Base64 output can hold '+', '/' and '='.
        String pay = android.util.Base64.encodeToString(
                "{\"externalInfo\":\"out_trade_no=o1&total_amount=9.90&product_code=QUICK_MSECURITY_PAY\"}".getBytes(), android.util.Base64.NO_WRAP);
        int before = HostServices.EVENTS.size();
        UpdSecJobs.startThroughActivityManager(game, new Intent(Intent.ACTION_VIEW,
                Uri.parse("alipays://platformapi/startApp?mqpSchemePay=" + Uri.encode(pay))));
        String events = String.valueOf(HostServices.EVENTS.subList(before, HostServices.EVENTS.size()));
        // The amount must come back as the string "9.90", exactly as written in externalInfo.
        assertTrue(events, events.contains("anti_pay_cheat_suspicious_order") && events.contains("\"third_order_fee\":\"9.90\""));
    }

    /**
     * Each call opens a new captcha through the service, fetches the dialog from the BdTuringApi
     * singleton and fails at once if it is not showing.
     */
    private AlertDialog pop() {
        secure.popCheckCode(game, "", "turing_token", 1, (success, message) -> results.add(success + " " + message));
        AlertDialog dialog = BdTuringApi.getInstance().getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void captchaResultsMapToPassedFailedAndClosed() {
        AlertDialog dialog = pop();
        // Typing the code the dialog shows, then confirming, must give "true null".
        UpdSecJobs.findEdit(dialog.getWindow().getDecorView()).setText(UpdSecJobs.codeShown(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the posted callback run before the next pop, which keeps the results in
        // order.
        shadowOf(Looper.getMainLooper()).idle();

        dialog = pop();
        String code = UpdSecJobs.codeShown(dialog);
        // Always types a code that differs from the one shown: "1111" when the shown code is
        // "0000", otherwise "0000".
        UpdSecJobs.findEdit(dialog.getWindow().getDecorView()).setText("0000".equals(code) ? "1111" : "0000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        pop();
        // Closing the open captcha through the service must report false with a result of 2.
        secure.closeCheckCode();
        shadowOf(Looper.getMainLooper()).idle();

        // The three outcomes must arrive exactly in this order and nothing more.
        assertEquals(java.util.Arrays.asList("true null", "false null", "false {\"result\":2}"), results);
    }
}
