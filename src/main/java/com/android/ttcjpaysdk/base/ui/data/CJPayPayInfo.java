/*
 * Data the verify panels read about one payment, as public fields. The strings default to empty,
 * and every list and retain_info starts as an empty object. retain_info_v2 has no default.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the verify panels show about the payment: amounts (display strings unless _raw), the
 * voucher, credit instalments, a combined payment's parts and the retain dialog.
 */
public class CJPayPayInfo implements CJPayObject, Serializable {
    public String business_scene = "";
    public String primary_pay_type = "";
    public String combine_type = "";
    /**
     * A display string; the numeric amount is kept apart in real_trade_amount_raw.
     */
    public String real_trade_amount = "";
    /** In cents. */
    public long real_trade_amount_raw;
    public String origin_trade_amount = "";
    /** "0" and "10": no voucher. */
    public String voucher_type = "";
    public String voucher_msg = "";
    public String guide_voucher_label = "";
    public boolean has_random_discount;
    public String price_zone_show_style = "";
    public String credit_pay_installment = "";
    public String pay_amount_per_installment = "";
    public String origin_fee_per_installment = "";
    public String real_fee_per_installment = "";
    public String credit_activate_url = "";
    public String verify_desc = "";
    public int verify_desc_type;
    public String verify_type = "";
    public String decision_id = "";
    public String standard_rec_desc = "";
    public String standard_show_amount = "";
    public String show_change_paytype = "";
    public boolean switch_finger_verify_type;
    /**
     * The lists start empty rather than null, so loops over them need no null check.
     */
    public ArrayList<String> cashier_tag = new ArrayList<>();
    public ArrayList<CombineShowInfo> combine_show_info = new ArrayList<>();
    public ArrayList<SubPayTypeDisplayInfo> sub_pay_type_display_info_list = new ArrayList<>();
    public RetainInfo retain_info = new RetainInfo();
    /**
     * Unlike retain_info this starts null, so readers must check it before use.
     */
    public RetainInfoV2 retain_info_v2;

    /** One part of a combined payment, e.g. balance and card. */
    public static class CombineShowInfo implements CJPayObject, Serializable {
        /**
         * The type of this part alone, not the outer combine_type of the whole payment.
         */
        public String combine_type = "";
        public String combine_msg = "";
    }

    /**
     * One display row of a sub pay type: its title, payment text and icon address, all empty by
     * default.
     */
    public static class SubPayTypeDisplayInfo implements CJPayObject, Serializable {
        public String title = "";
        public String payment_info = "";
        public String icon_url = "";
    }
}
