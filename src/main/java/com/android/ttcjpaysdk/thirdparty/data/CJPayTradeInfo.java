package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** The order of a checkout; amounts in cents. */
public class CJPayTradeInfo implements CJPayObject, Serializable {
    public String trade_no = "";
    public String out_trade_no = "";
    public String partner_order_no = "";
    public String trade_name = "";
    public String trade_desc = "";
    public long trade_amount;
    public long pay_amount;
    public String trade_status = "";
    /** The payment as the result page shows it. */
    public String trade_status_desc_msg = "";
    public String pay_type = "";
    public String bank_name = "";
    public String bank_code_mask = "";
    public String icon_url = "";
    public String discount_desc = "";
    public String credit_pay_installment_desc = "";
    public ArrayList<CJPayCombinePayInfo> combine_pay_fund_list = new ArrayList<>();
    /** The trade was created again to go on paying (continue-pay) after a first try. */
    public boolean is_trade_again;

    public boolean isTradeAgain() {
        return is_trade_again;
    }

    /** One part of a combined payment on the result page. */
    public static class CJPayCombinePayInfo implements CJPayObject, Serializable {
        public String fund_type_desc = "";
        public String fund_amount_desc = "";
    }
}
