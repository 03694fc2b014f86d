/*
 * Reply of the trade-confirm call. Nested objects are created with the bean, so a fresh instance
 * holds no null object fields except trade_query_response, which stays a raw JSONObject and is
 * null until set. Exts groups the extra result strings: pay-after-use status, activity id and bill
 * page text.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import org.json.JSONObject;

import java.io.Serializable;

/** The reply of bytepay.cashdesk.trade_confirm: CD000000 when the payment went through to the bank. */
public class CJPayTradeConfirmResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String trade_no = "";
    public String out_trade_no = "";
    public String mobile = "";
    public String jump_url = "";
    public String verify_type = "";
    public CJPayProcessInfo process_info = new CJPayProcessInfo();
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public CJPayInsufficientBalanceHintInfo hint_info = new CJPayInsufficientBalanceHintInfo();
    public CJPayFaceVerifyInfo face_verify_info = new CJPayFaceVerifyInfo();
    public ForgetPwdInfo forget_pwd_info = new ForgetPwdInfo();
    public RecommendVerifyInfo recommend_verify_info = new RecommendVerifyInfo();
    /** A trade_query reply sent along, so no query is needed. */
    public JSONObject trade_query_response;
    public Exts exts = new Exts();

    /**
     * Extra outcome strings of the payment, each defaulting to empty.
     */
    public static class Exts implements CJPayObject, Serializable {
        public String pay_after_use_open_status = "";
        public String activity_id = "";
        public String bill_page_display_text = "";
    }
}
