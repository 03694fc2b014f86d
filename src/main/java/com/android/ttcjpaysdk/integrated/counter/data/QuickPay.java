/*
 * Holds the bound-card part of a pay type as plain data: a status string, the card methods, and
 * the promotion shown for the card entry. Each field defaults to an empty value, so a freshly
 * built object has no null members.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The quick pay (bound card) part of a pay type, with its promotion.
 */
public class QuickPay implements CJPayObject, Serializable {
    public String status = "";
    public ArrayList<PaymentMethodInfo> cards = new ArrayList<>();
    public PromotionInfo promotion_info = new PromotionInfo();

    /**
     * Promotion texts for the card entry (label, banner and its button) plus the platform voucher,
     * all empty by default.
     */
    public static class PromotionInfo implements CJPayObject, Serializable {
        public String card_label = "";
        public String card_banner = "";
        public String card_banner_button_label = "";
        public VoucherInfo plat_voucher_info = new VoucherInfo();
    }
}
