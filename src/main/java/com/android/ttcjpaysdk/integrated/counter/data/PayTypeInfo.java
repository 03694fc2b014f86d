package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What bytepay offers: its channels, quick pay and sub pay types.
 */
public class PayTypeInfo implements CJPayObject, Serializable {
    public ArrayList<String> pay_channels = new ArrayList<>();
    public QuickPay quick_pay = new QuickPay();
    public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();
}
