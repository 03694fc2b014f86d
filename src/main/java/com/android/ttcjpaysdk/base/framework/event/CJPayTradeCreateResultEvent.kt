/*
 * Reports through result whether trade creation succeeded. errCode and errMsg default to empty,
 * and counterCreateTime stays null until something assigns it after construction.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayTradeCreateResultEvent(var result: Boolean, errCode: String = "", errMsg: String = "") : BaseEvent() {

    /**
     * This is not a constructor parameter, and its setter has no patch check, unlike errCode and
     * errMsg.
     */
    var counterCreateTime : Long? = null
    var errCode = errCode
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "174b13b8b6e146faba36e0cb156d9a34") != null) {
                return
            }
            field = value
        }

    var errMsg = errMsg
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "6f19c740b0b6a526eb44c6adbfb95212") != null) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
