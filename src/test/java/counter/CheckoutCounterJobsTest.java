package counter;

import android.app.Activity;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;

import example.CashierBaseJobs;
import example.CounterJobs;
import example.HostExample;
import example.IntegratedJobs;
import example.PayJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CashierEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * K1, K2 and C1 through the start's path: the counter pays an order with a method and the password and hands the
 * result on; a paid order's result page opens the fingerprint guide its trade query names; the credit activation
 * page ends with its H5 page's answer; the game's pay reaches the counter and gets
 * the counter's result in its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCounterJobsTest {
    @Before
    public void setUp() throws Exception {
        HostExample.load();
        forgetLastClick();
    }

    /** The click debounce keeps its last click across the tests of this sandbox, whose clock starts over. */
    static void forgetLastClick() throws Exception {
        IntegratedJobs.tapLater();
    }

    @After
    public void tearDown() throws Exception {
        forgetLastClick();
        StandInServer.stop();
    }

    @Test
    public void counterPaysWithTheChosenMethodAndPassword() {
        Activity counter = CounterJobs.openCounter("order-k1-paid", 600);
        assertNotNull(counter);
        assertEquals(true, CounterJobs.chooseMethod(counter, "零钱"));
        CashierEndpoints.markPaid("order-k1-paid");
        assertNotNull(CounterJobs.pay(counter, "123456"));
        assertEquals(1, CashierEndpoints.passwords().size());
        assertEquals(0, CounterJobs.leaveResult(counter));
    }

    @Test
    public void paidOrderOpensTheFingerprintGuideTheQueryNamesBeforeTheResult() {
        System.setProperty("standin.bioGuide", "true");
        try {
            Activity counter = CounterJobs.openCounter("order-k2-guide", 600);
            CounterJobs.chooseMethod(counter, "零钱");
            CashierEndpoints.markPaid("order-k2-guide");
            assertEquals("开通指纹支付", CounterJobs.pay(counter, "123456"));
            assertEquals("支付成功", CounterJobs.skipGuide(counter));
            assertEquals(0, CounterJobs.leaveResult(counter));
        } finally {
            System.clearProperty("standin.bioGuide");
        }
    }

    @Test
    public void cardOverItsLimitLeadsToTheContinuePayPageWithOtherMethods() {
        Activity counter = CounterJobs.openCounter("order-k2-limit", CashierEndpoints.CARD_LIMIT + 10000);
        assertEquals("该银行卡单笔限额200元", CounterJobs.payOverCardLimit(counter, "123456"));
        java.util.List<String> rows = CounterJobs.otherMethods(counter);
        assertTrue(rows.toString(), rows.contains("招商银行储蓄卡(6666)|该银行卡单笔限额200元|not usable"));
    }

    @Test
    public void activationCancelledOnItsPageEndsThePayAsCancelled() throws Exception {
        CJPayH5Activity page = CounterJobs.openActivation();
        assertNotNull(page);
        assertEquals(104, CounterJobs.endActivation(page, "-2"));
    }

    @Test
    public void gamePayGoesThroughTheCounterAndGetsItsResult() {
        PayJobs.GameCallback callback = CashierBaseJobs.payThroughCashier("order-c1-paid,coin_60,600,13800001234");
        Activity counter = HostExample.follow();
        assertEquals(CounterJobs.COUNTER, counter.getClass().getName());
        CounterJobs.run(5, () -> example.UpdSecJobs.text(counter, "cj_pay_confirm") != null);
        CashierEndpoints.markPaid("order-c1-paid");
        assertNotNull(CounterJobs.pay(counter, "123456"));
        CounterJobs.leaveResult(counter);
        PayJobs.await(() -> callback.outcome.get() != null);
        assertEquals("success", callback.outcome.get());
        assertEquals("order-c1-paid", callback.result.getGameOrderId());
    }
}
