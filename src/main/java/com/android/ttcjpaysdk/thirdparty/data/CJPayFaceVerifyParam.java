/*
 * Holds the four face-check values and turns them into JSON through CJPayJsonParser; hasSrc
 * reports whether the SDK data is filled in.
 */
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

    public CJPayFaceVerifyParam() {
    }

    /**
     * The arguments come in a different order from the fields: ticket, SDK data, app id, scene.
     */
    public CJPayFaceVerifyParam(String ticket, String sdkData, String faceAppId, String scene) {
        face_veri_ticket = ticket;
        face_sdk_data = sdkData;
        face_app_id = faceAppId;
        face_scene = scene;
    }

    public org.json.JSONObject toJson() {
        return com.android.ttcjpaysdk.base.json.CJPayJsonParser.toJsonObject(this);
    }

    /** A face check result is present. */
    public boolean hasSrc() {
        // Checks face_sdk_data alone: a ticket with empty SDK data still counts as no result, and
        // both null and "" count as empty.
        return !TextUtils.isEmpty(face_sdk_data);
    }
}
