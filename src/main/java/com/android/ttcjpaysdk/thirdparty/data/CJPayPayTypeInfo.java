/*
 * Holds a checkout's payment methods as nested holders: Balance, QuickPay with its card lists, and
 * the CJPayCreditPay block. Each is created empty, so it can be read before or without parsing.
 * pay_channels gives the order of the methods as a list of names.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** The payment methods of a checkout: balance, bound cards (quick pay) and credit. */
public class CJPayPayTypeInfo implements CJPayObject, Serializable {
    public String default_pay_channel = "";
    /** Order of the methods, e.g. "balance", "quickpay". */
    public ArrayList<String> pay_channels = new ArrayList<>();
    public String home_page_picture_url = "";
    public Balance balance = new Balance();
    public QuickPay quick_pay = new QuickPay();
    public CJPayCreditPay credit_pay = new CJPayCreditPay();

    public static class Balance implements CJPayObject, Serializable {
        public String status = "";
        public String title = "";
        public String msg = "";
        public String mark = "";
        public String icon_url = "";
        public String need_pwd = "";
        /** In cents. */
        public long balance_amount;
        /**
         * Defaults to false, and primary_combine_pay_amount to "", when the reply omits them; that
         * amount stays a string, unlike balance_amount.
         */
        public boolean show_combine_pay;
        public String primary_combine_pay_amount = "";
        public String tt_mark = "";
        public String tt_title = "";
        public String tt_sub_title = "";
        public String tt_icon_url = "";
    }

    public static class QuickPay implements CJPayObject, Serializable {
        public String status = "";
        /**
         * cards and discount_banks both hold CJPayCard entries and start as empty lists, not null.
         */
        public ArrayList<CJPayCard> cards = new ArrayList<>();
        public ArrayList<CJPayCard> discount_banks = new ArrayList<>();
        /** "1": a new card may be bound here. */
        public String enable_bind_card = "";
        public String enable_bind_card_msg = "";
        public String discount_bind_card_msg = "";
        /**
         * Balance and QuickPay each carry this same set of tt_ text and icon fields, each
         * defaulting to "".
         */
        public String tt_mark = "";
        public String tt_title = "";
        public String tt_sub_title = "";
        public String tt_icon_url = "";
    }
}
