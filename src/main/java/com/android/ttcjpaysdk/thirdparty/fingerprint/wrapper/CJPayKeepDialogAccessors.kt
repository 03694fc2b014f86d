package com.android.ttcjpaysdk.thirdparty.fingerprint.wrapper

import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog

/* Setter-style write OpenFingerprintWrapper makes on CJPayKeepDialog's Kotlin property. */
fun CJPayKeepDialog.setActionListener(listener: CJPayKeepDialog.KeepDialogActionListener?) {
    actionListener = listener
}
