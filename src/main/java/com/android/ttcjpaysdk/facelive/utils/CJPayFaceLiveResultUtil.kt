/*
 * Reads fields from a face liveness result JSON, falling back to false or an empty string for
 * missing keys; sdk_data and video_path sit inside the nested jsonData object.
 */
package com.android.ttcjpaysdk.facelive.utils

import org.json.JSONObject

object CJPayFaceLiveResultUtil {

    fun isFaceCheckSuccess(jsonObject: JSONObject): Boolean {
        return jsonObject.optBoolean("success", false)
    }

    fun getFaceSdkData(jsonObject: JSONObject): String {
        return jsonObject.optJSONObject("jsonData")?.optString("sdk_data") ?: ""
    }

    fun getFaceLiveErrorMsg(jsonObject: JSONObject): String {
        return jsonObject.optString("errorMsg")
    }

    fun getFaceLiveErrorCode(jsonObject: JSONObject): String {
        return jsonObject.optString("errorCode")
    }

    fun hasVideoPath(jsonObject: JSONObject): Boolean {
        return jsonObject.optJSONObject("jsonData")?.has("video_path") ?: false
    }

    /**
     * Returns null when jsonData is missing, unlike getFaceSdkData.
     */
    fun getVideoPath(jsonObject: JSONObject): String? {
        return jsonObject.optJSONObject("jsonData")?.optString("video_path")
    }
}
