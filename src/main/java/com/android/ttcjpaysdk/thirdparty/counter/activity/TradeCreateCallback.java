/*
 * Network callback for the trade-create request. Success and failure both hand the JSON to the
 * activity's handleTradeCreateData with the four flags captured at construction. Each then logs
 * the elapsed time with a success flag and resets the start time to zero.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;

import org.json.JSONObject;

public class TradeCreateCallback implements ICJPayCallback {
    final CJPayCheckoutCounterActivity counterActivity;
    /**
     * The constructor order (change, UI, info, goto) differs from CheckoutResponseRunnable's
     * (change, info, UI, goto), so callers must match it by position.
     */
    final boolean isChangeSelectedMethod;
    final boolean isUpdateUI;
    final boolean isUpdateSelectedMethodInfo;
    final boolean isGotoContinuePayMethodFragment;

    TradeCreateCallback(CJPayCheckoutCounterActivity counterActivity, boolean isChangeSelectedMethod, boolean isUpdateUI, boolean isUpdateSelectedMethodInfo, boolean isGotoContinuePayMethodFragment) {
        this.counterActivity = counterActivity;
        this.isChangeSelectedMethod = isChangeSelectedMethod;
        this.isUpdateUI = isUpdateUI;
        this.isUpdateSelectedMethodInfo = isUpdateSelectedMethodInfo;
        this.isGotoContinuePayMethodFragment = isGotoContinuePayMethodFragment;
    }

    public void onResponse(JSONObject jsonObject) {
        counterActivity.handleTradeCreateData(jsonObject, isChangeSelectedMethod, isUpdateUI, isUpdateSelectedMethodInfo, isGotoContinuePayMethodFragment);
        // Elapsed time is measured from the stored start, so a start at 1000 ms and a reply at
        // 1350 ms logs 350. The reset must follow the log, or the log would measure from zero.
        CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - counterActivity.getStartTradeCreatTime(), true);
        counterActivity.setStartTradeCreatTime(0);
    }

    public void onFailure(JSONObject jsonObject) {
        counterActivity.handleTradeCreateData(jsonObject, isChangeSelectedMethod, isUpdateUI, isUpdateSelectedMethodInfo, isGotoContinuePayMethodFragment);
        CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - counterActivity.getStartTradeCreatTime(), false);
        counterActivity.setStartTradeCreatTime(0);
    }
}
