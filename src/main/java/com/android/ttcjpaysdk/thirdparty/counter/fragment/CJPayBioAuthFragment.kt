/*
 * A fragment that shows a loading layout and, on API 23 or later with a checkout response
 * available, asks the fingerprint service to open an enable-fingerprint guide dialog. bindViews
 * sizes and starts the loading wrapper, then picks the dialog title and a source tag from the
 * arguments. Each dialog callback uploads an analytics event carrying that tag and the common log
 * params. Cancel, enable success, enable failure, auth error and verify error each close the page
 * 300 ms later by pressing back on the host activity.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PreBioGuideWrapper
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils

import jaldalix.plugin.union.R

import org.json.JSONObject

class CJPayBioAuthFragment: CJPayBaseFragment() {

    /**
     * Argument keys read from the fragment arguments, the auth type values they may carry, and the
     * source tags sent with every analytics event.
     */
    companion object {
        const val BIO_AUTH_TYPE = "bio_auth_type"
        const val PRE_BIO_GUIDE_AUTH = 0
        const val FINGERPRINT_DEGRADE_GUIDE_AUTH = 1
        const val FINGERPRINT_GUIDE_AUTH_TITLE = "fingerprint_auth_title"
        const val BIO_AUTH_FRAGMENT_HEIGHT = "bio_auth_fragment_height"
        const val BIO_IS_SHOW_SECURITY_LOADING = "bio_is_show_security_loading"
        const val WALLET_CASHIER_PAYING = "wallet_cashier_paying"
        const val WALLET_CASHIER_PAYING_DEGRADE = "wallet_cashier_paying_degrade"
    }

    private var preBioGuideWrapper: PreBioGuideWrapper? = null
    /**
     * This may be null when no fingerprint service is registered; every use is a safe call, so
     * without it the page only shows loading.
     */
    private val fingerprintService = CJPayServiceManager.instance.getIService(ICJPayFingerprintService::class.java)

    /**
     * The default height, kept unless the argument lies in 470..602. A stored 450 keeps 516, a
     * stored 600 is used, and a missing key reads as 0, which keeps 516.
     */
    private var argsHeight = 516

    /**
     * This counts success and failure inputs in the dialog. It is incremented before each upload,
     * so the first attempt reports 1.
     */
    private var fingerCheckTimes = 0
    private var commonParams: JSONObject? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_pre_bio_guide_layout
    }

    override fun bindViews(contentView: View?) {
        contentView?.apply {
            arguments?.getInt(BIO_AUTH_FRAGMENT_HEIGHT)?.apply {
                if (this in 470..602) {
                    argsHeight = this
                }
            }

            val wrapper = PreBioGuideWrapper(
                findViewById(R.id.cj_pay_pre_bio_guide_root_view),
                arguments?.getBoolean(BIO_IS_SHOW_SECURITY_LOADING, false) ?: false
            )
            wrapper.init(argsHeight)
            // The copy-writing flag is read from a separate argument key and defaults to false
            // when it or the arguments are absent.
            wrapper.showLoading(argsHeight, (arguments?.getBoolean("param_credit_pay_is_change_copy_writing", false) ?: false))

            // showFingerprintGuide dereferences checkoutResponseBean without a null check, so this
            // null test is what makes those calls valid.
            if (Build.VERSION.SDK_INT >= 23 && activity != null && CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                // getInt returns 0 for a missing key, so arguments without a type take the pre-bio
                // branch. Null arguments fall to the else branch, which shows the dialog with an
                // empty title.
                when (arguments?.getInt(BIO_AUTH_TYPE)) { /* 预授权指纹声明弹窗逻辑 */
                    PRE_BIO_GUIDE_AUTH -> {
                        showFingerprintGuide(CJPayCheckoutCounterActivity.checkoutResponseBean?.pre_bio_guide_info?.finger_info?.title ?: "", WALLET_CASHIER_PAYING)
                    }
                    FINGERPRINT_DEGRADE_GUIDE_AUTH -> { /* 指纹降级引导逻辑 */
                        val title = arguments?.getString(FINGERPRINT_GUIDE_AUTH_TITLE)
                        // With an empty or missing title, the degrade path shows no dialog, and
                        // the page stays on loading.
                        if (!title.isNullOrEmpty()) {
                            fingerprintService?.setIsShowToastWhenAuthError(false) // 认证出错时不显示toast
                            showFingerprintGuide(title, WALLET_CASHIER_PAYING_DEGRADE)
                        }

                    }
                    else -> {
                        showFingerprintGuide("" , WALLET_CASHIER_PAYING)
                    }
                }
            }

            // The wrapper is stored only after the dialog is requested. delayClosePage reads it,
            // so a callback that fires before this line would post nothing.
            preBioGuideWrapper = wrapper
        }
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {

    }

    override fun initActions(contentView: View?) {
    }

    override fun initData() {
        fingerprintService?.releaseFingerprintGuide()
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        CJPayAnimationUtils.inOrOutWithAnimation(
            activity,
            preBioGuideWrapper?.getRootView(),
            isWithAnimation,
            isShow,
            false
        )
    }

    /**
     * The picture, subtitle, process info, uid, host info and trade number all come from the
     * shared checkout response. The title and the source tag come from the caller.
     */
    private fun showFingerprintGuide(title: String, from: String) {
        fingerprintService?.apply {
            showFingerprintGuide(
                activity as Context?,
                title,
                CJPayCheckoutCounterActivity.checkoutResponseBean?.pre_bio_guide_info?.finger_info?.pic_url,
                CJPayCheckoutCounterActivity.checkoutResponseBean?.pre_bio_guide_info?.finger_info?.sub_title,
                R.style.CJ_Pay_Dialog_With_Layer,
                true,
                false,
                CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson(),
                CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid,
                CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo),
                CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no,
                object : IFingerprintGuideCallback {
                    override fun onFingerprintDialogCancelClickEvent() {
                        UploadEventUtils.walletCashierFingerprintEnableCheckPopClick(
                            getCommonParams(),
                            from,
                            ""
                        )
                        delayClosePage(300)
                    }

                    override fun onFingerprintDialogImpEvent() {
                        UploadEventUtils.walletCashierFingerprintEnableCheckPopImp(
                            getCommonParams(),
                            from,
                            ""
                        )
                    }

                    // A successful fingerprint input is logged twice: once as a counted input and
                    // once as the enable result. The page stays open until the enable callback
                    // arrives.
                    override fun onAuthSucceededEvent() {
                        logWalletCashierFingerprintEnableCheckPopInput("成功", from)
                        UploadEventUtils.walletCashierFingerprintEnableResult(
                            getCommonParams(),
                            "成功",
                            from,
                            ""
                        )
                    }

                    override fun onEnableSucceededEvent() {
                        delayClosePage(300)
                    }

                    override fun onEnableFailedEvent(msg: String) {
                        delayClosePage(300)
                    }

                    override fun onAuthFailedEvent() {
                        logWalletCashierFingerprintEnableCheckPopInput("失败", from)
                        UploadEventUtils.walletCashierFingerprintEnableResult(
                            getCommonParams(),
                            "失败",
                            from,
                            ""
                        )
                    }

                    // An auth error records a failed result but does not increment the input
                    // counter, and then it closes the page.
                    override fun onAuthErrorEvent() {
                        UploadEventUtils.walletCashierFingerprintEnableResult(
                            getCommonParams(),
                            "失败",
                            from,
                            ""
                        )
                        delayClosePage(300)
                    }

                    override fun onHandleVerifyFingerprintErrorEvent() {
                        delayClosePage(300)
                    }
                })
        }
    }

    /**
     * If the wrapper or its root view is missing, no close is ever posted. The finishing check
     * avoids sending back to an activity that is already closing.
     */
    private fun delayClosePage(time: Long) {
        preBioGuideWrapper?.getRootView()?.postDelayed({
            if (activity?.isFinishing != true) {
                activity?.onBackPressed()
            }
        }, time)
    }

    private fun logWalletCashierFingerprintEnableCheckPopInput(result: String, from: String) {
        fingerCheckTimes += 1
        UploadEventUtils.walletCashierFingerprintEnableCheckPopInput(
            getCommonParams(),
            fingerCheckTimes, from,
            result,
            ""
        )
    }

    fun setLogCommonParams(commonParams: JSONObject?) {
        this.commonParams = commonParams
    }

    /**
     * When setLogCommonParams was never called, each event gets a fresh empty object instead of
     * failing.
     */
    private fun getCommonParams(): JSONObject {
        return this.commonParams ?: JSONObject()
    }


}
