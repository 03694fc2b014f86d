/*
 * Collects millisecond timestamps for the stages of an H5 page load, and each duration getter
 * subtracts startTime from one stage's timestamp. Callers set the fields as each stage happens,
 * and startTime should be set first.
 */
package com.android.ttcjpaysdk.base.h5.bean

import com.android.ttcjpaysdk.base.CJPayCallBackCenter

class H5InitTimeStatistics {

    var startTime: Long = 0L //开始加载时间
    var onCreateTime: Long = 0L   //页面创建时间
    var loadUrlTime: Long = 0L
    /**
     * The setter only accepts a value while the field is still 0, so later redirects cannot
     * overwrite the first start time.
     */
    var onPageStartedTime: Long = 0L //第一次onPageStarted，有重定向取第一次开始加载时间
        set(value) {
            if (field == 0L) {
                field = value
            }
        }
    var onPageFinishedTime: Long = 0L
    var loadResourceTime: Long = 0L

    fun getInitTime(): Long {
        // If startTime is unset or the gap exceeds 30000 ms, this logs and returns 0; e.g. start
        // 1000 and loadUrl 1800 return 800.
        if (startTime == 0L || loadUrlTime - startTime > 30000) {
            CJPayCallBackCenter.getInstance()
                .uploadExceptionLog("H5InitTimeStatistics", "getInitTime", "H5初始化时间统计异常")
            return 0
        }
        return loadUrlTime - startTime
    }

    //页面创建总耗时
    fun getOnCreateDuration(): Long {
        // Unlike getInitTime, these getters do not validate, so an unset stage gives a negative
        // result.
        return onCreateTime - startTime
    }

    //loadUrl耗时
    fun getLoadUrlDuration(): Long {
        return loadUrlTime - startTime
    }

    //onPageStart耗时
    fun getOnPageStartedDuration(): Long {
        return onPageStartedTime - startTime
    }

    //onPageFinished耗时
    fun getOnPageFinishedDuration(): Long {
        return onPageFinishedTime - startTime
    }

}
