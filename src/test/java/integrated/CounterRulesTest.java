/*
 * Tests rules of the integrated counter, partly through whole flows on HostExample and
 * IntegratedJobs and partly by calling single parts directly. An outer pay link must open the
 * outer page even for a game-style order, and a balance short of the amount offers combine pay.
 * CombinePayAdapter picks a row height from the list's lines, and CJPayDiscountUtils builds the
 * discount report. CJPayCountdownManager ticks, posts a finish event and shows an end dialog.
 * Tests without HostExample set CJPayHostInfo.applicationContext from their own activity;
 * ShareData is released and StandInServer stopped after each test.
 */
package integrated;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayCountdownFinishEvent;
import com.android.ttcjpaysdk.base.service.ICJPayCombineService;
import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.dypay.adapter.CombinePayAdapter;
import com.android.ttcjpaysdk.integrated.counter.manager.CJPayCountdownManager;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils;

import example.HostExample;
import example.IntegratedJobs;
import example.UpdSecJobs;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jaldalix.plugin.union.R;

import standin.IntegratedEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The counter's rules: an outer pay's page whatever the order's style, combine pay for a short balance, the discounts reported on pay, the order countdown. */
@RunWith(RobolectricTestRunner.class)
public class CounterRulesTest {
    @After
    public void tearDown() {
        ShareData.release();
        StandInServer.stop();
    }

    @Test
    public void anOuterPayLinkGetsTheOuterPageWithTheAmountAndChosenMethodWhateverTheOrdersStyle() {
        HostExample.load();
        // Places order game-style of 600, named "60 coins", with the game show style; the link
        // below names it by its token.
        IntegratedEndpoints.placeOrder("game-style", 600, "60 coins", ShareData.SHOW_STYLE_GAME);
        Activity counter = IntegratedJobs.openLink(Uri.parse("sslocal://cjpay/outer?token=game-style&dypay_version=3"));
        // The checkout response keeps the game style, so the outer page checked below comes from
        // the link, not from the order.
        assertEquals(ShareData.SHOW_STYLE_GAME, ShareData.checkoutResponseBean.data.cashdesk_show_conf.show_style);
        assertTrue(HostExample.screen(), UpdSecJobs.text(counter, "cj_pay_merchant_name") != null);
        // 600 is shown as 6.00.
        assertEquals("6.00", UpdSecJobs.text(counter, "cj_pay_total_value"));
        // The chosen method's label must name the balance.
        assertTrue(HostExample.screen(), String.valueOf(UpdSecJobs.text(counter, "cj_payment_method")).contains("balance"));
    }

