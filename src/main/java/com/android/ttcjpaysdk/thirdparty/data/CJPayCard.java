package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** A bound bank card (or a bank offered for binding) in the quick-pay list; status "1" is usable. */
public class CJPayCard implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public String bank_name = "";
    public String card_no_mask = "";
    public String card_type = "";
    public String card_type_name = "";
    public String card_show_name = "";
    /** 2: not activated yet; -1: not given. */
    public int card_level = -1;
    public String front_bank_code = "";
    public String icon_url = "";
    public String mobile_mask = "";
    public String msg = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String status = "";
    public ArrayList<CJPayUserAgreement> user_agreement = new ArrayList<>();
    public CJPayVoucherInfo voucher_info = new CJPayVoucherInfo();
}
