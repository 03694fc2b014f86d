/*
 * Opens the integrated counter for an order of 600 and pays twice. On the first counter the trade
 * answers PROCESSING and the pay result is 104. A new counter's trade_no is then marked paid
 * through IntegratedEndpoints, and it answers SUCCESS with 0. ShareData.release clears the
 * checkout state the counter keeps, both between the two orders and after the test.
 */
package integrated;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;

import example.HostExample;
import example.IntegratedJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.IntegratedEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I1: the order's pay link opens the integrated counter, and pay ends unpaid unless the server was told it is paid. */
@RunWith(RobolectricTestRunner.class)
public class CounterJobTest {
    @After
    public void tearDown() {
        ShareData.release();
        StandInServer.stop();
    }

    @Test
    public void orderStaysUnpaidUntilTheServerSaysPaid() throws Exception {
        HostExample.load();
        Activity counter = IntegratedJobs.openCounter(600);
        // The screen shows the product name and 600 as "6.00", the amount in hundredths.
        assertTrue(HostExample.screen(), HostExample.screen().contains("\"60 coins\"")
                && HostExample.screen().contains("\"6.00\""));
        assertEquals("PROCESSING", IntegratedJobs.pay(counter));
        assertEquals(104, CJPayCallBackCenter.getInstance().getPayResult().getCode());

        ShareData.release();
        counter = IntegratedJobs.openCounter(600);
        // The trade_no comes from the checkout response the new counter stored in ShareData, which
        // is why ShareData was released before opening it.
        IntegratedEndpoints.markPaid(ShareData.checkoutResponseBean.data.trade_info.trade_no);
        assertEquals("SUCCESS", IntegratedJobs.pay(counter));
        assertEquals(0, CJPayCallBackCenter.getInstance().getPayResult().getCode());
    }
}
