/*
 * Turns the guide's button press into a request to enable password-free pay and shows the server's
 * answer as a toast. The response bean, the click action and the presenter are inherited from
 * CJPayPasswordRelatedGuideFragment.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordFreeGuideWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse
import jaldalix.plugin.union.R

/** The result page's offer to turn password-free pay on (result_guide_info "nopwd"), on PasswordFreeGuideWrapper. */
class CJPayPasswordFreeGuideFragment : CJPayPasswordRelatedGuideFragment() {
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        guideWrapper?.initViews(responseBean)
    }

    override fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper {
        val wrapper = PasswordFreeGuideWrapper(contentView.findViewById(R.id.pwd_related_guide_root_view))
        // Connects the inherited clickAction to the wrapper so its taps reach this page.
        wrapper.setActionCallback(this.clickAction)
        return wrapper
    }

    override fun onBtnExecute() {
        // Does nothing when no presenter is available.
        getWithoutPwdPresenter()?.openPasswordFree()
    }

    override fun doResultSuccess(result: CJPayWithoutPwdResponse) {
        // On success the toast shows nopwd_modify_result; a failure that has a code shows msg
        // instead.
        CJPayBasicUtils.displayToast(this.activity, result.nopwd_modify_result)
    }

    override fun doResultFailWithCode(result: CJPayWithoutPwdResponse) {
        CJPayBasicUtils.displayToast(this.activity, result.msg)
    }

    override fun getGuideType(): String {
        return "open_nopwd"
    }
}
