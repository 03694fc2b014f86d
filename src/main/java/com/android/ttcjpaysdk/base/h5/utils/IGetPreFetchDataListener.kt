package com.android.ttcjpaysdk.base.h5.utils

import org.json.JSONObject

/**
 * A page's read of prefetched data: code 0 with the data's JSON text, or -1 when there is none.
 */
abstract class IGetPreFetchDataListener : IGetDataCallback {
    abstract fun onResult(biz: String, key: String, result: String, code: Int)

    override fun onGetData(data: JSONObject?) {
        if (data != null) {
            onResult(CJPayPreFetchDataManager.TYPE_WEB, "", data.toString(), 0)
        } else {
            onResult(CJPayPreFetchDataManager.TYPE_WEB, "", "", -1)
        }
    }
}
