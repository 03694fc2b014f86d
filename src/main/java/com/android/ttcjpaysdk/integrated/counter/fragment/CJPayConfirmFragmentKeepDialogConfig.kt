/*
 * Adapts the shared keep-dialog settings for the confirm page. The trade number, retain info and
 * password-attempt flag go straight to the base config. A missing action listener is replaced by
 * an adapter, so the base always gets a listener. Voucher presence comes from the shared checkout
 * response, not from the fragment.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListener
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils

/**
 * hasTriedInputPassword goes to the base config, which offers the bonus retain dialog only when it
 * is true.
 */
class CJPayConfirmFragmentKeepDialogConfig(
        private val confirmFragment: CJPayConfirmFragment,
        tradeNo: String,
        retainInfo: RetainInfo?,
        hasTriedInputPassword: Boolean,
        cjPayKeepDialogActionListener: CJPayKeepDialogActionListener?
) : CJPayKeepDialogConfig(
        tradeNo = tradeNo,
        retainInfo = retainInfo,
        hasTriedInputPassword = hasTriedInputPassword,
        actionListener = cjPayKeepDialogActionListener ?: com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter()
) {

    /**
     * Reads ShareData.checkoutResponseBean on each call, so the answer tracks whatever checkout
     * response is stored when the base asks, not the one present at construction.
     */
    override fun hasVoucher(): Boolean {
        return CJPayPaymentMethodUtils.hasVoucher(ShareData.checkoutResponseBean);
    }
}
