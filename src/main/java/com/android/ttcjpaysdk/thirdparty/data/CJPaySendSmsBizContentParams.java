/*
 * Request body for the SMS-send call. toJsonString turns every field into JSON through
 * CJPayJsonParser, then puts risk_info back in as that object's own toJson output.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/** biz_content of bytepay.cashdesk.user_verify: send the SMS code of a payment. */
public class CJPaySendSmsBizContentParams implements CJPayObject, Serializable {
    public String merchant_id = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        try {
            // Only a non-null risk_info is replaced; a null one leaves the parser's entry for that
            // key as it was.
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
}
