package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The "forgot password?" offer after wrong passwords: where it shows and what it does. */
public class ForgetPwdInfo implements CJPayObject, Serializable {
    public String desc = "";
    public String action = "";
    /** "top_right" or "next_to_tips". */
    public String show_style = "";
    /** Wrong passwords so far. */
    public int times;

    public boolean isNewStyle() {
        return "top_right".equals(show_style) || "next_to_tips".equals(show_style);
    }
}
