package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Why the chosen method could not pay and which method the server recommends instead. */
public class CJPayInsufficientBalanceHintInfo implements CJPayObject, Serializable {
    public String status_msg = "";
    public String sub_status_msg = "";
    public String button_text = "";
    public String sub_button_text = "";
    public FrontSubPayTypeInfo rec_pay_type = new FrontSubPayTypeInfo();
}
