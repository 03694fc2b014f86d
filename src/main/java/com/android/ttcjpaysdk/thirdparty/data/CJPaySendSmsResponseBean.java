/*
 * Reply holder for the SMS send; a fresh instance has empty strings and a new button_info, so none
 * of its fields start as null.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import java.io.Serializable;

/** Reply of the SMS send: CD000000 when sent. */
public class CJPaySendSmsResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String mobile = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
