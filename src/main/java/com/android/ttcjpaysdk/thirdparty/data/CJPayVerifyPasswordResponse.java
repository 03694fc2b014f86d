package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import java.io.Serializable;

/** Reply of a password check of the member service: MP000000 when right, MP020403 when wrong. */
public class CJPayVerifyPasswordResponse implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public int remain_retry_count;
    public CJPayButtonInfo button_info;

    public boolean isResponseOK() {
        return "MP000000".equals(code);
    }
}