    @Test
    public void aBalanceShortOfTheAmountOffersCombinePayWithACardForTheRest() throws Exception {
        HostExample.load();
        // 1500 splits as 10.00 from the balance and 5.00 on a card for the rest the balance can't
        // cover.
        Activity counter = IntegratedJobs.openCounter(1500);
        assertTrue(IntegratedJobs.combine(counter));
        assertEquals("\u00A510.00", UpdSecJobs.text(counter, "change_pay_value_txt"));
        assertEquals("\u00A55.00", UpdSecJobs.text(counter, "bank_card_pay_value_txt"));
        // Clears the last click so the debounce lets the combine pay click through after the taps
        // combine made.
        IntegratedJobs.tapLater();
        UpdSecJobs.click(counter, "combine_pay_btn");
        // The combined confirm goes out and its unpaid answer comes back to the user.
        assertTrue(UpdSecJobs.await(5000, () -> "order unpaid".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void inATwoLineCombineCardListARowThatFitsOnOneLineIsTheShort52dpOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PaymentMethodInfo> cards = new ArrayList<>();
        // Two short titles and one of 300 characters that can't fit on one line; every row has
        // status "1".
        for (String title : new String[]{"bank card 1234", "bank card 5678", "w".repeat(300)}) {
            PaymentMethodInfo card = new PaymentMethodInfo();
            card.title = title;
            card.status = "1";
            cards.add(card);
        }
        // The first card's subtitle is what makes the list two-line.
        cards.get(0).sub_title = "not usable for this amount";
        CombinePayAdapter adapter = new CombinePayAdapter(activity, cards, ICJPayCombineService.CombineType.BalanceAndBankCard);
        FrameLayout list = new FrameLayout(activity);
        // Row 1, one short line, gets the 52dp holder; row 2, whose long title wraps, gets the
        // 56dp one.
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(1)) instanceof CombinePayAdapter.CombinePayHeight52pVH);
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(2)) instanceof CombinePayAdapter.CombinePayHeight56pVH);
    }

    @Test
    public void creditPayReportsTheChosenPlansVouchersUnderItsInstallment() throws Exception {
        PaymentMethodInfo credit = new PaymentMethodInfo();
        credit.paymentType = "creditpay";
        // Two plans: installment 3 not chosen and installment 6 chosen; only the chosen plan's
        // voucher, v6, is reported.
        credit.pay_type_data.credit_pay_methods.add(plan("3", false, voucher("v3", "discount_voucher", 300)));
        credit.pay_type_data.credit_pay_methods.add(plan("6", true, voucher("v6", "free_charge", 600)));
        JSONArray report = CJPayDiscountUtils.Companion.getDiscountReportInfo(credit, "CMB");
        assertEquals(1, report.length());
        assertEquals("v6", report.getJSONObject(0).getString("id"));
        // For credit pay, front_bank_code is the chosen installment, 6, not the bank code passed
        // in.
        assertEquals("6", report.getJSONObject(0).getString("front_bank_code"));
        assertEquals(1, report.getJSONObject(0).getInt("type"));

        PaymentMethodInfo card = new PaymentMethodInfo();
        card.paymentType = "quickpay";
        card.voucher_info.vouchers.add(voucher("c1", "discount_voucher", 100));
        JSONArray cardReport = CJPayDiscountUtils.Companion.getDiscountReportInfo(card, "CMB");
        // For quick pay, front_bank_code is the bank code passed in, CMB, and the type is 0 rather
        // than 1.
        assertEquals("CMB", cardReport.getJSONObject(0).getString("front_bank_code"));
        assertEquals(0, cardReport.getJSONObject(0).getInt("type"));
    }

    @Test
    public void countdownTicksMinutesAndSecondsThenEndsTheOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayHostInfo.applicationContext = activity.getApplication();
        List<String> ticks = new ArrayList<>();
        List<BaseEvent> finished = new ArrayList<>();
        // Records every finish event the countdown posts through EventManager.
        Observer observer = new Observer() {
            @Override
            public void onEvent(BaseEvent event) {
                finished.add(event);
            }

            @Override
            public Class<? extends BaseEvent>[] listEvents() {
                return new Class[]{CJPayCountdownFinishEvent.class};
            }
        };
        EventManager.register(observer);
        CJPayCountdownManager countdown = new CJPayCountdownManager(activity);
        countdown.setOnCountdownListener(new CJPayCountdownManager.OnCountdownListener() {
            @Override
            public void onTimeChange(String text) {
                ticks.add(text);
            }

            @Override
            public void showLeftTimeDialog() {
            }

            @Override
            public void onClickIKnowButton() {
            }
        });
        // A 90-second window reads 01:30, so after one second of looper time the first tick must
        // show 01:30 or 01:29.
        countdown.init(90, true, 270);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ticks.toString(), ticks.get(0).contains("01:30") || ticks.get(0).contains("01:29"));
        assertTrue(finished.isEmpty());
        // 91 more seconds run past the end: the last tick reads 00:00 and exactly one finish event
        // was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        // Unregistering before the checks keeps this observer, registered through a static call,
        // from receiving events of later tests.
        EventManager.unregister(observer);
        assertTrue(ticks.toString(), ticks.get(ticks.size() - 1).contains("00:00"));
        assertEquals(1, finished.size());
    }

    @Test
    public void countdownEndDialogShowsItsTitleAndButtonInVisibleColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayHostInfo.applicationContext = activity.getApplication();
        // A one-second countdown; two seconds of looper time bring up its end dialog.
        new CJPayCountdownManager(activity).init(1, true, 270);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView button = dialog.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        // A zero alpha would make the text invisible, so both colours must be non-transparent.
        assertNotEquals(0, Color.alpha(title.getCurrentTextColor()));
        assertNotEquals(0, Color.alpha(button.getCurrentTextColor()));
    }

    /**
     * Builds an installment plan carrying one voucher and whether the user chose it.
     */
    private static CJPayCreditPayMethods plan(String installment, boolean chosen, VoucherInfo.Voucher voucher) {
        CJPayCreditPayMethods plan = new CJPayCreditPayMethods();
        plan.installment = installment;
        plan.choose = chosen;
        plan.voucher_info.vouchers.add(voucher);
        return plan;
    }

    /**
     * Builds a voucher with its number, type and reduce amount.
     */
    private static VoucherInfo.Voucher voucher(String no, String type, long reduce) {
        VoucherInfo.Voucher voucher = new VoucherInfo.Voucher();
        voucher.voucher_no = no;
        voucher.voucher_type = type;
        voucher.reduce_amount = reduce;
        return voucher;
    }
}
