/*
 * Keeps Java-style get, set and is calls and Kotlin property reads pointing at the same wrapper
 * fields and functions, with no state of its own. Each member is a single read or write.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.ui.widget.TalkbackKeyboardNoiseReductionView
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.view.PwdEditTextNoiseReduction

/*
 * Getter-style reads of PwdBaseWrapper's properties: the base declares them as Kotlin
 * properties, while NewPwdWrapper calls them as getX()/setX(). Each function reads or writes
 * the matching property.
 */
fun PwdBaseWrapper.getParams(): VerifyPasswordFragment.GetParams? = params
fun PwdBaseWrapper.getMTopRightVerifyTextView(): TextView? = mTopRightVerifyTextView
fun PwdBaseWrapper.getMTopRightTextView(): TextView? = mTopRightTextView
fun PwdBaseWrapper.getMMiddleTitleView(): TextView? = mMiddleTitleView
fun PwdBaseWrapper.getMForgetPwdView(): TextView? = mForgetPwdView
/**
 * The !! throws NullPointerException when the edit text is absent, so callers get a non-null type.
 */
fun PwdBaseWrapper.getMPwdEditTextView(): PwdEditTextNoiseReduction = mPwdEditTextView!!
/**
 * Returned as the property holds it, with no null check.
 */
fun PwdBaseWrapper.getMErrorTipsWrapper(): VerifyErrorTipsWrapper = mErrorTipsWrapper
fun PwdBaseWrapper.setMPwdKeyboardView(view: TalkbackKeyboardNoiseReductionView?) {
    mPwdKeyboardView = view
}

/* Property-style reads of the wrappers' is/get functions, and a setter-style write. */
val PwdBaseWrapper.isChecked: Boolean get() = getIsChecked()
/**
 * The call inside resolves to the wrapper's member function, not back to this property, since a
 * property and a function are looked up separately.
 */
val PwdBaseWrapper.isPreBioGuideVisible: Boolean get() = isPreBioGuideVisible()
fun PwdBaseWrapper.getPanelRootView(): View? = panelRootView
fun VerifyCombineWrapper.getPayInfo(): CJPayPayInfo? = payInfo
val GuidePreBioWrapper.button: CJPayCustomButton? get() = getButton()
val GuidePreBioWrapper.isChecked: Boolean get() = isChecked()
val GuidePreNoPwdWrapper.guideButton: CJPayCustomButton? get() = getGuideButton()
/**
 * Replaces any earlier listener, and null clears it.
 */
fun GuidePreNoPwdWrapper.setOnPreOnPwdGuidListener(listener: GuidePreNoPwdWrapper.OnPreOnPwdGuidListener?) {
    onPreOnPwdGuidListener = listener
}
