/*
 * Opens a sign-and-pay order from a partner link and checks that the withholding terms page stands
 * before the confirm page. The counter activity that outerPay returns is what IntegratedJobs.sign
 * acts on, and ShareData holds the checkout response the assertions read.
 */
package integrated;

import android.app.Activity;

import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;

import example.HostExample;
import example.IntegratedJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** I2: a sign-and-pay order shows the withholding terms first; only signing them leads on to the confirm page. */
@RunWith(RobolectricTestRunner.class)
public class SignAndPayJobTest {
    @After
    public void tearDown() {
        // ShareData is static, so releasing it keeps this checkout response out of later tests.
        ShareData.release();
        StandInServer.stop();
    }

    @Test
    public void signingTheAgreementLeadsToTheConfirmPage() throws Exception {
        HostExample.load();
        Activity counter = IntegratedJobs.outerPay("3", "sign-1");
        String page = HostExample.screen();
        assertTrue(page, page.contains("\"withholding\"") && page.contains("\"2027-01-16\""));
        assertFalse(page, page.contains("cj_pay_confirm"));
        assertTrue(ShareData.checkoutResponseBean.data.isSignAndPay());

        IntegratedJobs.sign(counter);
        assertTrue(HostExample.screen(), HostExample.screen().contains("cj_pay_confirm"));
        // Before signing isSignAndPay held true; afterwards biz_type must read empty.
        assertEquals("", ShareData.checkoutResponseBean.data.biz_type);
    }
}
