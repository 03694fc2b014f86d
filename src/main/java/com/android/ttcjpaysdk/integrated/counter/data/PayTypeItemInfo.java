/*
 * ShareData.getCJPayPayTypeItemInfo returns one of these, falling back to a fresh instance with
 * empty defaults when none is found.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * The bytepay item of the checkout answer.
 */
public class PayTypeItemInfo implements CJPayObject, Serializable {
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public MerchantInfo merchant_info = new MerchantInfo();

    public static class MerchantInfo implements CJPayObject, Serializable {
        public String merchant_name = "";
        public String merchant_short_to_customer = "";
    }
}
