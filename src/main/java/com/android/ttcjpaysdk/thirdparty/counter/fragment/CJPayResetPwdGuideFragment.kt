/*
 * Shows a modal reset-password guide dialog built from a trade-query response and reports
 * impression and click events that carry caller-supplied common params. Confirm asks a lazily
 * created presenter to query reset-password info while the confirm button shows loading. The
 * presenter answers through onSuccess or onFail. A success with a jump URL is handed as a schema
 * to the general pay entry, whose callback closes the page. Other outcomes show a toast and close
 * the page after 2000 ms, and cancel closes it at once.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.base.ui.widget.LabelTextLayout
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayResetPwdResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.model.ResetPwdModel
import com.android.ttcjpaysdk.thirdparty.counter.presenter.ResetPwdPresenter
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.ResetPwdGuideWrapper
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay
import com.volcengine.zeus.fragment.ZeusDialogFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

//重置密码引导弹框
class CJPayResetPwdGuideFragment : ZeusDialogFragmentV4(), BdPayCounterContract.ResultResetPwdView {

    /**
     * Returns the same package string that every ZeusTransformUtils and HostPartUtils call in this
     * class passes.
     */
    companion object {
        @JvmStatic
        fun _GET_PLUGIN_PKG(): String = "jaldalix.plugin.union"
    }


    /**
     * Passed to the wrapper in onCreateView, so it is the only route from the dialog's buttons
     * into this fragment.
     */
    private val clickAction = object : ResetPwdGuideWrapper.ResetPwdOnClickListener {
        override fun onConfirm() {
            // The query is started before the button switches to loading, and the loading state is
            // cleared again in doResultSuccess or doResultFail.
            onBtnClick()
            guideWrapper?.setConfirmBtnLoading(true)
            // Logs the confirm text from the response, or an empty name when the response or its
            // guide info is absent.
            logGuidePageClick(responseBean?.result_guide_info?.confirm_btn_desc ?: "")
        }

        override fun onCancel() {
            closePage()
            // When the guide info has no cancel text, the click is logged with the literal
            // fallback instead.
            logGuidePageClick(responseBean?.result_guide_info?.cancel_btn_desc ?: "跳过")
        }
    }

    private var guideWrapper: ResetPwdGuideWrapper? = null
    /**
     * Read by initWrapper in onCreateView, so setResetPwdGuide has to be called before the view is
     * created or the wrapper gets null.
     */
    private var responseBean: CJPayCounterTradeQueryResponseBean? = null
    /**
     * Optional extra log fields that addCommonLogParams merges into every event.
     */
    private var commonParams: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog exists, so that it takes effect on the
        // dialog.
        this.setStyle(
            STYLE_NORMAL,
            ZeusTransformUtils.mapRes(
                R.style.CJ_Pay_Dialog_With_Layer,
                "style",
                "CJ_Pay_Dialog_With_Layer"
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume because the dialog window exists by then. The width is 280 dp converted
        // to pixels with the wrapped context, and the height wraps content.
        dialog?.window?.setLayout(
            LabelTextLayout.dp2px(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        context,
                        "jaldalix.plugin.union"
                    ), Context::class.java, "jaldalix.plugin.union"
                ) as Context?, 280F
            ).toInt(), WindowManager.LayoutParams.WRAP_CONTENT
        )
        CJPayAnimationUtils.setWindowAnimations(
            dialog?.window,
            ZeusTransformUtils.mapRes(
                R.style.CJ_Pay_Dialog_Fade_In_Or_Out_Animation,
                "style",
                "CJ_Pay_Dialog_Fade_In_Or_Out_Animation"
            )
        )
        // Re-centres the window using the same wrapped context after the size is set.
        CJPayAnimationUtils.dialogCenterPosAdaptive(
            dialog?.window,
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    context,
                    "jaldalix.plugin.union"
                ), Context::class.java, "jaldalix.plugin.union"
            ) as Context?
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the window size comes from the setLayout call in
        // onResume.
        val rootView = ZeusTransformUtils.inflate(
            inflater, ZeusTransformUtils.mapRes(
                R.layout.cj_pay_fragment_reset_password_dialog_layout,
                "layout",
                "cj_pay_fragment_reset_password_dialog_layout"
            ), null, "jaldalix.plugin.union"
        )
        guideWrapper = ResetPwdGuideWrapper(rootView).apply {
            // Fills the texts from whatever responseBean holds at this moment.
            initWrapper(responseBean)
            setActionListener(
                ZeusTransformUtils.preCheckCast(
                    clickAction,
                    ResetPwdGuideWrapper.ResetPwdOnClickListener::class.java,
                    "jaldalix.plugin.union"
                ) as ResetPwdGuideWrapper.ResetPwdOnClickListener
            )
            initActions()
        }
        // Touching outside and pressing back cannot dismiss the dialog, so it only closes through
        // closePage.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false

        // The impression is logged each time the view is created.
        logGuidePageImp()
        return rootView
    }

    private var presenter: ResetPwdPresenter? = null
    fun setResetPwdGuide(responseBean: CJPayCounterTradeQueryResponseBean?) {
        this.responseBean = responseBean
    }

    fun setLogCommonParams(params: JSONObject?) {
        commonParams = params
    }

    /**
     * Builds the presenter once, attaching a new ResetPwdModel and this fragment as its view.
     * Later calls reuse it.
     */
    private fun getPresenter(): ResetPwdPresenter? {
        if (presenter == null) {
            presenter = ResetPwdPresenter().apply {
                attachView(
                    ZeusTransformUtils.preCheckCast(
                        ResetPwdModel(),
                        MvpModel::class.java,
                        "jaldalix.plugin.union"
                    ) as MvpModel?, ZeusTransformUtils.preCheckCast(
                        this@CJPayResetPwdGuideFragment,
                        MvpView::class.java,
                        "jaldalix.plugin.union"
                    ) as MvpView?
                )
            }
        }
        return presenter
    }

    private fun onBtnClick() {
        getPresenter()?.queryResetPwdInfo()
    }

    override fun onSuccess(result: CJPayResetPwdResponseBean?) {
        // A null result, or any code other than this literal, goes to the failure path. A null
        // result passes a null code and null message.
        if (result == null || "CD000000" != result.code) {
            doResultFail(result?.code, result?.msg)
            return
        }
        doResultSuccess(result)
    }

    override fun onFail(errorCode: String?, errorMessage: String?) {
        doResultFail(errorCode, errorMessage)
    }

    private fun doResultSuccess(result: CJPayResetPwdResponseBean) {
        guideWrapper?.setConfirmBtnLoading(false)

        // Jumping requires both a registered general pay handler and a non-empty jump_url.
        // Otherwise the else branch shows a toast and closes.
        if (CJPayCallBackCenter.getInstance()
                .getGeneralPay() != null && result.jump_url.isNotEmpty()
        ) {
            val obj = JSONObject()
            try {
                // The jump URL is parsed and rebuilt, then stored under the "schema" key of the
                // JSON passed to pay.
                obj.put("schema", Uri.parse(result.jump_url).buildUpon().toString())
                // Passes the host activity, the schema JSON, a copy of the checkout activity's
                // static hostInfo and a callback. Any exception thrown here is swallowed.
                CJPayCallBackCenter.getInstance().getGeneralPay().pay(
                    ZeusTransformUtils.preCheckCast(
                        HostPartUtils.getFragmentActivity(
                            this,
                            "jaldalix.plugin.union"
                        ),
                        Activity::class.java,
                        "jaldalix.plugin.union"
                    ) as Activity?,
                    obj.toString(),
                    98,
                    "",
                    "",
                    "",
                    "from_native",
                    CJPayHostInfo.copy(
                        CJPayCheckoutCounterActivity.hostInfo
                    ),
                    ZeusTransformUtils.preCheckCast(object :
                        IGeneralPay.IGeneralPayCallback {
                        // Closes the page whatever code, message or order number comes back.
                        override fun onResult(code: Int, msg: String?, orderNo: String?) {
                            closePage()
                        }
                    }, IGeneralPay.IGeneralPayCallback::class.java, "jaldalix.plugin.union") as IGeneralPay.IGeneralPayCallback
                )
            } catch (ignored: Exception) {
            }
        } else {
            // Shows the weak-network string even though the response code was accepted.
            CJPayBasicUtils.displayToast(
                ZeusTransformUtils.preCheckCast(
                    HostPartUtils.getFragmentActivity(
                        this,
                        "jaldalix.plugin.union"
                    ), Context::class.java, "jaldalix.plugin.union"
                ) as Context?,
                getString(
                    ZeusTransformUtils.mapRes(
                        R.string.cj_pay_network_weak,
                        "string",
                        "cj_pay_network_weak"
                    )
                )
            )
            delayClosePage(2000)
        }
        guideWrapper?.setConfirmBtnLoading(false)
    }

    /**
     * errorCode and errorMessage are not read. Every failure shows the same weak-network toast.
     */
    private fun doResultFail(errorCode: String?, errorMessage: String?) {
        CJPayBasicUtils.displayToast(
            ZeusTransformUtils.preCheckCast(
                HostPartUtils.getFragmentActivity(
                    this,
                    "jaldalix.plugin.union"
                ), Context::class.java, "jaldalix.plugin.union"
            ) as Context?,
            getString(
                ZeusTransformUtils.mapRes(
                    R.string.cj_pay_network_weak,
                    "string",
                    "cj_pay_network_weak"
                )
            )
        )
        // The page closes 2000 ms later, leaving time for the toast to be seen.
        delayClosePage(2000)
        guideWrapper?.setConfirmBtnLoading(false)
    }

    private fun delayClosePage(time: Long) {
        // Posts on the root view's handler. If the wrapper or its root view is null, nothing is
        // scheduled and the page stays open.
        guideWrapper?.getRootView()?.postDelayed(
            ZeusTransformUtils.preCheckCast(object : Runnable {
                override fun run() {
                    // Closes only when the host activity still exists and is not finishing, so a
                    // late post does not act on a dead activity.
                    if (HostPartUtils.getFragmentActivity(
                            this@CJPayResetPwdGuideFragment,
                            "jaldalix.plugin.union"
                        ) != null && !HostPartUtils.getFragmentActivity(
                            this@CJPayResetPwdGuideFragment,
                            "jaldalix.plugin.union"
                        )!!.isFinishing
                    ) {
                        closePage()
                    }
                }
            }, Runnable::class.java, "jaldalix.plugin.union") as Runnable?,
            time
        )
    }

    /**
     * Dismisses the dialog and then triggers the host activity's back handling, so closing also
     * pops whatever the activity does on back.
     */
    private fun closePage() {
        dialog.dismissSafely()
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.onBackPressed()
    }

    private fun logGuidePageImp() {
        val jsonObject = JSONObject()
        addCommonLogParams(jsonObject)
        CJPayCallBackCenter.getInstance().onEvent("wallet_modify_password_guide_imp", jsonObject)
    }

    /**
     * If putting button_name fails, the event is still sent without it.
     */
    private fun logGuidePageClick(name: String) {
        val logParams = JSONObject()
        addCommonLogParams(logParams)
        try {
            logParams.put("button_name", name)
        } catch (e: Exception) {

        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_modify_password_new_click", logParams)
    }

    /**
     * modify_source is written first, so a "modify_source" key in commonParams overwrites it. For
     * example, {modify_source: "x"} leaves "x". An exception stops the copy partway, keeping the
     * keys already added.
     */
    private fun addCommonLogParams(logParams: JSONObject): JSONObject {
        try {
            logParams.put("modify_source", "刷脸支付后")
            if (commonParams != null) {
                for (key in commonParams?.keys()!!) {
                    logParams.put(key, commonParams!![key])
                }
            }
        } catch (e: Exception) {
        }
        return logParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
