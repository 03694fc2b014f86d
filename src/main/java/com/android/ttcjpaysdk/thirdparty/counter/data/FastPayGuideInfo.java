package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The fast-pay offer the result page shows under the result. */
public class FastPayGuideInfo implements CJPayObject, Serializable {
    public String title = "";
    public String sub_title = "";
    public String button_desc = "";
    public String protocol_desc = "";
    public String protocol_url = "";
}
