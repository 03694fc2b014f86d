/*
 * Sends signed gateway calls built by CJPayParamsUtils through CJPayNetworkManager.postForm to
 * StandInServer, which is started once for the class and stopped after it. The one test creates a
 * trade of 600 for out_order_id cp-1 and sees its query answer PROCESSING. It then marks the trade
 * paid through CashierEndpoints and sees the same query answer SUCCESS.
 */
package cjbase;

import android.os.Looper;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.CashierEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** C2: a signed gateway call reaches the stand-in cashier server; the trade stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CashierNetworkTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Builds the url, the form data and the headers for one method, posts them and waits. Both
     * callbacks store their JSON in the same slot, so a failure answer is returned like a success
     * and the caller reads its response object.
     */
    static JSONObject call(String method, String biz) throws Exception {
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        Map<String, String> data = CJPayParamsUtils.getHttpData(method, biz, "app1", "mch1");
        // A one-slot array lets the anonymous callback hand its result out, since a captured local
        // must be effectively final.
        final JSONObject[] result = new JSONObject[1];
        CJPayNetworkManager.postForm(url, data, CJPayParamsUtils.getNetHeaderData(url, method, null), new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                result[0] = json;
            }

            @Override
            public void onFailure(JSONObject json) {
                result[0] = json;
            }
        });
        // Polls for up to 10 seconds: each round runs what was posted to the main looper, where
        // the callback may be delivered, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After the deadline, a missing answer fails with the url instead of returning null.
        assertNotNull("no answer from " + url, result[0]);
        return result[0];
    }

    @Test
    public void signedCallAnswersUnpaidUntilMarkedPaid() throws Exception {
        // Create and both queries send the same biz, so the queries name the trade by cp-1.
        String biz = "{\"out_order_id\":\"cp-1\",\"amount\":600}";
        JSONObject created = call("bytepay.cashdesk.trade_create", biz).getJSONObject("response");
        assertEquals("CD000000", created.getString("code"));
        assertEquals(600, created.getJSONObject("trade_info").getLong("amount"));

        JSONObject query = call("bytepay.cashdesk.trade_query", biz).getJSONObject("response");
        assertEquals("PROCESSING", query.getJSONObject("trade_info").getString("trade_status"));

        // Only after markPaid does the identical query answer SUCCESS.
        CashierEndpoints.markPaid("cp-1");
        query = call("bytepay.cashdesk.trade_query", biz).getJSONObject("response");
        assertEquals("SUCCESS", query.getJSONObject("trade_info").getString("trade_status"));
    }
}
