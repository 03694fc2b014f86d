package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Discount vouchers of a payment method: the label shown and the amounts in cents. */
public class CJPayVoucherInfo implements CJPayObject, Serializable {
    public String vouchers_label = "";
    public long order_amount;
    public long pay_amount;
    public java.util.ArrayList<Voucher> vouchers = new java.util.ArrayList<>();

    /** One voucher of the pay method. */
    public static class Voucher implements CJPayObject, Serializable {
        public String voucher_no = "";
        public String voucher_type = "";
        public long reduce_amount;
        public String label = "";
    }
}
