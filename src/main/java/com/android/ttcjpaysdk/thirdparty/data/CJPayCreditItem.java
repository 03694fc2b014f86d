package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The installment choice of a creditpay confirm. */
public class CJPayCreditItem implements CJPayObject, Serializable {
    public String credit_pay_installment = "";
    public String decision_id = "";
}
