/*
 * Callback that passes either outcome of its request to handleGetCombinepayInfoResponse, logs the
 * time since the activity's stored start through the trade-create log with a success flag, and
 * then zeroes that start time.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;

import org.json.JSONObject;

public class TradeQueryCallback implements ICJPayCallback {
    final CJPayCheckoutCounterActivity counterActivity;

    TradeQueryCallback(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = counterActivity;
    }

    public void onResponse(JSONObject jsonObject) {
        counterActivity.handleGetCombinepayInfoResponse(jsonObject);
        // Logging must come before the reset; in the reverse order it would record the whole
        // current timestamp.
        CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - counterActivity.getStartTradeCreatTime(), true);
        counterActivity.setStartTradeCreatTime(0);
    }

    public void onFailure(JSONObject jsonObject) {
        counterActivity.handleGetCombinepayInfoResponse(jsonObject);
        CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - counterActivity.getStartTradeCreatTime(), false);
        counterActivity.setStartTradeCreatTime(0);
    }
}
