package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** Details of a front-counter payment method: its card, credit plans and display amounts. */
public class FrontPayTypeData implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public int card_level;
    public ArrayList<com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods> credit_pay_methods = new ArrayList<>();
    public String standard_rec_desc = "";
    public String standard_show_amount = "";
    public CJPayVoucherInfo voucher_info = new CJPayVoucherInfo();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public String bank_code = "";
    public String card_type = "";
    public String card_add_ext = "";
    public String select_page_guide_text = "";
    public boolean is_credit_activate;
    public CombinePayInfo combine_pay_info = new CombinePayInfo();

    /** The vouchers that apply when this method pays together with the balance. */
    public static class CombinePayInfo implements CJPayObject, Serializable {
        public CJPayVoucherInfo voucher_info = new CJPayVoucherInfo();
        public ArrayList<String> voucher_msg_list = new ArrayList<>();
    }

    public boolean isCardInactive() {
        return card_level == 2;
    }
}
