/*
 * Event carrying an integer eventCode. Its companion exposes two page codes, 1000 and 1001,
 * through getters that ask the patch hook first.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class CJPayQuickBindJumpCardBinEvent(
        val eventCode: Int) : BaseEvent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * This is not a compile-time constant. Each read runs the getter, which returns the patch
         * result cast to Int when present and otherwise the private backing value.
         */
        val MY_BANK_CARD_PAGE: Int
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "7709b0a0066793af0edb73bdbb176988")
                if (result != null) {
                    return result.result as Int
                }
                return myBankCardPage
            }
        /**
         * This is the backing value for MY_BANK_CARD_PAGE. It is declared after the getter but set
         * when the companion initializes, before any read.
         */
        private var myBankCardPage = 1000
        val BIND_CARD_PAGE: Int
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "d5362cfce3362d9cdca264c658a128aa")
                if (result != null) {
                    return result.result as Int
                }
                return bindCardPage
            }
        private var bindCardPage = 1001
    }
}
