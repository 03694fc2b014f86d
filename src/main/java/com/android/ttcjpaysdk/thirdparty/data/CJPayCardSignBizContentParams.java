/*
 * toJsonString builds the request body from the generic CJPayJsonParser conversion. When risk_info
 * is set, it then puts risk_info's own toJson under "risk_info", replacing any value the parser
 * stored under that key.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/** biz_content of bytepay.cashdesk.card_sign: activate an inactive card before paying with it. */
public class CJPayCardSignBizContentParams implements CJPayObject, Serializable {
    public String trade_no = "";
    public String merchant_id = "";
    public String bank_card_id = "";
    public String sms = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        try {
            // A null risk_info leaves the parser's output as it is; an exception from put is
            // swallowed, and the string is still returned.
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
}
