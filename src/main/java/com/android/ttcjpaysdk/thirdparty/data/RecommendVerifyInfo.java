package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Another way to verify, offered after a wrong password (e.g. face). */
public class RecommendVerifyInfo implements CJPayObject, Serializable {
    public String recommend_desc = "";
    public String button_desc = "";
    public String cancel_desc = "";
    public String icon_url = "";
}
