/*
 * Runs whole pay flows of the checkout counter through CounterJobs and HostExample. The flows are
 * paying with the balance and the password, the guides a paid order's query can offer, the
 * card-limit path, cancelling activation, and a game pay started through CashierBaseJobs. Each
 * test loads HostExample and clears the last click first, then clears it again and stops
 * StandInServer after. Orders are marked paid in CashierEndpoints before the password is typed, so
 * the query after pay finds them paid.
 */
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
 * result on; a paid order's result page opens the guide its trade query names (fingerprint, password-free pay, its
 * limit, resetting the password); the credit activation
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
        // chooseMethod returns whether the named row could be chosen; the name given is the
        // balance row's label.
        assertEquals(true, CounterJobs.chooseMethod(counter, "零钱"));
        CashierEndpoints.markPaid("order-k1-paid");
        assertNotNull(CounterJobs.pay(counter, "123456"));
        // Exactly one password reached the server for this pay.
        assertEquals(1, CashierEndpoints.passwords().size());
        // leaveResult gives the result code after leaving the result page; it is 0 for a paid
        // order.
        assertEquals(0, CounterJobs.leaveResult(counter));
    }

    @Test
    public void paidOrderOpensTheFingerprintGuideTheQueryNamesBeforeTheResult() {
        Activity counter = payWithGuide("order-k2-guide", "bio_guide");
        assertEquals("开通指纹支付", CounterJobs.guide(counter));
        // Skipping the fingerprint guide must land on the result page's title.
        assertEquals("支付成功", CounterJobs.skipGuide(counter));
        assertEquals(0, CounterJobs.leaveResult(counter));
    }

    @Test
    public void passwordFreeGuideTurnsItOnAndGoesBackToTheResult() {
        Activity counter = payWithGuide("order-k2-nopwd", "nopwd");
        assertEquals("开通免密支付", CounterJobs.passwordGuide(counter));
        assertEquals("免密支付已开通，单笔200元", CounterJobs.confirmPasswordGuide(counter));
        assertEquals(0, CounterJobs.leaveResult(counter));
    }

    @Test
    public void limitGuideOfAUserWithoutPasswordFreeShowsTheRefusalAndCloses() {
        Activity counter = payWithGuide("order-k2-upgrade", "upgrade");
        assertEquals("提升免密额度", CounterJobs.passwordGuide(counter));
        // The user has no password-free pay, so confirming the limit guide shows the refusal
        // instead of raising the limit.
        assertEquals("未开通免密支付，无法提升额度", CounterJobs.confirmPasswordGuide(counter));
        assertEquals(0, CounterJobs.leaveResult(counter));
    }

    @Test
    public void resetPasswordGuideOpensAsADialogAndItsCancelEndsThePay() {
        payWithGuide("order-k2-reset", "reset_pwd");
        // The reset guide comes as a dialog, so its title and cancel are found by name in the
        // dialog's resources.
        android.app.Dialog dialog = CounterJobs.resetPasswordGuide();
        assertEquals("修改支付密码", ((android.widget.TextView) dialog.findViewById(id(dialog, "cj_pay_reset_pwd_title"))).getText().toString());
        dialog.findViewById(id(dialog, "cj_pay_reset_pwd_cancel")).performClick();
        // After cancel, the result reached once the counter settles and the host follows is still
        // 0, the paid code.
        CounterJobs.settle(1);
        HostExample.follow();
        assertEquals(0, CounterJobs.RESULT.get());
    }

    private static int id(android.app.Dialog dialog, String name) {
        return dialog.getContext().getResources().getIdentifier(name, "id", "jaldalix.plugin.union");
    }

    /** Pays an order with the balance (marked paid first) while the stand-in's trade_query offers the guide. */
    private static Activity payWithGuide(String order, String guide) {
        // The system property tells trade_query which guide to offer; clearing it in finally keeps
        // a failing assert from leaking the guide into later tests.
        System.setProperty("standin.resultGuide", guide);
        try {
            Activity counter = CounterJobs.openCounter(order, 600);
            CounterJobs.chooseMethod(counter, "零钱");
            CashierEndpoints.markPaid(order);
            assertNotNull(CounterJobs.pay(counter, "123456"));
            return counter;
        } finally {
            System.clearProperty("standin.resultGuide");
        }
    }

    @Test
    public void cardOverItsLimitLeadsToTheContinuePayPageWithOtherMethods() {
        // An amount 10000 over CARD_LIMIT makes pay fail with the card's limit message.
        Activity counter = CounterJobs.openCounter("order-k2-limit", CashierEndpoints.CARD_LIMIT + 10000);
        assertEquals("该银行卡单笔限额200元", CounterJobs.payOverCardLimit(counter, "123456"));
        java.util.List<String> rows = CounterJobs.otherMethods(counter);
        // otherMethods rows read title|subtitle|state, so the card must be listed again with its
        // limit and marked not usable.
        assertTrue(rows.toString(), rows.contains("招商银行储蓄卡(6666)|该银行卡单笔限额200元|not usable"));
    }

    @Test
    public void activationCancelledOnItsPageEndsThePayAsCancelled() throws Exception {
        CJPayH5Activity page = CounterJobs.openActivation();
        assertNotNull(page);
        // The page answering "-2" must end the pay with 104.
        assertEquals(104, CounterJobs.endActivation(page, "-2"));
    }

    @Test
    public void gamePayGoesThroughTheCounterAndGetsItsResult() {
        // The first comma-separated field is the game order id, which is checked on the callback's
        // result at the end.
        PayJobs.GameCallback callback = CashierBaseJobs.payThroughCashier("order-c1-paid,coin_60,600,13800001234");
        Activity counter = HostExample.follow();
        assertEquals(CounterJobs.COUNTER, counter.getClass().getName());
        // Waits until the confirm button is on screen before marking the order paid and typing the
        // password.
        CounterJobs.run(5, () -> example.UpdSecJobs.text(counter, "cj_pay_confirm") != null);
        CashierEndpoints.markPaid("order-c1-paid");
        assertNotNull(CounterJobs.pay(counter, "123456"));
        CounterJobs.leaveResult(counter);
        // The game callback arrives later; await waits until an outcome is set.
        PayJobs.await(() -> callback.outcome.get() != null);
        assertEquals("success", callback.outcome.get());
        assertEquals("order-c1-paid", callback.result.getGameOrderId());
    }
}
