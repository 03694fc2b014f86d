package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Reply of get_verify_info: verify_type "face" (with its info), "member_auth" or "bind_card" (with jump_url). */
public class CJPayGetVerifyInfoResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String verify_type = "";
    public String jump_url = "";
    public CJPayFaceVerifyInfo face_verify_info = new CJPayFaceVerifyInfo();
}
