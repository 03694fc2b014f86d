package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListener
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils

/**
 * isMerchantRetain is passed on as isTwiceQuitDialog; the base config receives only the flag, not
 * the merchant meaning.
 */
class CJPayConfirmFragmentKeepDialogConfig(
        private val confirmFragment: CJPayConfirmFragment,
        text: String,
        retainInfo: RetainInfo?,
        isMerchantRetain: Boolean,
        cjPayKeepDialogActionListener: CJPayKeepDialogActionListener?
) : CJPayKeepDialogConfig(
        tradeNo = text,
        retainInfo = retainInfo,
        hasTriedInputPassword = isMerchantRetain,
        actionListener = cjPayKeepDialogActionListener ?: com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter()
) {

    /**
     * Reads the shared checkout response, not the retainInfo given to this config.
     */
    override fun hasVoucher(): Boolean {
        return CJPayPaymentMethodUtils.hasVoucher(ShareData.checkoutResponseBean);
    }
}
