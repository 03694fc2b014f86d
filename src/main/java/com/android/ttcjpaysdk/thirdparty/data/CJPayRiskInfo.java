/*
 * Serializes risk parameters by hand. RiskStrInfo.toJson copies each map entry into a flat JSON
 * object, and CJPayRiskInfo.toJson nests that object under "risk_str". The card-sign and
 * verify-info request holders put this result under "risk_info".
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/** The risk-control fields of a request: risk_str holds the host's risk parameters. */
public class CJPayRiskInfo implements CJPayObject, Serializable {
    public RiskStrInfo risk_str = new RiskStrInfo();

    public static class RiskStrInfo implements CJPayObject, Serializable {
        /**
         * Null by default; toJson then yields an empty object.
         */
        public Map<String, String> riskInfoParamsMap;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            if (riskInfoParamsMap != null) {
                for (Map.Entry<String, String> entry : riskInfoParamsMap.entrySet()) {
                    try {
                        // An entry whose put throws is skipped alone; the loop goes on with the
                        // rest.
                        json.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                    }
                }
            }
            return json;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null risk_str still gives an empty object under "risk_str", so the key is there
            // either way.
            json.put("risk_str", risk_str != null ? risk_str.toJson() : new JSONObject());
        } catch (Exception e) {
        }
        return json;
    }
}
