package counter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity;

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
 * confirm page, and the method list keeps a balance that can't cover the order out of reach.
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
        CashierEndpoints.markLimited("order-limited");
        Activity counter = CounterJobs.openCounter("order-limited", 600);
        CounterJobs.run(2, () -> CounterJobs.RESULT.get() != -1);
        assertEquals(104, CounterJobs.RESULT.get());
        assertEquals(CJPayLimitErrorActivity.class, HostExample.follow().getClass());

        Activity failed = CounterJobs.openCounter("order_id=no-out-order");
        CounterJobs.run(2, () -> CounterJobs.RESULT.get() != -1);
        assertEquals(105, CounterJobs.RESULT.get());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void countdownEndLocksPayAndTellsTheUser() throws Exception {
        CashierEndpoints.payWindowSeconds = 2;
        Activity counter = CounterJobs.openCounter("order-countdown", 600);
        assertNotNull(counter);
        View pay = counter.findViewById(counter.getResources().getIdentifier("cj_pay_confirm", "id", "jaldalix.plugin.union"));
        assertTrue(pay.isEnabled());
        // The countdown runs on its own thread in real seconds.
        for (int i = 0; i < 60 && pay.isEnabled(); i++) {
            CounterJobs.run(0.1, () -> false);
            Thread.sleep(100);
        }
        assertFalse(pay.isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void balanceShortOfTheAmountCannotBeChosenAndTheCardIsDefault() {
        Activity counter = CounterJobs.openCounter("order-big", CashierEndpoints.BALANCE + 4000);
        assertTrue(UpdSecJobs.text(counter, "cj_payment_method").startsWith("招商银行"));
        Map<String, View> rows = CounterJobs.methodRows(counter);
        View balance = rows.get("零钱");
        assertNotNull(rows.keySet().toString(), balance);
        assertFalse(balance.hasOnClickListeners());
        counter.onBackPressed();
        CounterJobs.run(1, () -> false);
        assertFalse(CounterJobs.chooseMethod(counter, "零钱"));
        assertTrue(CounterJobs.chooseMethod(counter, "招商银行"));
    }
}
