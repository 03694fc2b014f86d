package integrated;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService;

import example.HostExample;
import example.IntegratedJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * I4: the picker's pre-query chooses what the server marks, the page lists both groups; the choice rules: a bank card
 * id picks that card (the open page checks it), an empty id with the credit flag picks credit pay, an unknown card
 * changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void pickerShowsTheMethodsAndSwitchesTheChoice() {
        HostExample.load();
        ICJPayPaymentMethodService service = IntegratedJobs.picker();
        assertEquals("balance", service.fetchSelectPayMethod().optString("sub_pay_type"));
        service.start(Robolectric.buildActivity(Activity.class).setup().get(), 557);
        HostExample.follow();
        String page = HostExample.screen();
        assertTrue(page, page.contains("\"bank card 5678\"") && page.contains("\"credit pay\"") && page.contains("\"pay later\""));

        service.changePaymentMethod("card-2", true);
        assertEquals("card-2", service.fetchSelectPayMethod().optJSONObject("pay_type_data").optString("bank_card_id"));
        // The open picker follows the choice.
        assertTrue(HostExample.screen(), HostExample.screen().contains("\"bank card 5678\"\n  CheckBox  \"\" checked"));
        service.changePaymentMethod("", true);
        assertEquals("credit_pay", service.fetchSelectPayMethod().optString("sub_pay_type"));
        service.changePaymentMethod("card-9", false);
        assertEquals("credit_pay", service.fetchSelectPayMethod().optString("sub_pay_type"));
    }
}
