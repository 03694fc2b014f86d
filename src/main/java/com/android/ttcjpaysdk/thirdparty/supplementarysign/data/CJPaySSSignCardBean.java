package com.android.ttcjpaysdk.thirdparty.supplementarysign.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import org.json.JSONObject;

import java.io.Serializable;

/** Reply of bytepay.member_product.sign_card: the re-signed card. */
public class CJPaySSSignCardBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public CardInfo card_info = new CardInfo();
    public CJPayButtonInfo button_info = new CJPayButtonInfo();

    public boolean isResponseOK() {
        return "MP000000".equals(code);
    }

    public static class CardInfo implements CJPayObject, Serializable {
        public String bank_card_id = "";
        public String bank_name = "";
        public String card_no_mask = "";
        public String card_type = "";

        public JSONObject toJson() {
            return CJPayJsonParser.toJsonObject(this);
        }
    }
}
