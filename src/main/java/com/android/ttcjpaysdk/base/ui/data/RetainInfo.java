package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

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
    public ArrayList<RetainMessageInfo> retain_msg_text_list = new ArrayList<>();
    public ArrayList<RetainMessageInfo> retain_msg_bonus_list = new ArrayList<>();
    public RecommendFaceVerifyInfo recommend_face_verify_info = new RecommendFaceVerifyInfo();
    public RecommendPayTypeRetainInfo recommend_pay_type_retain_info = new RecommendPayTypeRetainInfo();

    /** The new style with rows to show. */
    public boolean isNewStyleWithContent() {
        return isNewStyle() && (!retain_msg_text_list.isEmpty() || !retain_msg_bonus_list.isEmpty());
    }

    /** The dialog offers face verification instead of the password. */
    public boolean isFaceVerifyKeepDialog() {
        return recommend_face_verify_info != null && !recommend_face_verify_info.title.isEmpty();
    }

    /** The list style of the dialog ("new" style with voucher rows). */
    public boolean isNewStyle() {
        return "new".equals(style) || "new_voucher".equals(style);
    }

    public boolean isNewVoucherType() {
        return "new_voucher".equals(style);
    }
}
