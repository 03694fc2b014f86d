/*
 * Launches the cashier through CashierLauncher with a scheme whose host no cashier page takes, and
 * records every PayCallback call in order as text. The main looper is idled so the result reaches
 * the callback before the checks. A second result pushed through CJPayCallBackCenter must then not
 * reach the callback again.
 */
package cjbase;

import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.optional.union.CashierLauncher;
import sdk.optional.union.PayCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C1: the entry hands the order's scheme to the cashier and its result back to the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class CashierEntryTest {
    /**
     * Each outcome method adds one word and logCallback adds "code " plus the code, so one result
     * reads as its code then its outcome, as in [code 102, failed]. reportEvent adds nothing, so
     * events never mix into the list.
     */
    static PayCallback recording(final List<String> calls) {
        return new PayCallback() {
            @Override public void onPaySuccess() { calls.add("success"); }
            @Override public void onPayFailed() { calls.add("failed"); }
            @Override public void onPayNetworkError() { calls.add("network"); }
            @Override public void onPayVerifyFailed() { calls.add("verify"); }
            @Override public void onPayTimeoutError() { calls.add("timeout"); }
            @Override public void onPayUnknownError() { calls.add("unknown"); }
            @Override public void onPayInterrupted() { calls.add("interrupted"); }
            @Override public void onPayUserCancel() { calls.add("cancel"); }
            @Override public void onPayRiskBlocked() { calls.add("risk"); }
            @Override public void onPayParamError() { calls.add("param"); }
            @Override public void logCallback(Integer code, Map<String, String> info) { calls.add("code " + code); }
            @Override public void reportEvent(String eventName, Map<String, String> info) { }
        };
    }

    @Test
    public void aSchemeNoCashierPageTakesComesBackFailed() {
        List<String> calls = new ArrayList<>();
        CashierLauncher.launch(RuntimeEnvironment.getApplication(), "sslocal://cjpay/nosuchhost/pay?order_id=1",
                recording(calls), new HashMap<>(), new HashMap<>());
        // Results arrive on the main looper; idling runs what the launch posted there before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[code 102, failed]", calls.toString());
        // The result is handed over once.
        CJPayCallBackCenter.getInstance().setResultCode(0).notifyPayResult();
        assertEquals(2, calls.size());
    }
}
