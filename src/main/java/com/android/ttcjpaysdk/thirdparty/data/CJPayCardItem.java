package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The card of a quickpay confirm. */
public class CJPayCardItem implements CJPayObject, Serializable {
    public String bank_card_id = "";
}
