/*
 * Event on the base event bus carrying a pay status code plus extra and startTime strings, both
 * empty unless the caller passes them.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJOuterPayFinishedEvent(var status: Int, extra: String = "", startTime: String = "") : BaseEvent() {
    var extra = extra
        set(value) {
            // A non-null result from the patch hook means the call was handled, so the return
            // skips the assignment and the old value is kept.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "70badcbf7fd1f3e2348b5cda74837059") != null) {
                return
            }
            field = value
        }

    var startTime = startTime
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "805c828064ed8fb777ca9b0a617688fa") != null) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
