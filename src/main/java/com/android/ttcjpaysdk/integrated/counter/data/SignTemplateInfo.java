package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * The withholding template a sign-and-pay order signs.
 */
public class SignTemplateInfo implements CJPayObject, Serializable {
    public String template_id = "";
    public String service_name = "";
    public String service_desc = "";
    public String icon = "";
    public String page_title = "";
    public String button_desc = "";
    public String zg_merchant_id = "";
    public String zg_merchant_app_id = "";
    public String zg_merchant_name = "";
    /** The pay types the withholding may use. */
    public java.util.ArrayList<String> support_pay_type = new java.util.ArrayList<>();
}
