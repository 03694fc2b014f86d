package com.android.ttcjpaysdk.thirdparty.counter.utils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;

import org.json.JSONObject;

/** Reads the checkout counter's replies (the "response" object of a gateway answer) into beans. */
public class CJPayCheckoutCounterResponseParseUtils {

    /** Never null: an unreadable reply gives an empty bean (code ""), which the counter treats as a failure. */
    public static CJPayCheckoutCounterResponseBean parseCheckoutCounterResponse(JSONObject response) {
        CJPayCheckoutCounterResponseBean bean = CJPayJsonParser.fromJson(response, CJPayCheckoutCounterResponseBean.class);
        return bean != null ? bean : new CJPayCheckoutCounterResponseBean();
    }

    /** A gateway answer or its "response" object; never null. */
    public static CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject json) {
        JSONObject response = json != null && json.has("response") ? json.optJSONObject("response") : json;
        CJPayTradeConfirmResponseBean bean = CJPayJsonParser.fromJson(response, CJPayTradeConfirmResponseBean.class);
        return bean != null ? bean : new CJPayTradeConfirmResponseBean();
    }
}
