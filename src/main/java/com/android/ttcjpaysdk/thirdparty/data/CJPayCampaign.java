package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** A marketing label shown on a payment method row. */
public class CJPayCampaign implements CJPayObject, Serializable {
    public String label = "";
    public String mark = "";
}
