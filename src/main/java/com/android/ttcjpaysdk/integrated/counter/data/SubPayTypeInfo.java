/*
 * Plain data for one bytepay sub pay type: its display texts and icon, status and mark, whether it
 * is chosen, its position, and the nested pay type data. Strings default to empty, the flag to
 * false and the position to zero.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One sub pay type of bytepay (bank_card, new_bank_card, balance, income, credit_pay).
 */
public class SubPayTypeInfo implements CJPayObject, Serializable {
    public String sub_pay_type = "";
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public String msg = "";
    public String status = "";
    public String mark = "";
    public boolean choose;
    public int index;
    public PayTypeData pay_type_data = new PayTypeData();
}
