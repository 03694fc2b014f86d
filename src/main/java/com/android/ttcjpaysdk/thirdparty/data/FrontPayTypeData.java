package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** Details of a front-counter payment method: its card, credit plans and display amounts. */
public class FrontPayTypeData implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public int card_level;
    public ArrayList<CJPayCreditPay.CJPayCreditPayMethods> credit_pay_methods = new ArrayList<>();
    public String standard_rec_desc = "";
    public String standard_show_amount = "";
    public CJPayVoucherInfo voucher_info = new CJPayVoucherInfo();

    public boolean isCardInactive() {
        return card_level == 2;
    }
}
