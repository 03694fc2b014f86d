package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Reply of bytepay.cashdesk.reset_pwd: the page where the password is reset. */
public class CJPayResetPwdResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String jump_url = "";
}
