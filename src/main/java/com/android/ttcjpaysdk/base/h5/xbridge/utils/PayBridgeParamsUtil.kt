package com.android.ttcjpaysdk.base.h5.xbridge.utils

import com.bytedance.ies.xbridge.XReadableMap
import org.json.JSONObject

object PayBridgeParamsUtil {
    /**
     * The page's XBridge params as a JSON object (nested maps and lists become objects and arrays).
     */
    @JvmStatic
    fun convertReadableMapToJson(params: XReadableMap): JSONObject {
        return JSONObject(params.toHashMap())
    }
}
