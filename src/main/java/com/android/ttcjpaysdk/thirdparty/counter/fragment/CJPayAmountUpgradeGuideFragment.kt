/*
 * Drives the password-free amount upgrade guide: it picks the illustrated or plain layout wrapper
 * from the response flag and routes button taps to a presenter call that raises the quota. Success
 * shows a toast and may relabel the button, while either failure path blocks clicks and closes the
 * page after two seconds.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.AmountUpgradeGuideIllustrationWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.AmountUpgradeGuideWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse
import jaldalix.plugin.union.R

class CJPayAmountUpgradeGuideFragment : CJPayPasswordRelatedGuideFragment() {
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        // The null-safe call means nothing is initialized if no wrapper has been created yet.
        guideWrapper?.initViews(responseBean)
    }

    override fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper {
        // The new-style guide shows an illustrated layout
        val wrapper: PasswordRelatedGuideWrapper = if (responseBean?.isNewPwdFreeAmountUpgradeGuide() == true) {
            AmountUpgradeGuideIllustrationWrapper(contentView.findViewById(R.id.pwd_related_guide_root_view))
        } else {
            AmountUpgradeGuideWrapper(contentView.findViewById(R.id.pwd_related_guide_root_view))
        }
        wrapper.setActionCallback(this.clickAction)
        return wrapper
    }

    override fun onBtnExecute() {
        getWithoutPwdPresenter()?.amountUpgrade()
    }

    override fun doResultSuccess(result: CJPayWithoutPwdResponse) {
        CJPayBasicUtils.displayToast(this.activity, result.nopwd_modify_result, 3000)
        // The button keeps its current label when the response gives a null or empty text.
        if (result.nopwd_button_text.isNullOrEmpty().not()) {
            guideWrapper?.updateBtnContent(result.nopwd_button_text)
        }
    }

    override fun doResultFailWithCode(result: CJPayWithoutPwdResponse) {
        // Blocking clicks here stops repeat upgrade requests during the two-second delay before
        // the page closes.
        enableClick = false
        CJPayBasicUtils.displayToast(this.activity, result.nopwd_modify_result)
        delayClosePage(2000L)
    }

    override fun onPasswordFreeFail(errorCode: String?, errorMessage: String?) {
        super.onPasswordFreeFail(errorCode, errorMessage)

        // This runs after the base handling, so its closing behavior is added on top of it.
        enableClick = false
        delayClosePage(2000L)
    }

    override fun getGuideType(): String {
        return "promote_quota"
    }
}
