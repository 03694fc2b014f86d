package com.android.ttcjpaysdk.thirdparty.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The face check result sent with trade_confirm. */
public class CJPayFaceVerifyParam implements CJPayObject, Serializable {
    public String face_app_id = "";
    public String face_sdk_data = "";
    public String face_veri_ticket = "";
    public String face_scene = "";

    /** A face check result is present. */
    public boolean hasSrc() {
        return !TextUtils.isEmpty(face_sdk_data);
    }
}
