package cjbase;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.util.CJPayPreLoadUtils;

import example.CashierH5Jobs;
import example.CounterJobs;
import example.HostExample;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CashierEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C6: uploaded events reach the cashier server; preload and the page's ttcjpay.payInfo reach the integrated counter. */
@RunWith(RobolectricTestRunner.class)
public class CashierSharedTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void uploadedEventsReachTheServer() {
        HostExample.load();
        int before = CashierEndpoints.events().size();
        HostExample.JOBS.get("C6").accept("wallet_cashier_imp;wallet_cashier_confirm_click");
        List<JSONObject> events = CashierEndpoints.events();
        assertEquals(before + 2, events.size());
        assertTrue(events.toString(), events.get(before + 1).optString("biz_content").contains("wallet_cashier_confirm_click"));
    }

    @Test
    public void thePagesPayInfoComesFromTheIntegratedCounter() throws Exception {
        HostExample.load();
        CJPayPreLoadUtils.getInstance().preLoad();
        CJPayH5Activity page = CashierH5Jobs.openPage();

        String answer = CashierH5Jobs.call(page, "ttcjpay.payInfo", 4);

        assertTrue(answer, answer.contains("\"process_id\":\"\"") && answer.contains("\"create_time\":0"));
    }
}
