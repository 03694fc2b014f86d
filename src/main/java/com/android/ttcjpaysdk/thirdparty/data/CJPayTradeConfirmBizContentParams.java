/*
 * Request body for the trade-confirm call, carrying the order, the chosen pay method and whichever
 * proof the user gave (password, certificate, SMS, one-time password, face or biometric).
 * toJsonString serializes every field through CJPayJsonParser, then overwrites risk_info and
 * secure_request_params with their own toJson output. Both puts run in one try block, so an
 * exception from the first means the second is not reached.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.encrypt.CJPaySecureRequestParams;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.io.Serializable;

/** biz_content of bytepay.cashdesk.trade_confirm: the chosen method and the user's proof. */
public class CJPayTradeConfirmBizContentParams implements CJPayObject, Serializable {
    public String trade_no = "";
    public String merchant_id = "";
    public String out_trade_no = "";
    public long trade_amount;
    public long pay_amount;
    public java.util.ArrayList<String> voucher_no_list;
    public CJPayCardItem card_item;
    public CJPayCreditItem credit_item;
    /** "balance", "quickpay", "combinepay"... */
    public String pay_type = "";
    public String bank_card_id = "";
    public String combine_type = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;
    /** Which fields below are encrypted. */
    public CJPaySecureRequestParams secure_request_params;
    public String pwd = "";
    /** "2": MD5 then encrypted. */
    public String pwd_type = "";
    public String cert_code = "";
    public String cert_type = "";
    public String sms = "";
    public CJPayOneTimePwd one_time_pwd;
    /** How the user was verified ("7" fingerprint, "5" face...). */
    public String req_type = "";
    public boolean nonblock_anti_laundering_canceled;
    public CJPayFaceVerifyParam face_verify_params;
    public String token = "";
    public String face_pay_scene = "";
    public boolean selected_open_nopwd;
    public String no_pwd_confirm_hide_period = "";
    public String is_click_open_bio_guide = "";
    /**
     * Reuses the nested types of CJPayTradeQueryBizContentParams, so the confirm and query
     * requests send the same retain and verify-change shapes.
     */
    public CJPayTradeQueryBizContentParams.UserRetainInfo user_retain_info;
    public CJPayTradeQueryBizContentParams.VerifyInfo verify_info;

    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        try {
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
            // A null secure_request_params adds nothing here, leaving whatever the parser wrote
            // for that key.
            if (secure_request_params != null) {
                json.put("secure_request_params", secure_request_params.toJson());
            }
        } catch (Exception e) {
        }
        return json.toString();
    }
}
