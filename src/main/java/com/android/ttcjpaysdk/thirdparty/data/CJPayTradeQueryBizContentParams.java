/*
 * Request body for the trade-query call: method, trade number, process and risk data, plus the
 * retain and verify-change details that CJPayTradeConfirmBizContentParams also reuses.
 * toJsonString works as in the other request bodies: parser output first, then risk_info rewritten
 * through its own toJson.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/** biz_content of bytepay.cashdesk.trade_query. */
public class CJPayTradeQueryBizContentParams implements CJPayObject, Serializable {
    public String method = "";
    public String trade_no = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;
    public UserRetainInfo user_retain_info;
    public VerifyInfo verify_info;

    /** Whether (and which) retain dialog the user saw before paying. */
    public static class UserRetainInfo implements CJPayObject, Serializable {
        public boolean is_retained;
        public String retain_type = "";
        public String position = "";
    }

    /** How the verify type was changed during the payment. */
    public static class VerifyInfo implements CJPayObject, Serializable {
        public String verify_change_type = "";
    }

    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        try {
            // Only a non-null risk_info overwrites the parser's entry; a null one adds nothing.
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
}
