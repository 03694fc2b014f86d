package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The "are you sure you want to leave" dialog the server asks for, with its texts and offers. */
public class RetainInfo implements CJPayObject, Serializable {
    public boolean show_retain_window;
    public boolean need_verify_retain;
    public String title = "";
    public String style = "";
    public String retain_type = "";
    public String retain_button_text = "";
    public String retain_msg_text = "";
    public String retain_msg_bonus = "";
    public boolean show_choice_pwd_check_way;
    public String choice_pwd_check_way = "";
    public String choice_pwd_check_way_title = "";

    /** The list style of the dialog ("new" style with voucher rows). */
    public boolean isNewStyle() {
        return "new".equals(style) || "new_voucher".equals(style);
    }

    public boolean isNewVoucherType() {
        return "new_voucher".equals(style);
    }
}
