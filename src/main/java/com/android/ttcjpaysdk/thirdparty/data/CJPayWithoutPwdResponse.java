package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * Reply of the result page's password-free calls (turning it on, raising its limit): CD000000 when done, with the
 * text that tells the user the outcome and the guide button's new label.
 */
public class CJPayWithoutPwdResponse implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String nopwd_modify_result = "";
    public String nopwd_button_text = "";
}
