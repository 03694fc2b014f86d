/*
 * Supplies the keep (retain) dialog settings for the password verification screen, answering the
 * voucher and password-input queries from the fragment's state at call time rather than from
 * values fixed at construction. Each override first offers the call to PatchProxy and returns the
 * patched result if one comes back, else runs its own logic.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListener
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfoV2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.jvm.internal.Ref

/**
 * The listener is cast to a nullable type, so a null listener gets the superclass's no-op adapter
 * instead of failing the cast.
 */
class VerifyPasswordKeepDialogConfig(
    private val fragment: VerifyPasswordFragment,
    tradeNo: String,
    retainInfo: RetainInfo?,
    private val retainInfoV2Ref: Ref.ObjectRef<RetainInfoV2?>,
    content: String?,
    dialogRetainInfo: RetainInfo?,
    keepDialogFlag: Boolean,
    keepDialogHasVoucher: Boolean,
    listener: CJPayKeepDialogActionListener?,
    retainInfoV2: RetainInfoV2?) : CJPayKeepDialogConfig(content ?: "", dialogRetainInfo, keepDialogFlag, keepDialogHasVoucher,
        ZeusTransformUtils.wrapperContextForParams(listener, CJPayKeepDialogActionListener::class.java, "jaldalix.plugin.union") as CJPayKeepDialogActionListener? ?: CJPayKeepDialogActionListenerAdapter(),
        retainInfoV2) {

    override fun hasVoucher(): Boolean {
        // A non-null result means a registered redirect handled the call, so its value is returned
        // as the answer and the local logic is skipped.
        val result = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "cb056fd16fb2ca8a730f90b15504a738")
        if (result != null) {
            return result.result as Boolean
        }

        // Stays false when params is null, and for front payments that have no pay info.
        var voucherModeOnly = false
        if (fragment.params != null) {
            // True only when keep-dialog info exists and its mHasVoucher is true; this local
            // shadows the constructor parameter of the same name and is read only in the non-front
            // branch.
            val keepDialogFlag = fragment.params?.getKeepDialogInfo() != null && fragment.params?.getKeepDialogInfo()?.mHasVoucher == true
            if (fragment.params?.isFront() == true) {
                // Front-end payments decide by the voucher type of the pay info
                if (fragment.params?.getPayInfo() != null) {
                    // Any voucher_type other than "0" or "10" counts as a voucher, including null:
                    // "0" gives false, "5" gives true.
                    voucherModeOnly = fragment.params?.getPayInfo()?.voucher_type != "0" && fragment.params?.getPayInfo()?.voucher_type != "10"
                }
            } else {
                // Non-front payments rely on the keep-dialog info's voucher flag computed above.
                voucherModeOnly = keepDialogFlag
            }
        }
        return voucherModeOnly
    }

    override fun isInputPassword(): Boolean {
        val result = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "e3ad8416ebb8ee7babc08f66ab15ecf9")
        if (result != null) {
            return result.result as Boolean
        }

        // Read from the fragment on each call, so a change to the flag after this config is built
        // is still seen.
        return fragment.hasTriedInputPasswordForFaceVerifyDialog
    }

    companion object {
    /**
     * Shared by every instance and consulted by each PatchProxy call above; while it is null no
     * redirect applies.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
}
