package com.android.ttcjpaysdk.thirdparty.supplementarysign.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import java.io.Serializable;

/** Reply of bytepay.member_product.send_sign_sms: the token the sign_card call quotes. */
public class CJPaySSSendSignSmsBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String sms_token = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();

    public boolean isResponseOK() {
        return "MP000000".equals(code);
    }
}
