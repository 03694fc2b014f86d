package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One pay type of the checkout answer (dypay, alipay, wx, qrcode, cmb_net, bytepay). status 1 is
 * available.
 */
public class TypeItems implements CJPayObject, Serializable {
    public String ptcode = "";
    public int status;
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public String msg = "";
    public String mark = "";
    public PayTypeItemInfo paytype_item = new PayTypeItemInfo();
}
