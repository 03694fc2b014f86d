package cashier;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;

import example.CashierH5Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C4: the H5 cashier page, its bridge calls and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class H5CashierPageTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void pageOpensAndItsCallsAreAnswered() throws Exception {
        CJPayH5Activity page = CashierH5Jobs.openPage();
        assertTrue(page.getUrl().endsWith("/cashier/h5/index.html"));

        String deviceInfo = CashierH5Jobs.call(page, "ttcjpay.deviceInfo", 1);

        assertTrue(deviceInfo, deviceInfo.contains("\"__callback_id\":\"1\""));
        assertTrue(deviceInfo, deviceInfo.contains("\"device_platform\":\"android\""));
    }

    @Test
    public void requestProxyAddsTheCashierHeaders() throws Exception {
        CJPayH5Activity page = CashierH5Jobs.openPage();

        String answer = CashierH5Jobs.call(page, "ttcjpay.request={\"url\":\"@/cashier/h5/echo\",\"method\":\"post\","
                + "\"params\":\"{\\\"order\\\":\\\"T0001\\\"}\",\"header\":\"{\\\"x-extra\\\":\\\"1\\\"}\"}", 2);

        assertTrue(answer, answer.contains("\"x-from\":\"H5\""));
        assertTrue(answer, answer.contains("\"method\":\"POST\""));
        assertTrue(answer, answer.contains("order=T0001"));
    }

    @Test
    public void closeCallbackMapsThePageCodeToTheCashierResult() throws Exception {
        String[][] codes = {{"0", "0"}, {"1", "103"}, {"2", "102"}, {"3", "104"}, {"9", "101"}, {"5", "-1"}};
        for (String[] code : codes) {
            CJPayH5Activity page = CashierH5Jobs.openPage();
            CashierH5Jobs.call(page, "ttcjpay.closeCallback={\"service\":\"200\",\"code\":\"" + code[0] + "\",\"data\":\"{}\"}", 3);

            assertEquals(code[0], Integer.parseInt(code[1]), CJPayCallBackCenter.getInstance().getPayResult().getCode());
            assertTrue(page.isFinishing());
        }
    }
}
