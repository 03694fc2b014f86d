/*
 * Base fragment for a post-payment guide that offers to turn on password-free payment, leaving the
 * wrapper, guide type and result handling to subclasses. The caller sets the trade query response
 * through setNoPwdOpenGuide and optional log params through setLogCommonParams before the fragment
 * is created, and onCreate then stamps the show time and logs an impression. Taps reach
 * clickAction, whose button path shows loading and calls onBtnExecute. The presenter from
 * getWithoutPwdPresenter reports back through onPasswordFreeSuccess or onPasswordFreeFail, which
 * stop loading, log the outcome and pass valid results on to the abstract hooks.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel
import com.android.ttcjpaysdk.thirdparty.counter.presenter.BdPayWithoutPwdPresenter
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayResultPageLogUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseGuideClickAction
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.PasswordRelatedGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse
import jaldalix.plugin.union.R
import org.json.JSONObject

abstract class CJPayPasswordRelatedGuideFragment : CJPayBaseFragment(), BdPayCounterContract.ResultPasswordFreeView {

    /**
     * Built by the subclass in bindViews and null before the view exists, so every use goes
     * through a safe call.
     */
    var guideWrapper: PasswordRelatedGuideWrapper? = null

    /**
     * Set by setNoPwdOpenGuide; every log helper reads guide fields from it and falls back to
     * empty strings or 0 when it is null.
     */
    var responseBean: CJPayCounterTradeQueryResponseBean? = null

    /**
     * Entry label sent with every log event; setNoPwdOpenGuide picks one of two fixed labels, and
     * it stays empty if that method was never called.
     */
    var from: String = ""
        set(value) {
            field = value
        }

    /**
     * Epoch millis taken in onCreate; click logs send the current time minus this as the time the
     * guide stayed open.
     */
    private var guideShowTime = 0L

    private var guidePresenter: BdPayWithoutPwdPresenter? = null

    /**
     * Log params supplied from outside; getCommonParams writes the guide fields into this same
     * object rather than into a copy.
     */
    private var commonParams: JSONObject? = null

    /**
     * Cleared after a successful open so the button ignores taps while the page waits to close.
     */
    var enableClick: Boolean = true

    override fun getSource(): String {
        return "支付收银台"
    }

    override fun initData() {}

    val clickAction: BaseGuideClickAction = object : BaseGuideClickAction {
        override fun btnClick() {
            // Taps that CJPayBasicUtils.isClickValid rejects are dropped before enableClick is
            // even checked.
            if (!CJPayBasicUtils.isClickValid()) {
                return
            }
            if (enableClick) {
                onBtnClick()
            }
        }

        override fun backClick() {
            // Leaves the page first, then logs the close together with how long the guide was
            // shown.
            activity?.onBackPressed()
            val commonParams = getCommonParams()
            val duration = System.currentTimeMillis() - guideShowTime
            val from = from
            val picUrl = responseBean?.result_guide_info?.pic_url ?: ""
            CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(
                commonParams,
                "关闭",
                duration,
                from,
                picUrl,
                getAwardsParams()
            )
        }

        override fun agreementClick() {
            val commonParams = getCommonParams()
            val duration = System.currentTimeMillis() - guideShowTime
            val from = from
            val picUrl = responseBean?.result_guide_info?.pic_url ?: ""
            CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(
                commonParams,
                "免密协议",
                duration,
                from,
                picUrl,
                getAwardsParams()
            )
            // An agreement tap logs twice: the click event above and an agreement impression here.
            CJPayResultPageLogUtils.walletOneStepPswdSettingAgreementImp(
                getCommonParams(),
                from,
                CJPayResultPageLogUtils.getCurrentMethod(responseBean),
                responseBean?.result_guide_info?.pic_url ?: "",
                getAwardsParams()
            )
        }
    }

    fun setNoPwdOpenGuide(responseBean: CJPayCounterTradeQueryResponseBean?) {
        this.responseBean = responseBean

        val tradeInfo = responseBean?.trade_info
        // A trade flagged as paid again gets the second-payment label; a null response or null
        // trade info falls back to the default label.
        from = if (responseBean != null && tradeInfo != null && tradeInfo.isTradeAgain()) {
            "二次支付成功"
        } else {
            "支付完成后"
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_password_related_guide_layout
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        CJPayAnimationUtils.inOrOutWithAnimation(
            activity,
            guideWrapper?.rootView,
            isWithAnimation,
            isShow,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The show time is stamped before the impression log so later durations measure from here;
        // responseBean and from must already be set or the impression carries empty values.
        guideShowTime = System.currentTimeMillis()
        val commonParams = getCommonParams()
        val from = from
        val picUrl = responseBean?.result_guide_info?.pic_url ?: ""
        CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageImp(
            commonParams,
            from,
            picUrl,
            getAwardsParams()
        )
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {}

    override fun bindViews(contentView: View) {
        guideWrapper = initGuideWrapper(contentView)
    }

    override fun initActions(contentView: View) {
        guideWrapper?.initActions()
    }

    fun delayClosePage(time: Long) {
        guideWrapper?.rootView?.let {
            // Closes through onBackPressed after the delay unless the activity is gone or
            // finishing by then; nothing is posted if the wrapper has no root view.
            it.postDelayed({
                if (activity != null && !activity!!.isFinishing) {
                    activity?.onBackPressed()
                }
            }, time)
        }
    }

    fun getCommonParams(): JSONObject {
        val params = JSONObject()
        params.safePut("pswd_guide_type", getGuideType())
        // The quota comes from result_guide_info only when that has a non-empty title, otherwise
        // from nopwd_guide_info, and 0 when the chosen source is missing; e.g. an empty title with
        // a nopwd quota of 5 logs 5.
        val isGuideInfoHasData = responseBean?.result_guide_info != null && !TextUtils.isEmpty(responseBean?.result_guide_info?.title)
        params.safePut("pswd_quota", if (isGuideInfoHasData) responseBean?.result_guide_info?.pswdQuota ?: 0 else responseBean?.nopwd_guide_info?.pswdQuota ?: 0)

        val finalLogParams = commonParams

        // Merge the guide fields into the externally supplied log params when present
        if (finalLogParams != null) {
            // Matching keys overwrite the supplied object's values, and that same object is
            // returned, so each call rewrites it in place.
            for (key in params.keys()) {
                finalLogParams.safePut(key, params.get(key))
            }
            return finalLogParams
        }

        return params
    }

    fun setLogCommonParams(params: JSONObject?) {
        commonParams = params
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the presenter made by getWithoutPwdPresenter when the view is torn down.
        guidePresenter?.detachView()
        guidePresenter = null
    }

    fun getWithoutPwdPresenter(): BdPayWithoutPwdPresenter? {
        // Each call builds a new presenter on a fresh BdPayCounterModel, and only the latest one
        // is kept for detaching in onDestroyView.
        guidePresenter = BdPayWithoutPwdPresenter()
        guidePresenter?.attachView(getModel(), this)
        return guidePresenter
    }

    private fun getModel(): MvpModel {
        return BdPayCounterModel()
    }

    fun onBtnClick() {
        // Loading turns on before onBtnExecute runs; the log label falls back to a fixed text when
        // the response has no button text.
        guideWrapper?.showBtnLoading(true)
        onBtnExecute()
        val commonParams = getCommonParams()
        val btnDesc = responseBean?.result_guide_info?.confirm_btn_desc ?: "开启免密支付"
        val duration = System.currentTimeMillis() - guideShowTime
        val from = from
        val picUrl = responseBean?.result_guide_info?.pic_url ?: ""
        CJPayResultPageLogUtils.walletCashierOnesteppswdSettingGuidePageClick(
            commonParams,
            btnDesc,
            duration,
            from,
            picUrl,
            getAwardsParams()
        )
    }

    override fun onPasswordFreeSuccess(result: CJPayWithoutPwdResponse?) {
        // A null result is logged as a failure with empty code and message, and only the loading
        // state is stopped; no result hook runs.
        if (result == null) {
            guideWrapper?.showBtnLoading(false)
            CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(
                getCommonParams(),
                from,
                0,
                "",
                "",
                CJPayResultPageLogUtils.getCurrentMethod(responseBean),
                responseBean?.result_guide_info?.pic_url ?: "",
                getAwardsParams()
            )
            return
        }
        CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(
            getCommonParams(),
            from,
            if ("CD000000" == result.code) 1 else 0,
            result.code,
            result.msg,
            CJPayResultPageLogUtils.getCurrentMethod(responseBean),
            responseBean?.result_guide_info?.pic_url ?: "",
            getAwardsParams()
        )
        // Only the code CD000000 counts as success: clicks are blocked, the subclass handles it,
        // and the page closes 2000 ms later. Any other code goes to doResultFailWithCode.
        if ("CD000000" == result.code) {
            enableClick = false
            doResultSuccess(result)

            guideWrapper?.showBtnLoading(false)
            delayClosePage(2000)
        } else {
            guideWrapper?.showBtnLoading(false)
            doResultFailWithCode(result)
        }
    }

    override fun onPasswordFreeFail(errorCode: String?, errorMessage: String?) {
        // Does nothing once the activity is gone or finishing, so neither the toast nor the status
        // log runs then.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        guideWrapper?.showBtnLoading(false)
        CJPayBasicUtils.displayToast(activity, errorMessage)

        CJPayResultPageLogUtils.logPayWithoutPwdOpenStatus(
            getCommonParams(),
            from,
            0,
            errorCode,
            errorMessage,
            CJPayResultPageLogUtils.getCurrentMethod(responseBean),
            responseBean?.result_guide_info?.pic_url ?: "",
            getAwardsParams()
        )
    }

    private fun getAwardsParams(): JSONObject {
        val awardsParams = JSONObject()
        // An award counts as shown only when the voucher text is non-empty; is_awards_show is then
        // 1 with that text, otherwise 0 with an empty string.
        val hasAwards = responseBean?.result_guide_info != null && !TextUtils.isEmpty(responseBean?.result_guide_info?.voucher_display_text)
        awardsParams.safePut("awards_info", if (hasAwards) responseBean?.result_guide_info?.voucher_display_text else "")
        awardsParams.safePut("is_awards_show", if (hasAwards) "1" else "0")
        awardsParams.safePut("guide_show_style", responseBean?.result_guide_info?.guide_show_style ?: "")
        // The title is title and sub_title joined by a comma, e.g. A and B give A,B; with no guide
        // info it is null.
        val title = if (responseBean?.result_guide_info?.let { guide -> guide.title + "," + guide.sub_title } != null)
            responseBean?.result_guide_info?.let { guide -> guide.title + "," + guide.sub_title }
        else
            null
        awardsParams.safePut("title", title)
        return awardsParams
    }

    /**
     * Runs only for a result whose code is CD000000, after the status log and before the delayed
     * close.
     */
    abstract fun doResultSuccess(result: CJPayWithoutPwdResponse)

    /**
     * Runs for a non-null result with any other code, after loading has stopped.
     */
    abstract fun doResultFailWithCode(result: CJPayWithoutPwdResponse)

    abstract fun getGuideType(): String?

    abstract fun onBtnExecute()

    /**
     * Called from bindViews; its return becomes guideWrapper, and a null return leaves actions and
     * animation without a target.
     */
    abstract fun initGuideWrapper(contentView: View): PasswordRelatedGuideWrapper?
}
