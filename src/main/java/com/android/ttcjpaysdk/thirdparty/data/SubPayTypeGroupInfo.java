package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** A group of the method picker (payment_tool or finance_channel): its title and how many new cards it shows folded. */
public class SubPayTypeGroupInfo implements CJPayObject, Serializable {
    public String group_type = "";
    public String group_title = "";
    public String credit_pay_desc = "";
    public int display_new_bank_card_count;
}
