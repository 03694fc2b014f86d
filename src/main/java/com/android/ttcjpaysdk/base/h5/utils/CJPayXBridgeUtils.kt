package com.android.ttcjpaysdk.base.h5.utils

import org.json.JSONObject

object CJPayXBridgeUtils {
    /**
     * Flat string map of a JSON object (nested values as their JSON text); null gives an empty map.
     */
    @JvmStatic
    fun convertJsonToMap(json: JSONObject?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        json?.keys()?.forEach { key -> map[key] = json.optString(key) }
        return map
    }
}
