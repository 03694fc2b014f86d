
/*
 * Extension helpers that convert between maps, strings and JSON objects without throwing, giving
 * empty results on failure. Activity hooks apply PayAnimations, and JsonUtils exposes the same
 * calls as plain functions.
 */
package sdk.optional.union

import android.app.Activity
import org.json.JSONObject

fun Activity?.registerActivity() {
    PayAnimations.applySlideAnimation(this)
}

fun Activity?.unregisterActivity() {
    PayAnimations.applyFadeAnimation(this)
}

fun Map<*, *>.mapToJson(): JSONObject {
    // A map that org.json cannot convert gives an empty object instead of an exception;
    // stringToJson does the same for malformed text.
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}

fun String.stringToJson(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}

/**
 * A null key is ignored, and put errors are only printed, so they never reach the caller.
 */
fun JSONObject.safePut(key: String?, value: Any?) {
    if (key != null) {
        try {
            this.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * JSONObject 转 Map
 */
fun JSONObject.jsonToMap(): Map<String, String> {
    // Keeps the object's key order and reads every value back as text with optString.
    val map = LinkedHashMap<String, String>()
    try {
        val keys = this.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = this.optString(key)
            map[key] = value
        }
    } catch (e: Exception) {
    }
    return map
}

object JsonUtils {
    fun unregisterActivity(activity: Activity?) = activity.unregisterActivity()
    fun mapToJson(map: Map<*, *>): JSONObject = map.mapToJson()
    fun stringToJson(str: String): JSONObject = str.stringToJson()
    fun safePut(json: JSONObject, key: String?, value: Any?) = json.safePut(key, value)
    fun jsonToMap(json: JSONObject): Map<String, String> = json.jsonToMap()
}
