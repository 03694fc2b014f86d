/*
 * Holds the credit method of the payment-type list: its status and texts, plus a list of
 * instalment plans. Each plan carries its own status, texts and choose flag. The plan list starts
 * empty rather than null.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** Credit pay offered in the cashier and its instalment plans. */
public class CJPayCreditPay implements CJPayObject, Serializable {
    public String status = "";
    public String title = "";
    public String msg = "";
    public ArrayList<CJPayCreditPayMethods> credit_pay_methods = new ArrayList<>();

    public static class CJPayCreditPayMethods implements CJPayObject, Serializable {
        public String installment = "";
        public String status = "";
        public String title = "";
        public String msg = "";
        /**
         * false when the reply omits it.
         */
        public boolean choose;
    }
}
