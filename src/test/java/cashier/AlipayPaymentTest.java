package cashier;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import example.CashierH5Jobs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CashierH5Endpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C5: Alipay app payment through the third-party payment service, and its result mapping. */
@RunWith(RobolectricTestRunner.class)
public class AlipayPaymentTest {
    @After
    public void tearDown() {
        PayTask.setNextResultForTest(null);
        StandInServer.stop();
    }

    private static CashierH5Jobs.AlipayOutcome pay() throws Exception {
        StandInServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        return CashierH5Jobs.payWithAlipay(game, CashierH5Endpoints.alipayPayInfo());
    }

    @Test
    public void resultStatusMapsToPaidFailedOrCancelled() throws Exception {
        // resultStatus 9000 maps to code 0.
        PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
        assertEquals(0, pay().code);

        // Status 4000 maps to 102, and the status is passed on as error_code in the recorded
        // calls.
        PayTask.setNextResultForTest("resultStatus={4000};memo={system error};result={}");
        CashierH5Jobs.AlipayOutcome failed = pay();
        assertEquals(102, failed.code);
        assertTrue(failed.calls.toString().contains("\"error_code\":\"4000\""));

        // Status 6001 maps to 104.
        PayTask.setNextResultForTest("resultStatus={6001};memo={};result={}");
        assertEquals(104, pay().code);
    }

    @Test
    public void payDataWithoutAlipayParamsIsRefused() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject payInfo = CashierH5Endpoints.alipayPayInfo();
        // Removing sdk_info.url takes away the Alipay parameters, so no pay result is queued or
        // needed.
        payInfo.getJSONObject("sdk_info").remove("url");

        CashierH5Jobs.AlipayOutcome outcome = CashierH5Jobs.payWithAlipay(game, payInfo);

        // payWithAlipay answers -2, and the first recorded call is an error.
        assertEquals(-2, outcome.code);
        assertTrue(outcome.calls.toString(), outcome.calls.toString().startsWith("error "));
    }
}
