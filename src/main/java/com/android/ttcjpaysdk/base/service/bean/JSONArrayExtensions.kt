package com.android.ttcjpaysdk.base.service.bean

import org.json.JSONArray

/**
 * Adds the array's entries as strings to list (nested values as their JSON text) and returns list.
 */
fun JSONArray.toStringList(list: MutableList<String>): MutableList<String> {
    for (i in 0 until length()) {
        list.add(optString(i))
    }
    return list
}
