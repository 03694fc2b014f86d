/*
 * Carries the outcome of an H5 activation step as six strings. The poster must supply code, amount
 * and the two descriptions, while style and payToken default to empty. Each property has a custom
 * setter that consults the shared changeQuickRedirect hook before writing. Constructor values go
 * straight into the backing fields, because property initializers do not call setters. Only later
 * assignments can be skipped by the hook.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayFinishH5ActivateEvent(
        code: String,
        amount: String,
        successDesc: String,
        activateFailDesc: String,
        style: String = "",
        payToken: String = "") : BaseEvent() {

    var code = code
        set(value) {
            // When PatchProxy.proxy returns non-null, the return skips field = value and the
            // previous string stays in place. The other five setters follow the same pattern.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "5d34157e88988e1f6166eef052480965") != null) {
                return
            }
            field = value
        }

    var amount = amount
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "d45a89f97741db0fa33fa8d3ecdbddc2") != null) {
                return
            }
            field = value
        }

    var successDesc = successDesc
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "01dd995d356d2ed998241a289d434c98") != null) {
                return
            }
            field = value
        }

    var activateFailDesc = activateFailDesc
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "5b2ecbe0299a9762be83dcdb8ec51d95") != null) {
                return
            }
            field = value
        }

    var style = style
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "d6de9f245df2abef7bf5f5f49d038e67") != null) {
                return
            }
            field = value
        }

    var payToken = payToken
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "ab54d294bdf5f6ba02edddd6e3042adf") != null) {
                return
            }
            field = value
        }

    /**
     * Static hook read by all six setters. It is a public mutable field, so whatever sets it
     * changes how the setters behave on every instance.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
