/*
 * Implements every callback of CJPayKeepDialogActionListener with an empty body, so a subclass can
 * override only the events it cares about and leave the rest as no-ops.
 */
package com.android.ttcjpaysdk.base.ui.Utils.keepdialog

import org.json.JSONObject

open class CJPayKeepDialogActionListenerAdapter : CJPayKeepDialogActionListener {
    override fun onClose(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
    }

    override fun onContinue(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
    }

    override fun onAnotherVerify(keepDialogType: Int, keepDialogParams: JSONObject) {
    }

    override fun onShow(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
    }
}
