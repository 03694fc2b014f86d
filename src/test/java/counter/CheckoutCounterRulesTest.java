/*
 * Checks the counter's rules with CounterJobs on the HostExample fixture: reply codes of
 * trade_create, the pay window's countdown, the wrong-password lock, and a balance smaller than
 * the order. Setup and teardown clear the last click as CheckoutCounterJobsTest does. Teardown
 * also puts CashierEndpoints.payWindowSeconds back to 300, since one test shortens it and the
 * value is shared by every later order, then stops StandInServer. CounterJobs.RESULT holds -1
 * until the counter hands a result on.
 */
package counter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog;

import example.CounterJobs;
import example.HostExample;
import example.UpdSecJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.CashierEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The counter's rules: trade_create's reply code routes (limit page, failure), the order's countdown ends the
 * confirm page, wrong passwords count down to the lock, and the method list keeps a balance that can't cover the order out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCounterRulesTest {
    @Before
    public void setUp() throws Exception {
        HostExample.load();
        forgetLastClick();
    }

    static void forgetLastClick() throws Exception {
        CheckoutCounterJobsTest.forgetLastClick();
    }

    @After
    public void tearDown() throws Exception {
        forgetLastClick();
        CashierEndpoints.payWindowSeconds = 300;
        StandInServer.stop();
    }

    @Test
    public void limitCodeOpensTheLimitPageAndOtherFailuresEndTheCounter() {
        // Marking the order limited before opening makes trade_create answer the limit code: the
        // result becomes 104 and the host moves to CJPayLimitErrorActivity.
        CashierEndpoints.markLimited("order-limited");
        Activity counter = CounterJobs.openCounter("order-limited", 600);
        CounterJobs.run(2, () -> CounterJobs.RESULT.get() != -1);
        assertEquals(104, CounterJobs.RESULT.get());
        assertEquals(CJPayLimitErrorActivity.class, HostExample.follow().getClass());

        // The counter ends: closed already when the server answered first, else finishing.
        Activity failed = CounterJobs.openCounter("order_id=no-out-order");
        CounterJobs.run(2, () -> CounterJobs.RESULT.get() != -1);
        assertEquals(105, CounterJobs.RESULT.get());
        assertTrue(failed == null || failed.isFinishing());
    }

    @Test
    public void routeQueryWithAnEmptyValueStillOpensTheCounter() {
        // An empty value in the route query must not keep the counter from opening.
        assertNotNull(CounterJobs.openCounter("out_order_id=order-empty-note&total_amount=600&note="));
    }

    @Test
    public void countdownEndLocksPayAndTellsTheUser() {
        // A one-second pay window makes the countdown end during the test.
        CashierEndpoints.payWindowSeconds = 1;
        Activity counter = CounterJobs.openCounter("order-countdown", 600);
        assertNotNull(counter);
        View pay = counter.findViewById(counter.getResources().getIdentifier("cj_pay_confirm", "id", "jaldalix.plugin.union"));
        // The countdown runs on its own thread in real seconds: wait for its end.
        assertTrue(CounterJobs.run(0, () -> !pay.isEnabled()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void wrongPasswordsTellTheTriesLeftThenLock() {
        Activity counter = CounterJobs.openCounter("order-wrong-pwd", 600);
        // Each wrong password lowers the tries left, from 2 to 1; the third wrong password shows
        // the lock dialog.
        assertEquals("支付密码错误，还可以输入2次", CounterJobs.pay(counter, "111111"));
        HostExample.step("type:cj_pay_pwd_view=222222");
        assertTrue(CounterJobs.run(5, () -> "支付密码错误，还可以输入1次".equals(UpdSecJobs.text(counter, "cj_pay_password_input_error_tip"))));
        HostExample.step("type:cj_pay_pwd_view=333333");
        CounterJobs.run(5, () -> ShadowDialog.getLatestDialog() instanceof CJPayPasswordLockTipDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CJPayPasswordLockTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The lock leaves the pay without a result, so RESULT stays -1.
        assertEquals(-1, CounterJobs.RESULT.get());
    }

    @Test
    public void balanceShortOfTheAmountCannotBeChosenAndTheCardIsDefault() {
        // An amount 4000 over BALANCE leaves the balance short, so the card's label must show as
        // the default method.
        Activity counter = CounterJobs.openCounter("order-big", CashierEndpoints.BALANCE + 4000);
        assertTrue(UpdSecJobs.text(counter, "cj_payment_method").startsWith("招商银行"));
        Map<String, View> rows = CounterJobs.methodRows(counter);
        View balance = rows.get("零钱");
        assertNotNull(rows.keySet().toString(), balance);
        // The balance row has no click listener, so tapping it does nothing.
        assertFalse(balance.hasOnClickListeners());
        counter.onBackPressed();
        CounterJobs.settle(1);
        // After back and settling, chooseMethod must refuse the balance and still take the card.
        assertFalse(CounterJobs.chooseMethod(counter, "零钱"));
        assertTrue(CounterJobs.chooseMethod(counter, "招商银行"));
    }
}
