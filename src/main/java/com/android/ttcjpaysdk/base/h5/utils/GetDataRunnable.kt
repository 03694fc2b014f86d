package com.android.ttcjpaysdk.base.h5.utils

/**
 * Reads the data cached under key. Runs on the prefetch worker after the prefetch of that key, so a
 * finished prefetch is seen.
 */
class GetDataRunnable(private val key: String, private val callback: IGetDataCallback) : Runnable {
    override fun run() {
        callback.onGetData(CJPayPreFetchDataManager.cacheDataMap[key])
    }
}
