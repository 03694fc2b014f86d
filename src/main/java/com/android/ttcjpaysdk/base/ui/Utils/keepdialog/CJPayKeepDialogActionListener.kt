/*
 * Callbacks for the retain dialog being shown, closed, continued or switched to another verify
 * way, each carrying the dialog type and parameters.
 */
package com.android.ttcjpaysdk.base.ui.Utils.keepdialog

import org.json.JSONObject

/**
 * What the user did with the retain dialog.
 */
interface CJPayKeepDialogActionListener {
    fun onClose(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject)

    fun onContinue(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject)

    fun onAnotherVerify(keepDialogType: Int, keepDialogParams: JSONObject)

    fun onShow(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject)
}
