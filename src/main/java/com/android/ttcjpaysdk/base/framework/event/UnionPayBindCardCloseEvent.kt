/*
 * Event carrying one hasBindableCard flag, which the poster must supply, for listeners on the base
 * event bus.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect

class UnionPayBindCardCloseEvent(
        val hasBindableCard: Boolean) : BaseEvent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
