/*
 * Holds one credit installment choice as public fields. The strings default to empty, and the list
 * and voucher_info start as empty objects, so a fresh instance needs no null checks on them.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One installment choice of credit pay.
 */
public class CJPayCreditPayMethods implements CJPayObject, Serializable {
    public String installment = "";
    public String status = "";
    public String title = "";
    public String msg = "";
    public boolean choose;
    public String pay_type_desc = "";
    public String fee_desc = "";
    /** Installment fee, in cents. */
    public int fee;
    public java.util.ArrayList<String> voucher_msg = new java.util.ArrayList<>();
    public String standard_rec_desc = "";
    public String standard_show_amount = "";
    public VoucherInfo voucher_info = new VoucherInfo();
}
