/*
 * Checks the rules the verify jobs rest on: one-time password values at fixed times, the lock
 * dialog for a locked password, the SMS resend countdown, the network-error dialog when the SMS
 * code cannot be sent, and that result polling ends. The payment tests go through pay(), which
 * opens the counter for an order at 600, presses confirm and types 123456. VerifyEndpoints sets
 * up, per order id, how the server answers, and later counts the result queries. tearDown stops
 * StandInServer after each test.
 */
package verify;


import android.app.Activity;
import android.app.Dialog;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayOTPGenerator;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFullFragment;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog;

import example.CounterJobs;
import example.HostExample;
import example.IntegratedJobs;
import example.UpdSecJobs;
import example.VerifyJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import standin.CashierEndpoints;
import standin.StandInServer;
import standin.VerifyEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the verify jobs rest on: TOTP, the password lock, the SMS resend countdown, the result polling. */
@RunWith(RobolectricTestRunner.class)
public class VerifyRulesTest {
    @Before
    public void setUp() {
        HostExample.load();
        IntegratedJobs.tapLater();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void totpGivesTheRfc6238ValuesForKnownTimes() {
        // The same 20-byte ASCII seed goes to a new generator for each value, so only the time
        // argument differs between the three checks.
        byte[] seed = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
        // Times are given in milliseconds: 59 s, about 1.1e9 s and 2e9 s.
        assertEquals("287082", new CJPayOTPGenerator(seed, 6, 30).generateOTP(59_000L));
        assertEquals("081804", new CJPayOTPGenerator(seed, 6, 30).generateOTP(1_111_111_109_000L));
        assertEquals("279037", new CJPayOTPGenerator(seed, 6, 30).generateOTP(2_000_000_000_000L));
    }

    /** Pays the order at the counter with a typed password; gives the counter page. */
    private static Activity pay(String order) {
        // The counter is opened for the given order at 600, then confirm is clicked.
        Activity counter = CounterJobs.openCounter(order, 600);
        UpdSecJobs.click(counter, "cj_pay_confirm");
        // Settling for a second lets the password view appear before the step types into it.
        VerifyJobs.settle(1000);
        HostExample.step("type:cj_pay_pwd_view=123456");
        return counter;
    }

    @Test
    public void lockedPasswordShowsTheLockDialogInsteadOfPaying() {
        // Set before paying so that the server answers this order's password as locked.
        VerifyEndpoints.lockPassword("order-lock");
        pay("order-lock");
        // Polls until the newest dialog is the lock tip. The wait's result is ignored, and the
        // assertions below give the details on failure.
        UpdSecJobs.await(5000, () -> VerifyJobs.settle(100) != null && ShadowDialog.getLatestDialog() instanceof CJPayPasswordLockTipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof CJPayPasswordLockTipDialog && dialog.isShowing());
        assertTrue(HostExample.screen(), HostExample.screen().contains("支付密码已锁定"));
        // No result queries may be made for a locked password.
        assertEquals(0, VerifyEndpoints.queries("order-lock"));
    }

    @Test
    public void smsResendWaitsSixtySecondsCountingDown() {
        // Makes the server ask for the SMS step on this order, so the SMS code view comes up after
        // the password.
        VerifyEndpoints.requireStep("order-timer", "sms");
        Activity counter = pay("order-timer");
        // The countdown starts once the code is sent.
        UpdSecJobs.await(5000, () -> VerifyJobs.settle(100) != null
                && String.valueOf(UpdSecJobs.text(counter, "cj_pay_acquire_sms_code")).matches("\\d.*"));
        String first = UpdSecJobs.text(counter, "cj_pay_acquire_sms_code");
        // Everything from the first non-digit onward is stripped, leaving the leading count: "59s"
        // becomes "59".
        int start = Integer.parseInt(first.replaceAll("\\D.*", ""));
        // The first reading can be at most 60.
        assertTrue(first, start <= 60);
        // The page's countdown is a thread that sleeps a second per tick (not the looper's clock): wait for the tick.
        UpdSecJobs.await(10000, () -> VerifyJobs.settle(0) != null
                && Integer.parseInt(UpdSecJobs.text(counter, "cj_pay_acquire_sms_code").replaceAll("\\D.*", "")) < start);
        String later = UpdSecJobs.text(counter, "cj_pay_acquire_sms_code");
        assertTrue(later, Integer.parseInt(later.replaceAll("\\D.*", "")) < start);
        // The resend button must stay disabled while the countdown runs.
        assertTrue(!counter.findViewById(counter.getResources().getIdentifier("cj_pay_acquire_sms_code", "id",
                "jaldalix.plugin.union")).isEnabled());
    }

    @Test
    public void smsCodeThatCannotBeSentShowsTheNetworkErrorDialog() throws Exception {
        // No verify step reaches the full SMS page (its VM follows only a full-screen one, and none other is), so the
        // counter hosts it, with every param empty; the server is out of reach when it asks for the code.
        BaseActivity counter = (BaseActivity) CounterJobs.openCounter("order-smsdown", 600);
        // Applied after the counter opens, so only the SMS page's request goes to port 1 on
        // localhost.
        CJPaySettingsManager.getInstance().updateSettings(CashierEndpoints.settings("http://127.0.0.1:1"));
        VerifySmsFullFragment page = new VerifySmsFullFragment();
        // Every String-returning method of GetParams answers "", and any other method answers
        // null.
        page.setParams((VerifySmsFullFragment.GetParams) Proxy.newProxyInstance(page.getClass().getClassLoader(),
                new Class<?>[]{VerifySmsFullFragment.GetParams.class}, (proxy, method, args) -> method.getReturnType() == String.class ? "" : null));
        // commitNow attaches the page synchronously, so it starts asking for the code at once.
        counter.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Polls up to 8 s for the counter's mCommonDialog field to be set by the failed request.
        UpdSecJobs.await(8000, () -> VerifyJobs.settle(100) != null && counter.mCommonDialog != null);
        assertTrue(HostExample.screen(), counter.mCommonDialog != null && counter.mCommonDialog.isShowing());
        // The dialog's cancel and confirm buttons must carry the texts quoted here.
        assertTrue(HostExample.screen(), HostExample.screen().contains("cj_pay_common_dialog_cancel_btn_view \"取消\"")
                && HostExample.screen().contains("cj_pay_common_dialog_confirm_btn_view \"重新验证\""));
    }

    @Test
    public void pollingStopsWhenTheQueriesRunOut() {
        Activity unpaid = pay("order-unpaid");
        // Polls up to 15 s for the status view to appear after paying the order.
        UpdSecJobs.await(15000, () -> VerifyJobs.settle(200) != null && UpdSecJobs.text(unpaid, "cj_pay_status_view") != null);
        assertEquals("处理中", UpdSecJobs.text(unpaid, "cj_pay_status_view"));
        // Query count is taken once the status shows; after five more seconds of settling it must
        // not have grown, so polling has ended.
        int queries = VerifyEndpoints.queries("order-unpaid");
        VerifyJobs.settle(5000);
        assertEquals(queries, VerifyEndpoints.queries("order-unpaid"));
        // More than one query shows that polling ran before it stopped.
        assertTrue("queries " + queries, queries > 1);
    }
}
