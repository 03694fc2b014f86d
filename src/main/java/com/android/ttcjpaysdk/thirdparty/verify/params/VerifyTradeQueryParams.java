package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;

import org.json.JSONObject;

/** How the result of a confirmed payment is polled (trade_query). */
public interface VerifyTradeQueryParams {
    /** The query method; null: bytepay.cashdesk.trade_query. */
    String getMethod();

    /** How many queries may run before the result is given up. */
    int getQueryResultTimes();

    CJPayProcessInfo getProcessInfo();

    JSONObject getVerifyInfo();

    CJPayRiskInfo getHttpRiskInfo(boolean isQueryOrder);

    String getAppId();

    String getMerchantId();

    String getTradeNo();
}
