/*
 * toJsonString starts from the generic CJPayJsonParser conversion. It then puts risk_info, through
 * its own toJson, and the exts object under their keys, each only when it is non-null.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/** biz_content of bytepay.cashdesk.get_verify_info: which check to offer after a forgotten password. */
public class CJPayGetVerifyInfoParams implements CJPayObject, Serializable {
    public String trade_no = "";
    public String merchant_id = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;
    /**
     * A ready JSONObject that is put in as it is, so its keys reach the request unchanged.
     */
    public JSONObject exts;

    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        try {
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
            // An exception from either put is swallowed and the string built so far is returned; a
            // null exts leaves the parser's output for that key.
            if (exts != null) {
                json.put("exts", exts);
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
}
