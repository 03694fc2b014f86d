/*
 * Event holding one read-only code string, empty unless given, posted through the base event bus.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect

class CJPayLynxBindCardEvent(val code: String = "") : BaseEvent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
