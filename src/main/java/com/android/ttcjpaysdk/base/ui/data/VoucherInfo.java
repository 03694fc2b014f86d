package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Vouchers of a pay method: the label shown, the vouchers themselves and the fixed amount the
 * order is reduced by (in cents).
 */
public class VoucherInfo implements CJPayObject, Serializable {
    public String vouchers_label = "";
    public ArrayList<Voucher> vouchers = new ArrayList<>();
    public long order_sub_fixed_voucher_amount;

    public static class Voucher implements CJPayObject, Serializable {
        public String label = "";
        public String voucher_no = "";
        public String voucher_type = "";
        public long reduce_amount;
    }
}
