/*
 * Event carrying one isDoAnim flag, false unless the poster passes true, for listeners on the base
 * event bus.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect

class CJPayFinishAllBindCardPageEvent(val isDoAnim: Boolean = false) : BaseEvent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
