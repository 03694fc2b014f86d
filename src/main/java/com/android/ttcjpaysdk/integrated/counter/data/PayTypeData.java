package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The details of one sub pay type: card, balance or credit pay.
 */
public class PayTypeData implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public String card_no = "";
    public String bank_code = "";
    public String front_bank_code = "";
    public String card_type = "";
    public String card_type_name = "";
    public String card_style_short_name = "";
    public String card_add_ext = "";
    public int card_level;
    public long balance_amount;
    public long income_amount;
    /** Balance or income too low to pay the order alone. */
    public boolean is_insufficient;
    public boolean is_credit_activate;
    public String credit_activate_url = "";
    public String select_page_guide_text = "";
    public ArrayList<CJPayCreditPayMethods> credit_pay_methods = new ArrayList<>();
    public VoucherInfo voucher_info = new VoucherInfo();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public ArrayList<String> sub_pay_voucher_msg_list = new ArrayList<>();
    public ArrayList<VoucherInfo.Voucher> bytepay_voucher_msg_list = new ArrayList<>();
    public CombinePayInfo combine_pay_info = new CombinePayInfo();
    /** Whether the row offers combine pay (the balance is short of the amount; a card pays the rest). */
    public boolean show_combine_pay;
    public String standard_rec_desc = "";
    public String standard_show_amount = "";

    public static class CombinePayInfo implements CJPayObject, Serializable {
        public VoucherInfo voucher_info = new VoucherInfo();
        public ArrayList<String> voucher_msg_list = new ArrayList<>();
    }
}
