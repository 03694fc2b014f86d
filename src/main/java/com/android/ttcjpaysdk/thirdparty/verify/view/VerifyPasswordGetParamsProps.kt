package com.android.ttcjpaysdk.thirdparty.verify.view

import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfoV2
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams

/*
 * Property-style reads of VerifyPasswordFragment.GetParams: its members are declared as
 * get/is functions (so Java hosts implement them), while the Kotlin wrappers read them as
 * properties. Each property reads the matching function.
 */
val VerifyPasswordFragment.GetParams.payInfo: CJPayPayInfo? get() = getPayInfo()
val VerifyPasswordFragment.GetParams.payInfoFromStandardCounter: CJPayPayInfo? get() = getPayInfoFromStandardCounter()
val VerifyPasswordFragment.GetParams.noPwdPayParams: VerifyNoPwdPayParams? get() = getNoPwdPayParams()
val VerifyPasswordFragment.GetParams.topRightBtnInfo: CJPayTopRightBtnInfo? get() = getTopRightBtnInfo()
val VerifyPasswordFragment.GetParams.preBioGuideInfo: CJPayPreBioGuideInfo? get() = getPreBioGuideInfo()
val VerifyPasswordFragment.GetParams.oneStepGuideInfo: CJPayProtocolGroupContentsBean? get() = getOneStepGuideInfo()
val VerifyPasswordFragment.GetParams.isFastPay: Boolean get() = isFastPay()
val VerifyPasswordFragment.GetParams.fastPayMsg: String? get() = getFastPayMsg()
val VerifyPasswordFragment.GetParams.themeParams: VerifyThemeParams? get() = getThemeParams()
val VerifyPasswordFragment.GetParams.isActiveCancelFinger: Boolean get() = isActiveCancelFinger()
val VerifyPasswordFragment.GetParams.isFront: Boolean get() = isFront()
val VerifyPasswordFragment.GetParams.isFrontStandard: Boolean get() = isFrontStandard()
val VerifyPasswordFragment.GetParams.isBioDegrade: Boolean get() = isBioDegrade()

/*
 * Setter-style writes the password page makes on Kotlin properties of the keep dialog config
 * and the retain info.
 */
fun CJPayKeepDialogConfig.setRetainInfo(value: RetainInfo?) {
    retainInfo = value
}

fun CJPayKeepDialogConfig.setHasTriedInputPassword(value: Boolean) {
    hasTriedInputPassword = value
}

fun CJPayKeepDialogConfig.setHasVerifiedPassword(value: Boolean) {
    hasVerifiedPassword = value
}

/** Returns the retain info itself, as the page keeps the result. */
fun RetainInfoV2.setOpenMethodChangeDialog(action: () -> Unit): RetainInfoV2 {
    openMethodChangeDialog = action
    return this
}

/* Property-style reads of VerifyTokenPayParams (declared as get functions). */
val com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTokenPayParams.token: String? get() = getToken()
val com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTokenPayParams.tokenDegradePwdParams: com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTokenPayParams.TokenDegradePwdParams?
    get() = getTokenDegradePwdParams()

/* Property-style reads of VerifyOneStepPaymentVM.GetParams (declared as get functions). */
val com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM.GetParams.payInfo: CJPayPayInfo? get() = getPayInfo()
val com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM.GetParams.oneStepPayParams: com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo?
    get() = getOneStepPayParams()
