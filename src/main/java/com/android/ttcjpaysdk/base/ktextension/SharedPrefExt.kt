/*
 * Provides SharedPreferences helpers. getSharePref opens a private preferences file. Each write
 * helper passes its receiver, and any collection argument, through
 * ZeusTransformUtils.wrapperContextForParams first. It then calls edit, which opens one editor,
 * runs the given block on it and commits with apply. putMap stores a string map as JSON text under
 * a single key, and getMap parses that text back into a map.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.content.Context
import android.content.SharedPreferences

import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONObject

/**
 * Callers that omit name all share the "cjpay_sdk" file, and MODE_PRIVATE keeps it to this app.
 */
fun getSharePref(context: Context, name: String = "cjpay_sdk"): SharedPreferences {
    val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
    return ctx.getSharedPreferences(name, Context.MODE_PRIVATE)
}

fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    val sharePref = ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences
    val function = ZeusTransformUtils.wrapperContextForParams(action, Function1::class.java, "jaldalix.plugin.union") as SharedPreferences.Editor.() -> Unit
    val editor = sharePref.edit()
    // All changes made in the block go into one editor, so they are committed together by a single
    // apply.
    editor.function()
    // apply returns at once and writes to disk later, so no success result reaches the caller.
    editor.apply()
}

fun SharedPreferences.putString(key: String, value: String) {
    (ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences).apply {
        edit {
            // Inside the block the Editor receiver is innermost, so this resolves to
            // Editor.putString rather than recursing into the extension; the put helpers below
            // work the same way.
            putString(key, value)
        }
    }
}

fun SharedPreferences.putInt(key: String, value: Int) {
    (ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences).apply {
        edit {
            putInt(key, value)
        }
    }
}

fun SharedPreferences.putBoolean(key: String, value: Boolean) {
    (ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences).apply {
        edit {
            putBoolean(key, value)
        }
    }
}

fun SharedPreferences.putFloat(key: String, value: Float) {
    (ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences).apply {
        edit {
            putFloat(key, value)
        }
    }
}

fun SharedPreferences.putLong(key: String, value: Long) {
    (ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences).apply {
        edit {
            putLong(key, value)
        }
    }
}

fun SharedPreferences.putStringSet(key: String, value: Set<String>) {
    val sharePref = ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences
    val set = ZeusTransformUtils.wrapperContextForParams(value, Set::class.java, "jaldalix.plugin.union") as Set<String>
    sharePref.apply {
        edit {
            putStringSet(key, set)
        }
    }
}

fun SharedPreferences.clear(key: String) {
    val sharePref = ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences
    sharePref.apply {
        edit {
            remove(key)
        }
    }
}

fun SharedPreferences.clear() {
    val sharePref = ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences
    sharePref.apply {
        edit {
            // With the Editor receiver in scope this is Editor.clear(), which removes every key in
            // the file, not a recursive call.
            clear()
        }
    }
}

fun SharedPreferences.putMap(key: String, value: Map<String, String>) {
    val sharePref = ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences
    val map = ZeusTransformUtils.wrapperContextForParams(value, Map::class.java, "jaldalix.plugin.union") as Map<String, String>
    sharePref.apply {
        edit {
            // For example, mapOf("a" to "1") is stored as the text {"a":"1"}, and an empty map is
            // stored as {}.
            putString(key, JSONObject(map).toString())
        }
    }
}

fun SharedPreferences.getMap(key: String): MutableMap<String, String>? {
    val sharePref = ZeusTransformUtils.wrapperContextForParams(this, SharedPreferences::class.java, "jaldalix.plugin.union") as SharedPreferences
    // A missing key yields "", so it reaches the null return below just as an empty stored value
    // does.
    val json = sharePref.getString(key, "")
    if (!json.isNullOrEmpty()) {
        // Parsing happens outside the try, so text that is not a JSON object throws to the caller.
        val jsonObj = JSONObject(json)
        val resultMap = mutableMapOf<String, String>()
        // Entries read before a non-string value are kept.
        try {
            jsonObj.keys().forEach { keyStr ->
                resultMap[keyStr] = jsonObj[keyStr] as String
            }
        } catch (e: Exception) {
        }
        // Stored {} gives an empty map, not null.
        return resultMap
    }
    return null
}
