package integrated;

import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;

import example.HostExample;
import example.IntegratedJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * I3: a partner app's link opens the counter on the link's trade; the version gate: a link newer than the counter's
 * version "3" gets the version error and no trade.
 */
@RunWith(RobolectricTestRunner.class)
public class OuterPayJobTest {
    @After
    public void tearDown() {
        ShareData.release();
        StandInServer.stop();
    }

    @Test
    public void linkOpensItsTradeAndANewerVersionIsRefused() throws Exception {
        HostExample.load();
        IntegratedJobs.outerPay("3");
        assertEquals("Touter-1", ShareData.checkoutResponseBean.data.trade_info.trade_no);
        assertTrue(HostExample.screen(), HostExample.screen().contains("cj_pay_confirm"));

        ShareData.release();
        IntegratedJobs.outerPay("4");
        assertEquals("", ShareData.checkoutResponseBean.data.trade_info.trade_no);
        assertTrue(HostExample.screen(), HostExample.screen().contains("cj_pay_common_dialog_single_btn_view"));
    }
}
