package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;

import org.json.JSONObject;

/** How the host reads a trade_confirm reply. */
public interface VerifyResponseParams {
    CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject response);
}
