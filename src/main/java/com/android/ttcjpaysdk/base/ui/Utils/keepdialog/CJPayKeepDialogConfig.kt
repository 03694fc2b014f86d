/*
 * Holds the settings that decide which keep dialog a trade shows and how it is styled, with open
 * hooks that subclasses override to change those answers. Constructor arguments seed mutable
 * properties that callers may reassign later. getKeepDialogType combines retainInfoV2, retainInfo,
 * the hooks and the password flags into one of the type constants.
 */
package com.android.ttcjpaysdk.base.ui.Utils.keepdialog

import com.android.ttcjpaysdk.base.ui.data.KeepDialogTypeInLynx
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfoV2

import jaldalix.plugin.union.R

open class CJPayKeepDialogConfig(
        tradeNo: String = "",
        retainInfo: RetainInfo? = null,
        hasTriedInputPassword: Boolean = false,
        hasVerifiedPassword: Boolean = false,
        actionListener: CJPayKeepDialogActionListener = CJPayKeepDialogActionListenerAdapter(),
        retainInfoV2: RetainInfoV2? = null
) {
    companion object {
        const val KEEP_DIALOG_TYPE_NONE = -1
        const val KEEP_DIALOG_TYPE_DEFAULT = 0
        const val KEEP_DIALOG_TYPE_NEW = 1
        const val KEEP_DIALOG_TYPE_BONUS = 2
        const val KEEP_DIALOG_TYPE_PASSWORD_PAGE_FACE_VERIFY = 3
        const val KEEP_DIALOG_TYPE_CHANGE_PAY_METHOD = 4

        /**
         * True only for KEEP_DIALOG_TYPE_NEW and KEEP_DIALOG_TYPE_BONUS, and false for NONE,
         * DEFAULT, face verify and change pay method.
         */
        fun isMarketingType(keepDialogType: Int) = arrayOf(KEEP_DIALOG_TYPE_NEW, KEEP_DIALOG_TYPE_BONUS).contains(keepDialogType)
    }

    var tradeNo: String = tradeNo
        set(value) {
            field = value
        }

    var retainInfo: RetainInfo? = retainInfo

    open fun hasVoucher() = false

    open fun isSupportNewStyle() = true

    open fun isSupportBonus() = true

    var hasTriedInputPassword: Boolean = hasTriedInputPassword

    var hasVerifiedPassword: Boolean = hasVerifiedPassword

    open fun isInputPassword() = false

    open fun isOpenFrequencyControl(keepDialogType: Int) = true

    open fun isSupportDoubleButton() = true

    open fun setDialogStyle(): Int {
        return R.style.CJ_Pay_Dialog_With_Layer
    }

    var actionListener: CJPayKeepDialogActionListener = actionListener
        set(listener) {
            field = listener
        }

    var retainInfoV2: RetainInfoV2? = retainInfoV2

    /**
     * The first matching branch wins: change pay method comes first, then a null retainInfo gives
     * DEFAULT. Example: with the new style supported, hasTriedInputPassword true and a non-empty
     * bonus list, the result is BONUS. With that flag false and an empty text list, the result is
     * DEFAULT.
     */
    open fun getKeepDialogType(): Int {
        if (needChangePayMethod()) {
            return KEEP_DIALOG_TYPE_CHANGE_PAY_METHOD
        }
        val retainInfo: RetainInfo = this.retainInfo ?: return KEEP_DIALOG_TYPE_DEFAULT
        return if (retainInfo.isFaceVerifyKeepDialog() && retainInfo.isNewStyleWithContent() && isSupportNewStyle() && isInputPassword()) {
            KEEP_DIALOG_TYPE_PASSWORD_PAGE_FACE_VERIFY
        } else if (retainInfo.isNewStyle() && isSupportNewStyle()) {
            if (isSupportBonus() && hasTriedInputPassword && retainInfo.retain_msg_bonus_list.isNotEmpty()) KEEP_DIALOG_TYPE_BONUS else if (retainInfo.retain_msg_text_list.isEmpty()) KEEP_DIALOG_TYPE_DEFAULT else KEEP_DIALOG_TYPE_NEW
        } else if (isSupportBonus() && hasTriedInputPassword && retainInfo.retain_msg_bonus.isNotEmpty()) KEEP_DIALOG_TYPE_BONUS else if (retainInfo.retain_msg_text.isEmpty()) KEEP_DIALOG_TYPE_DEFAULT else KEEP_DIALOG_TYPE_NEW
    }

    /**
     * Applies only when isInputPassword is false and the unput_pwd_retain_info type maps to
     * CHANGE_PAY_METHOD. A null retainInfoV2 passes null to from.
     */
    private fun needChangePayMethod(): Boolean {
        return !isInputPassword() && KeepDialogTypeInLynx.from(retainInfoV2?.unput_pwd_retain_info?.type) == KeepDialogTypeInLynx.CHANGE_PAY_METHOD
    }

    var width: Int = 0
        set(value) {
            // Non-positive values are ignored, so setting width to -5 keeps the previous value,
            // which starts at 0.
            if (value > 0) {
                field = value
            }
        }
}
