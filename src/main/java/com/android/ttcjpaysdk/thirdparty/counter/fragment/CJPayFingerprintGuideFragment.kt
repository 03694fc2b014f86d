/*
 * Runs the after-payment screen that offers to turn on fingerprint payment, and drives the flow
 * from the offer to the result. The caller must use the setters before the fragment is created.
 * The guide parameters and response bean set the `from` tag and the award fields that `onCreate`
 * logs at once. `bindViews` picks one of two guide layouts and wraps it in a guide wrapper. On
 * Android M and above, its button opens the fingerprint service's dialog. The dialog's callback
 * events then update the wrapper's button, report analytics through the shared log parameters, and
 * close the page after a short delay by pressing back on the activity.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc
import com.android.ttcjpaysdk.base.ui.data.FingerInfo
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayResultPageLogUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseGuideClickAction
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseGuideWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.FingerprintAtmosphericsGuideWrapper
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.FingerprintGuideWrapper
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

class CJPayFingerprintGuideFragment : CJPayBaseFragment() {
    /**
     * Defaults to an empty string; `setPwd` only replaces it with a non-empty value.
     */
    private var pwd: String? = ""
    private var guideParams: ResultGuideParams? = null
    private var responseBean: CJPayCounterTradeQueryResponseBean? = null
    private var commonParams: JSONObject? = null
    /**
     * Source tag sent with every guide event; stays empty if `setResultBioGuideParams` is never
     * called.
     */
    private var from: String = ""
    private var fingerprintAction: IFingerprintAction? = null
    /**
     * Counts the local fingerprint results logged through
     * `logWalletCashierFingerprintEnableCheckPopInput`, as a running attempt number; it is never
     * reset for the life of this fragment.
     */
    private var fingerCheckTimes: Int = 0
    /**
     * Stays null when `getResultGuideWrapper` finds neither layout applies, and then animation,
     * `initActions` and `delayClosePage` do nothing.
     */
    private var guideWrapper: BaseGuideWrapper? = null
    private var fingerprintService: ICJPayFingerprintService? = null

    /**
     * A null or empty argument leaves the earlier password in place instead of clearing it.
     */
    fun setPwd(pwd: String?) {
        if (!pwd.isNullOrEmpty()) {
            this.pwd = pwd
        }
    }

    fun setResultBioGuideParams(
        guideParams: ResultGuideParams?,
        responseBean: CJPayCounterTradeQueryResponseBean?
    ) {
        this.guideParams = guideParams
        this.responseBean = responseBean
        val tradeInfo = responseBean?.trade_info
        // For example, a trade whose `isTradeAgain()` is true logs as
        // "wallet_cashier_payafter_second", and any other trade, or a missing trade_info, logs as
        // "wallet_cashier_payafter".
        this.from = if (tradeInfo != null && tradeInfo.isTradeAgain()) {
            "wallet_cashier_payafter_second"
        } else {
            "wallet_cashier_payafter"
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_fingerprint_common_guide_layout
    }

    /**
     * Animates the wrapper's root view rather than the fragment's content view, so without a
     * wrapper a null view is passed.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        CJPayAnimationUtils.inOrOutWithAnimation(
            this.activity,
            guideWrapper?.getRootView(),
            isWithAnimation,
            isShow,
            false
        )
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {

    }

    /**
     * Needs `guideParams` to be set already; if it is not, no wrapper is built and the screen
     * shows only the empty common frame.
     */
    override fun bindViews(contentView: View) {
        guideParams?.let {
            this.guideWrapper = getResultGuideWrapper(contentView, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The impression is logged in `onCreate`, so `from`, `responseBean` and `guideParams` must
        // be set before the fragment is created, or the event carries empty values.
        UploadEventUtils.walletCashierFingerprintEnablePopImp(
            getCommonParams(),
            this.from,
            this.responseBean?.result_guide_info?.pic_url ?: "",
            getAwardsParams()
        )
    }

    override fun initData() {
        this.fingerprintService =
            CJPayServiceManager.getInstance()
                .getIService(ICJPayFingerprintService::class.java)
        // The service is looked up once here; every later use goes through `?.`, so if no
        // fingerprint service is registered, the guide dialog is silently never shown.
        this.fingerprintService?.releaseFingerprintGuide()
    }

    override fun initActions(contentView: View) {
        guideWrapper?.initActions()
    }

    private fun showFingerprintGuide() {
        // Reads trade, user and process data from the static checkout response bean; both click
        // handlers check that bean for null before calling this.
        this.fingerprintService?.let { service ->
            service.showFingerprintGuide(
                this.activity,
                guideParams?.fingerInfo?.title,
                guideParams?.fingerInfo?.pic_url,
                guideParams?.fingerInfo?.sub_title,
                R.style.CJ_Pay_Dialog_With_Layer,
                true,
                true,
                CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson(),
                CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid,
                CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo),
                CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no,
                object :
                    IFingerprintGuideCallback {
                    override fun onFingerprintDialogCancelClickEvent() {
                        UploadEventUtils.walletCashierFingerprintEnableCheckPopClick(
                            getCommonParams(),
                            this@CJPayFingerprintGuideFragment
                                .from,
                            this@CJPayFingerprintGuideFragment
                                .responseBean?.result_guide_info?.pic_url
                                ?: ""
                        )
                        // Cancelling the dialog closes this page after 300 ms as well.
                        delayClosePage(300L)
                    }

                    // 指纹验证 Dialog 弹出曝光事件
                    override fun onFingerprintDialogImpEvent() {
                        UploadEventUtils.walletCashierFingerprintEnableCheckPopImp(
                            getCommonParams(),
                            this@CJPayFingerprintGuideFragment
                                .from,
                            this@CJPayFingerprintGuideFragment
                                .responseBean?.result_guide_info?.pic_url
                                ?: ""
                        )
                    }

                    // 本地验证成功，开始去开启生物支付
                    override fun onAuthSucceededEvent() {
                        // The button goes blank with a spinner while the service enables the
                        // feature; the attempt counter advances and two success events are sent.
                        guideWrapper?.run {
                            updateBtnContent("")
                            showBtnLoading(true)
                            logWalletCashierFingerprintEnableCheckPopInput("成功")
                            UploadEventUtils.walletCashierFingerprintEnableResult(
                                getCommonParams(),
                                "成功",
                                this@CJPayFingerprintGuideFragment
                                    .from,
                                this@CJPayFingerprintGuideFragment
                                    .responseBean?.result_guide_info?.pic_url
                                    ?: ""
                            )
                        }
                    }

                    // 开启成功
                    override fun onEnableSucceededEvent() {
                        // Success updates the button, stops the click handler and closes the page
                        // after 800 ms.
                        showEnableFingerprintSucceeded()
                        logFingerGuideOpenResult("成功")
                    }

                    // 开启出错
                    override fun onEnableFailedEvent(msg: String?) {
                        guideWrapper?.run {
                            // Puts back the confirm label, or "一键升级" when none is given, before
                            // the page closes after 300 ms.
                            updateBtnContent(
                                this@CJPayFingerprintGuideFragment.guideParams?.confirmBtnDesc ?: "一键升级"
                            )
                            showBtnLoading(false)
                        }
                        logFingerGuideOpenResult("失败")
                        delayClosePage(300L)
                    }

                    // 本地验证失败，不开启了
                    override fun onAuthFailedEvent() {
                        // Unlike the error paths, a failed match schedules no close, so the page
                        // and dialog stay as they are.
                        logWalletCashierFingerprintEnableCheckPopInput("失败")
                        UploadEventUtils.walletCashierFingerprintEnableResult(
                            getCommonParams(),
                            "失败",
                            this@CJPayFingerprintGuideFragment
                                .from,
                            this@CJPayFingerprintGuideFragment
                                .responseBean?.result_guide_info?.pic_url
                                ?: ""
                        )
                    }

                    // 本地验证出错，建议验证其他相信方式
                    override fun onAuthErrorEvent() {
                        // Logs only the enable result, not the check-pop input, so
                        // `fingerCheckTimes` does not advance on this path.
                        UploadEventUtils.walletCashierFingerprintEnableResult(
                            getCommonParams(),
                            "失败",
                            this@CJPayFingerprintGuideFragment
                                .from,
                            this@CJPayFingerprintGuideFragment
                                .responseBean?.result_guide_info?.pic_url
                                ?: ""
                        )
                        delayClosePage(300L)
                    }

                    // 校验指纹出错
                    override fun onHandleVerifyFingerprintErrorEvent() {
                        delayClosePage(300L)
                    }
                }
            )
        }
    }

    /**
     * Posts on the wrapper's root view, so nothing happens without a wrapper. The activity is
     * checked when the runnable fires, not when it is posted, because the page may already be
     * closing by then.
     */
    private fun delayClosePage(time: Long) {
        guideWrapper?.getRootView()?.postDelayed(Runnable {
            if (this@CJPayFingerprintGuideFragment.activity != null
                &&
                !this@CJPayFingerprintGuideFragment.activity!!
                    .isFinishing()
            ) {
                this@CJPayFingerprintGuideFragment.activity
                    ?.onBackPressed()
            }
        }, time)
    }

    /**
     * Does nothing if the fragment has no activity. The button shows `afterOpenDesc`, or the
     * built-in success string. `clearBtnClick` stops another tap from starting the flow again
     * during the 800 ms before closing.
     */
    private fun showEnableFingerprintSucceeded() {
        this.activity?.let { activity ->
            this@CJPayFingerprintGuideFragment.guideWrapper?.run {
                updateBtnContent(
                    this@CJPayFingerprintGuideFragment.guideParams?.afterOpenDesc
                        ?: activity.getString(R.string.cj_pay_fingerprint_enable_succeed)
                )
                showBtnLoading(false)
                clearBtnClick()
            }
            delayClosePage(800L)
        }
    }

    /**
     * A non-empty title plus a non-empty bioType wins over `isShowGuide`. For example, title "A"
     * with bioType "" and `isShowGuide` true gives the plain guide, and `isShowGuide` null or
     * false gives no wrapper.
     */
    private fun getResultGuideWrapper(
        contentView: View,
        guideParams: ResultGuideParams
    ): BaseGuideWrapper? {
        if (!guideParams.title.isNullOrEmpty() &&
            !guideParams.bioType.isNullOrEmpty()
        ) {
            return createAtmosphericsGuideWrapper(contentView)
        } else {
            return if (guideParams.isShowGuide == true) createGuideWrapper(contentView) else null
        }
    }

    private fun createGuideWrapper(contentView: View): FingerprintGuideWrapper {
        // Expects the fragment to be attached: the cast to `LayoutInflater` needs a non-null
        // context.
        val layout =
            (this.context?.getSystemService("layout_inflater") as LayoutInflater).inflate(
                R.layout.cj_pay_fragment_fingerprint_guide_layout, null
            )
        // The layout is inflated with no parent, then added to the common root frame from
        // `getContentViewLayoutId`.
        contentView.findViewById<FrameLayout>(R.id.cj_pay_fragment_fingerprint_common_guide_root_view)
            .addView(layout)
        val wrapper = FingerprintGuideWrapper(layout, guideParams)
        wrapper.setActionCallback(object : BaseGuideClickAction {
            override fun btnClick() {
                // Below Android M the tap is ignored and nothing is logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    logFingerGuideClick(
                        "开启指纹验证",
                        wrapper.guideParams?.picUrl ?: ""
                    )
                    if (CJPayCheckoutCounterActivity.checkoutResponseBean != null
                        && activity != null
                        && activity?.isFinishing != true
                    ) {
                        showFingerprintGuide()
                    }
                }
            }

            // Closes the page first, then logs the "跳过" click.
            override fun backClick() {
                activity?.onBackPressed()
                logFingerGuideClick(
                    "跳过",
                    wrapper.guideParams?.picUrl ?: ""
                )
            }

            override fun agreementClick() {
            }
        })
        return wrapper
    }

    private fun createAtmosphericsGuideWrapper(
        contentView: View
    ): FingerprintAtmosphericsGuideWrapper {
        val layout =
            (this.context?.getSystemService("layout_inflater") as LayoutInflater).inflate(
                R.layout.cj_pay_fragment_fingerprint_atmospherics_guide_layout,
                null
            )
        contentView.findViewById<FrameLayout>(R.id.cj_pay_fragment_fingerprint_common_guide_root_view)
            .addView(layout)
        // Both wrappers get the fragment's own `guideParams`, the same object passed to
        // `getResultGuideWrapper`.
        val wrapper = FingerprintAtmosphericsGuideWrapper(
            layout,
            this.guideParams
        )
        wrapper.setActionCallback(object : BaseGuideClickAction {
            override fun btnClick() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The logged button name follows the wrapper's confirm label, falling back to
                    // "一键升级" as in `onEnableFailedEvent`.
                    logFingerGuideClick(
                        wrapper.getGuideParams()?.confirmBtnDesc ?: "一键升级",
                        wrapper.getGuideParams()?.picUrl ?: ""
                    )
                    if (CJPayCheckoutCounterActivity.checkoutResponseBean != null
                        && activity != null
                        && activity?.isFinishing != true
                    ) {
                        showFingerprintGuide()
                    }
                }
            }

            // The logged name is the cancel label, or "关闭" when none is given.
            override fun backClick() {
                activity?.onBackPressed()
                logFingerGuideClick(
                    wrapper.getGuideParams()?.cancelBtnDesc ?: "关闭",
                    wrapper.getGuideParams()?.picUrl ?: ""
                )
            }

            override fun agreementClick() {
            }
        })
        return wrapper
    }

    fun setFingerprintGuide(fingerprintAction: IFingerprintAction) {
        this.fingerprintAction = fingerprintAction
    }

    // type 为空时按文字样式上报
    private fun logFingerGuideClick(buttonName: String, type: String) {
        // `getCommonParams` returns the stored object itself when one was set, so the keys put
        // here stay in it and show up in later events that use the same parameters.
        val params = getCommonParams()
        try {
            params.put("button_name", buttonName)
            val currentMethod =
                CJPayResultPageLogUtils.getCurrentMethod(responseBean)
            if (!TextUtils.isEmpty(currentMethod)) {
                params.put("method", currentMethod)
            }
            params.put("from", from)
            // The `type` argument is the picture URL. For example, an empty URL reports
            // "words_style", and a non-empty one is sent as it is.
            params.put(
                "fingerprint_type",
                if (type.isEmpty()) "words_style" else type
            )
        } catch (e: Exception) {
        }
        CJPayCallBackCenter.getInstance().onEvent(
            "wallet_cashier_fingerprint_enable_pop_click",
            getAwardsParams(),
            params
        )
    }

    /**
     * For example, voucher text "V" gives awards_info "V" and is_awards_show "1", while empty or
     * missing text gives "" and "0". The title joins title and subTitle with "，", so with neither
     * set it is just "，".
     */
    private fun getAwardsParams(): JSONObject {
        val awardsParams = JSONObject()
        val hasAwards = !responseBean?.result_guide_info?.voucher_display_text.isNullOrEmpty()
        awardsParams.safePut(
            "awards_info",
            if (hasAwards) responseBean?.result_guide_info?.voucher_display_text else ""
        )
        awardsParams.safePut("is_awards_show", if (hasAwards) "1" else "0")
        awardsParams.safePut("guide_show_style", guideParams?.guideShowStyle ?: "")
        awardsParams.safePut(
            "title",
            (guideParams?.title ?: "") + "，" + (guideParams?.subTitle ?: "")
        )
        return awardsParams
    }

    /**
     * Sent when the service reports that enabling succeeded or failed, with "成功" or "失败".
     */
    private fun logFingerGuideOpenResult(result: String) {
        val params = getCommonParams()
        try {
            params.put("result", result)
            val currentMethod =
                CJPayResultPageLogUtils.getCurrentMethod(responseBean)
            if (!TextUtils.isEmpty(currentMethod)) {
                params.put("method", currentMethod)
            }
        } catch (e: Exception) {
        }
        CJPayCallBackCenter.getInstance().onEvent(
            "wallet_cashier_fingerprint_enable_result_pop_imp",
            params
        )
    }

    /**
     * Without `setLogCommonParams`, each call gets a fresh empty object, so nothing carries over
     * between events.
     */
    private fun getCommonParams(): JSONObject = commonParams ?: JSONObject()

    fun setLogCommonParams(params: JSONObject?) {
        this.commonParams = params
    }


    interface ResultGuideParams : CJPayResultGuideParams

    private fun logWalletCashierFingerprintEnableCheckPopInput(result: String) {
        // Increments before logging, so the first reported attempt is 1.
        fingerCheckTimes++
        UploadEventUtils.walletCashierFingerprintEnableCheckPopInput(
            getCommonParams(),
            fingerCheckTimes,
            this@CJPayFingerprintGuideFragment
                .from,
            result,
            guideParams?.picUrl ?: ""
        )
    }

    override fun getSource(): String {
        return "支付收银台"
    }
}
