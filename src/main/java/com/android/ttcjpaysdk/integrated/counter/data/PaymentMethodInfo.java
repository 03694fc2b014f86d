/*
 * Holds the server's row data as plain fields with non-null defaults, and a few checks built on
 * them. Availability is read from status, card inactivity from card_level, and union pay from
 * card_type_name. disableUnionPayBindCard changes the row in place. getVoucherList returns the
 * server's voucher messages, or a single-entry list holding the voucher label when those messages
 * are missing.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the integrated counter's method lists: a pay type (paymentType is its ptcode, or
 * "addcard", "balance", "income", "creditpay", "quickpay" for bytepay's sub pay types). A bytepay
 * row holds its sub pay types in subMethodInfo. status "1" is available.
 */
public class PaymentMethodInfo implements CJPayObject, Serializable {
    public String paymentType = "";
    public String status = "";
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String icon_url = "";
    public String msg = "";
    public String mark = "";
    public String tips_msg = "";
    public String group_title = "";
    public String split_Line_text = "";
    public String select_page_guide_text = "";
    /**
     * Cleared by disableUnionPayBindCard, so a disabled row is never left checked.
     */
    public boolean isChecked = false;
    /** A sub method the server marked as chosen. */
    public boolean choose = false;
    public boolean support_one_key_sign = false;
    public boolean isShowLoading = false;
    /**
     * -1 means no position has been assigned.
     */
    public int index = -1;
    public int zone_index = -1;
    public int card_level;

    public String bank_card_id = "";
    public String bank_name = "";
    public String card_no = "";
    public String card_no_mask = "";
    public String card_type_name = "";
    public String card_style_short_name = "";
    public String card_add_ext = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String need_pwd = "";
    public String identity_verify_way = "";
    public boolean show_combine_pay = false;
    public boolean is_sign_withholding = false;

    public IconTips icon_tips;
    public Card card = new Card();
    public VoucherInfo voucher_info = new VoucherInfo();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public ArrayList<VoucherInfo.Voucher> bytepay_voucher_msg_list = new ArrayList<>();
    public ArrayList<String> sub_pay_voucher_msg_list = new ArrayList<>();
    public PayTypeData pay_type_data = new PayTypeData();
    public SignTemplateInfo sign_template_info = new SignTemplateInfo();
    public ArrayList<PaymentMethodInfo> subMethodInfo = new ArrayList<>();

    /** The bank card of a card row. */
    public static class Card implements CJPayObject, Serializable {
        public String front_bank_code = "";
        public String bank_name = "";
        public String card_no_mask = "";
    }

    /** How the method is verified (identity_verify_way). */
    public enum IdentityVerifyType {
        /**
         * The string matches identity_verify_way, so a row whose value is "1" is verified without
         * a password.
         */
        NoPwd("1");

        public final String value;

        IdentityVerifyType(String value) {
            this.value = value;
        }
    }

    public String standardRecDesc = "";
    public String standardShowAmount = "";

    /**
     * True only for status exactly "1"; the empty default and the "0" set by
     * disableUnionPayBindCard both give false.
     */
    public boolean isCardAvailable() {
        return "1".equals(status);
    }

    public boolean isCardInactive() {
        // Only card_level 2 counts; the default 0 and any other level do not.
        return card_level == 2;
    }

    public boolean isEnable() {
        return "1".equals(status);
    }

    public boolean isUnionPay() {
        // TextUtils.equals handles a null card_type_name and needs an exact, case-sensitive match.
        return TextUtils.equals("UPYSFBANK", card_type_name);
    }

    /** Makes the row unavailable, with the reason as its subtitle. */
    public void disableUnionPayBindCard(String reason) {
        // After this, both isEnable and isCardAvailable return false.
        status = "0";
        isChecked = false;
        // A null reason keeps the subtitle already there.
        if (reason != null) {
            sub_title = reason;
        }
    }

    public ArrayList<String> getVoucherList() {
        ArrayList<String> list = voucher_msg_list;
        // The check looks only at the first message: for ["", "5 off"] the first is empty, so the
        // whole list is swapped for the fallback.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(list.get(0))) {
            list = new ArrayList<>();
            // The fallback always holds exactly one entry, the label, even when that label is
            // empty.
            list.add(voucher_info.vouchers_label);
        }
        // When the server list is used, it is returned itself, not copied, so changes to it reach
        // this row.
        return list;
    }
}
