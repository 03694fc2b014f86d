package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The server's request for a face check: its channel and scene, and the texts of its dialog. */
public class CJPayFaceVerifyInfo implements CJPayObject, Serializable {
    public String verify_channel = "";
    public String face_scene = "";
    public String face_pay_scene = "";
    public boolean skip_check_agreement;
    public String show_style = "";
    public String title = "";
    public String icon_url = "";
    public String button_desc = "";
    public String agreement_desc = "";
    public String agreement_url = "";
    public String name_mask = "";

    /** Where a face pay was offered (sent as face_pay_scene). */
    public enum FacePayScene {
        TOP_RIGHT_PAY("top_right_pay"), PWD_LOCK_PAY("pwd_lock_pay"), FORGET_PWD_PAY("forget_pwd_pay"),
        RETAIN_PAY("retain_pay");

        private final String desc;

        FacePayScene(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }
}
