package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * biz_content of bytepay.cashdesk.trade_create: the merchant's order parameters as the host gave
 * them, the risk fields and, when re-querying, the service that changes the default method.
 */
public class CJPayCheckoutCounterBizContentParams implements CJPayObject, Serializable {
    public Map<String, String> params;
    public CJPayRiskInfo risk_info;
    public String service = "";

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
            if (service != null && !service.isEmpty()) {
                json.put("service", service);
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
}
