/*
 * Nested reply holders for the pay-type query: code and msg, then pre_trade_info, whose
 * paytype_info splits into a flat list of every method (sub_pay_type_sum_info) and the list of
 * picker groups. Each level starts non-null, with empty lists.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/** Answer of bytepay.cashdesk.query_pay_type: the methods the front counter may pick from, and their groups. */
public class FrontPreTradeInfo implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public PreTradeInfo pre_trade_info = new PreTradeInfo();

    public static class PreTradeInfo implements CJPayObject, Serializable {
        public PayTypeInfo paytype_info = new PayTypeInfo();
    }

    public static class PayTypeInfo implements CJPayObject, Serializable {
        public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();
        public ArrayList<SubPayTypeGroupInfo> sub_pay_type_group_info_list = new ArrayList<>();
    }

    public static class SubPayTypeSumInfo implements CJPayObject, Serializable {
        public ArrayList<FrontSubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
    }
}
