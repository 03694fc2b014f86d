/*
 * Event bundling an eventCode, two payload objects and a callback object typed as Any, plus
 * cardType, bindCardInfo and fromIndependentBindCard. The companion repeats the page codes 1000
 * and 1001 behind getters that check the patch hook.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class QuickBindCardPanelCloseEvent(
        val eventCode: Int,
        val quickBindCardAdapterBean: Any,
        val CJPayOneKeySignOrderResponseBean: Any,
        val cardType: String,
        val fromIndependentBindCard: Boolean,
        val bindCardInfo: String,
        val callbackOberver: Any) : BaseEvent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Each read checks the patch hook and returns its Int result when present, otherwise 1000.
         * BIND_CARD_PAGE does the same with 1001.
         */
        val MY_BANK_CARD_PAGE: Int
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "570a46bb0c78e0260c7771eb3017585f")
                if (result != null) {
                    return result.result as Int
                }
                return myBankCardPage
            }
        private var myBankCardPage = 1000
        val BIND_CARD_PAGE: Int
            get() {
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "b2fa6570a576f1dcdbfd9f84845f3259")
                if (result != null) {
                    return result.result as Int
                }
                return bindCardPage
            }
        private var bindCardPage = 1001
    }
}
