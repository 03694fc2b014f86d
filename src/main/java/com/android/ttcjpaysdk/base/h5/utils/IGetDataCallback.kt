package com.android.ttcjpaysdk.base.h5.utils

import org.json.JSONObject

/**
 * Receives prefetched page data, or null when none was fetched.
 */
interface IGetDataCallback {
    fun onGetData(data: JSONObject?)
}
