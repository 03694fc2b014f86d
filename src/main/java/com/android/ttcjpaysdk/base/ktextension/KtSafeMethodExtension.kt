package com.android.ttcjpaysdk.base.ktextension

import org.json.JSONArray
import org.json.JSONObject

/**
 * description: safe put json
 */
fun JSONObject.safePut(key: String?, value: Any?) {
    // A null key is skipped silently. A failing put, such as one with a NaN or infinite number, is
    // only logged.
    if (key == null) {
        return
    }
    try {
        put(key, value)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * description: safe create json
 */
fun safeCreate(jsonStr: String): JSONObject {
    // Malformed JSON yields an empty object instead of throwing.
    return try {
        JSONObject(jsonStr)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * description: safe map to json
 */
fun Map<*, *>.safeToJson(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * description: safe to JsonObj from String
 */
fun safeInstance(string: String?): JSONObject {
    // Null or malformed input yields an empty object.
    return try {
        JSONObject(string)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * description: JSONObject to Map<String, String>
 */
fun JSONObject.toMap(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    try {
        // optString turns non-string values into their text form. If iteration fails, the entries
        // read so far are kept.
        this.keys().forEach {
            map[it] = this.optString(it)
        }
    } catch (e: Exception) {
    }
    return map
}

/**
 * description: List to JSONArray
 */
fun <T> toJsonArray(data: List<T>?): JSONArray {
    // A null list gives an empty array.
    data ?: return JSONArray()
    return try {
        JSONArray().also { array ->
            repeat(data.size) { idx -> array.put(data[idx]) }
        }
    } catch (e: Exception) {
        JSONArray()
    }
}
