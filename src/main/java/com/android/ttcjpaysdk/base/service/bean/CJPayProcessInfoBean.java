package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The server's process of the current payment.
 */
public class CJPayProcessInfoBean implements CJPayObject {
    public String processId = "";
    public long createTime;
    public String processInfo = "";
}
