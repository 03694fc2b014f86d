/*
 * Exercises the cashier's H5 page under Robolectric: most tests open it with
 * CashierH5Jobs.openPage, send one bridge call by name with a callback id through
 * CashierH5Jobs.call, and read the text the page got back. The calls cover device info, a page
 * moved off the cashier's host, the request proxy with and without params, and the close callback,
 * whose page code sets the pay result held by CJPayCallBackCenter. The last two tests drive the
 * web view's file chooser dialog and a card view built through ICJPayH5Service. tearDown stops
 * StandInServer after each test.
 */
package cashier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.widget.CJLynxCardView;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;

import example.CashierH5Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import jaldalix.plugin.union.R;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4: the H5 cashier page, its bridge calls and the answers it gets, its file chooser; the Lynx cards of the H5 module. */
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

        // The last argument is the callback id; the answer must echo it as "__callback_id":"1",
        // which ties the reply to this call.
        String deviceInfo = CashierH5Jobs.call(page, "ttcjpay.deviceInfo", 1);

        assertTrue(deviceInfo, deviceInfo.contains("\"__callback_id\":\"1\""));
        assertTrue(deviceInfo, deviceInfo.contains("\"device_platform\":\"android\""));
    }

    @Test
    public void aPageOffTheCashiersHostGetsNoAnswer() throws Exception {
        CJPayH5Activity page = CashierH5Jobs.openPage();
        // Moving the web view to another host before calling makes the same call get
        // CashierH5Jobs' no-answer text, so bridge answers depend on the page's current host.
        page.getWebView().loadUrl("https://other.example/x");

        assertEquals("(no answer to the page)", CashierH5Jobs.call(page, "ttcjpay.deviceInfo", 1));
    }

    @Test
    public void requestProxyAddsTheCashierHeaders() throws Exception {
        CJPayH5Activity page = CashierH5Jobs.openPage();

        // params and header are JSON objects sent as escaped strings inside the call's JSON; the
        // echo must show the added x-from header, the method upper-cased from "post", and the
        // params as the form field order=T0001.
        String answer = CashierH5Jobs.call(page, "ttcjpay.request={\"url\":\"@/cashier/h5/echo\",\"method\":\"post\","
                + "\"params\":\"{\\\"order\\\":\\\"T0001\\\"}\",\"header\":\"{\\\"x-extra\\\":\\\"1\\\"}\"}", 2);

        assertTrue(answer, answer.contains("\"x-from\":\"H5\""));
        assertTrue(answer, answer.contains("\"method\":\"POST\""));
        assertTrue(answer, answer.contains("order=T0001"));
    }

    @Test
    public void requestProxyAnswersAGetWithoutParamsOrHeader() throws Exception {
        CJPayH5Activity page = CashierH5Jobs.openPage();

        String answer = CashierH5Jobs.call(page, "ttcjpay.request={\"url\":\"@/cashier/h5/echo\",\"method\":\"get\"}", 2);

        assertTrue(answer, answer.contains("\"method\":\"GET\""));
    }

    @Test
    public void closeCallbackMapsThePageCodeToTheCashierResult() throws Exception {
        // Pairs of page code and expected pay result code: for example, page code "1" must give
        // 103, and "5", absent from the other pairs, gives -1. Each pair opens a new page because
        // the close call finishes the page it was sent from.
        String[][] codes = {{"0", "0"}, {"1", "103"}, {"2", "102"}, {"3", "104"}, {"9", "101"}, {"5", "-1"}};
        for (String[] code : codes) {
            CJPayH5Activity page = CashierH5Jobs.openPage();
            CashierH5Jobs.call(page, "ttcjpay.closeCallback={\"service\":\"200\",\"code\":\"" + code[0] + "\",\"data\":\"{}\"}", 3);

            // The page code is the assertion message, so a failing pair names itself.
            assertEquals(code[0], Integer.parseInt(code[1]), CJPayCallBackCenter.getInstance().getPayResult().getCode());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void thePagesImageChooserCanBeLeftWithoutAFile() throws Exception {
        CJPayH5Activity page = CashierH5Jobs.openPage();
        WebChromeClient chrome = shadowOf(page.getWebView()).getWebChromeClient();
        // Starts non-null so that the null checked at the end can only come from the chooser's
        // callback.
        final Uri[][] chosen = {{Uri.EMPTY}};

        // The params ask for one image file without capture; title, filename hint and intent are
        // null.
        chrome.onShowFileChooser(page.getWebView(), files -> chosen[0] = files, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // The chooser appears as a Dialog, so ShadowDialog's latest dialog is the one to check and
        // click.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // Exiting without a choice must hand null to the callback and dismiss the dialog.
        chooser.findViewById(R.id.cj_pay_action_chooser_exit).performClick();

        assertNull(chosen[0]);
        assertFalse(chooser.isShowing());
    }

    @Test
    public void aLynxCardShowsTheHostRenderersViewOfItsSchemaAndData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class)
                .createLynxCard(activity, "sslocal://lynxview?surl=result_card", Collections.singletonMap("amount", "6.00"), null, null);

        assertTrue(card instanceof CJLynxCardView);
        // The expected text joins "lynx", the schema and the data map's toString, so both the
        // schema and the data must reach the view inside the card.
        String shown = ((TextView) ((ViewGroup) card).getChildAt(0)).getText().toString();
        assertEquals("lynx sslocal://lynxview?surl=result_card {amount=6.00}", shown);
    }
}
