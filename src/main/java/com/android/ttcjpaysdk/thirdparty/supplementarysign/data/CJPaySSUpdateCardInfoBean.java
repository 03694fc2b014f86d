package com.android.ttcjpaysdk.thirdparty.supplementarysign.data;

import com.android.ttcjpaysdk.base.encrypt.CJPaySecureRequestParams;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The card to re-sign and the sign order it belongs to; also the body of the send-SMS request. */
public class CJPaySSUpdateCardInfoBean implements CJPayObject, Serializable {
    public String smch_id = "";
    public String sign_order_no = "";
    public String pay_route_id = "";
    public String bank_card_id = "";
    public String bank_name = "";
    /** Last digits of the card. */
    public String card_no = "";
    public String bank_mobile_no = "";
    public boolean is_need_card_info;
    public CJPaySecureRequestParams secure_request_params;
}
