/*
 * Covers cashier parts that several modules share, on the HostExample fixture loaded before each
 * test. IntegratedJobs.tapLater runs both before and after each test so the click debounce does
 * not swallow a click because of an earlier test; StandInServer is stopped after each. The tests
 * check that events sent through the C6 job reach CashierEndpoints, the counter's forgot-password
 * link and back press, the payInfo the H5 page gets after a preload, and that toActivity unwraps a
 * ContextThemeWrapper.
 */
package cjbase;

import android.app.Activity;
import android.app.Dialog;
import android.view.ContextThemeWrapper;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.ktextension.CJPayBasicExtensionKt;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog;
import com.android.ttcjpaysdk.util.CJPayPreLoadUtils;

import example.CashierBaseJobs;
import example.CashierH5Jobs;
import example.CounterJobs;
import example.HostExample;
import example.IntegratedJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.CashierEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * C6: uploaded events reach the cashier server; preload and the page's ttcjpay.payInfo reach the integrated counter;
 * the counter's password panel opens the set-password page and asks the leaving user to stay; a wrapped context gives
 * its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierSharedTest {
    @Before
    public void setUp() {
        HostExample.load();
        IntegratedJobs.tapLater();
    }

    @After
    public void tearDown() {
        IntegratedJobs.tapLater();
        StandInServer.stop();
    }

    @Test
    public void uploadedEventsReachTheServer() {
        // Counting first lets the test read only the two events it adds; subList fails the test if
        // fewer than two arrived.
        int before = CashierEndpoints.events().size();
        // The job takes several event names separated by semicolons.
        HostExample.JOBS.get("C6").accept("wallet_cashier_imp;wallet_cashier_confirm_click");
        String events = CashierEndpoints.events().subList(before, before + 2).toString();
        assertTrue(events, events.contains("wallet_cashier_imp") && events.contains("wallet_cashier_confirm_click"));
    }

    @Test
    public void forgotPasswordOpensTheSetPasswordPageAndLeavingThePanelAsksToStay() throws Exception {
        Activity counter = CounterJobs.openCounter("order-c6-retain", 600);

        // The result of forgotPassword is read as text and must hold the set-password path with
        // the merchant id.
        assertTrue(String.valueOf(CashierBaseJobs.forgotPassword(counter)).contains("/usercenter/setpass/guide?merchant_id=standin-merchant"));
        // Back from the password panel must show the keep dialog with its continue-to-pay button
        // on screen, once follow has moved to whatever the host opened.
        counter.onBackPressed();
        HostExample.follow();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CJPayKeepDialog && dialog.isShowing());
        assertTrue(HostExample.screen(), HostExample.screen().contains("\"继续支付\""));
    }

    @Test
    public void thePagesPayInfoComesFromTheIntegratedCounter() throws Exception {
        CJPayPreLoadUtils.getInstance().preLoad();
        CJPayH5Activity page = CashierH5Jobs.openPage();

        String answer = CashierH5Jobs.call(page, "ttcjpay.payInfo", 4);

        // After the preload, the page gets an empty process_id and create_time 0.
        assertTrue(answer, answer.contains("\"process_id\":\"\"") && answer.contains("\"create_time\":0"));
    }

    @Test
    public void aThemedWrapperOfAnActivityGivesThatActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, CJPayBasicExtensionKt.toActivity(new ContextThemeWrapper(activity, 0)));
    }
}
