/*
 * Runs face verification inside the verify flow and finishes the payment once face data comes
 * back. The face check service can be started in three ways: directly through startFaceCheck, from
 * an intercepted trade-confirm response, or from a fast-pay error code. The VM listens on
 * EventManager for three events. Returned face data triggers a new trade confirm that combines the
 * ticket with password values from vmContext.shareParams. A back-to-home event may show a
 * retention dialog or hand control back. A countdown end closes the service's dialog. Showing and
 * hiding loading goes through the last loading VM, its listeners, the fast-pay callback or the
 * password VM's fragment, and registration in init must be paired with release.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import android.app.Activity
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayCountdownFinishEvent
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils
import org.json.JSONException
import org.json.JSONObject

class VerifyFaceVM(context: VerifyVMContext) : VerifyBaseVM(context), Observer {

    /**
     * Set only by startFaceCheck. It is cleared as soon as it claims a back-to-home or
     * dialog-close, so each startFaceCheck call can consume at most one such event.
     */
    private var faceCheckCallback: IFaceCheckCallback? = null
    /**
     * Becomes true on any onConfirmIntercept call, even for codes that are not handled, and is
     * never reset here. showKeepDialog requires it, so the retention dialog only appears after
     * this VM has intercepted a confirm response.
     */
    private var isAddVerify = false
    /**
     * Built on the first showKeepDialog call, and the retainInfo chosen at that moment is then
     * fixed. That is why showKeepDialog checks the pay type again before every show.
     */
    private val keepDialogConfig by lazy { buildKeepDialogConfig() }
    /**
     * Copied from the face verify info in startFaceCheck and empty until then. The value "1" makes
     * loading also go to the password VM's fragment when there is no last loading VM.
     */
    private var showStyle: String = ""
    /**
     * Looked up once in init and may be null. When it is null, every face-check launch below is
     * skipped through ?.let, but the source and checkName assignments after those launches still
     * run.
     */
    private var faceCheckService: ICJPayFaceCheckService? = null

    /**
     * faceCheckStart is called synchronously before the service is asked, and faceCheckEnd runs
     * when the service reports a ticket. handleFaceBackToHomeEvent returns true to claim a
     * back-to-home or a retention-dialog close, so this VM skips its own handling of it.
     */
    interface IFaceCheckCallback {
        fun faceCheckStart()
        fun faceCheckEnd()
        fun handleFaceBackToHomeEvent(): Boolean
    }

    init {
        // Events are delivered from construction until release unregisters this observer.
        EventManager.register(this)
        faceCheckService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)
    }

    override fun needLastLoadingVM(): Boolean {
        return true
    }

    override fun supportConfirmAgain(): Boolean {
        return false
    }

    override fun getPageHeight(): Int {
        return 470
    }

    override fun getVMName(): String {
        return "人脸"
    }

    override fun getVMType(): Int {
        return 5
    }

    override fun onConfirmFailed() {
        // Hides loading first, then reports a fast-pay failure with a null response; that report
        // is sent only in fast pay and only when there is no last loading VM.
        hideLoading()
        shouldDoFastPayFailed(null)
    }

    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        // In fast pay the response goes to the failure callback. Otherwise the only reaction is a
        // toast, and only when the message is non-empty.
        if (vmContext.verifyParams.mIsFastPay) {
            shouldDoFastPayFailed(response)
        } else {
            if (response.msg.isNotEmpty()) {
                CJPayBasicUtils.displayToast(vmContext.mContext, response.msg)
            }
        }
    }

    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {
        // Any code other than "CD000000" hides loading. The method returns false whatever the
        // code.
        if ("CD000000" != response.code) {
            val performTask = { hideLoading() }
            // Hide the loading a little later when an activity is available
            val activity = vmContext.mContext as? Activity
            if (activity != null) {
                activity.postDelaySafely(performTask, 50L)
            } else {
                performTask()
            }
        }
        return false
    }

    /**
     * Handles exactly two response codes and returns true for them; every other code returns
     * false. Common params are passed to the service before either launch so the face check is
     * logged with the counter's params.
     */
    override fun onConfirmIntercept(response: CJPayTradeConfirmResponseBean, preVM: VerifyBaseVM): Boolean {
        isAddVerify = true
        faceCheckService?.setCounterCommonParams(vmContext.verifyParams?.logParams?.commonParams)
        when (response.code) {
            "CD002104" -> {
                // Loading is shown before launching and hidden only when the service reports a
                // ticket through onGetTicket. The toast is skipped for a null or empty message.
                showLoading()

                if (!TextUtils.isEmpty(response.msg)) {
                    CJPayBasicUtils.displayToast(vmContext.mContext, response.msg)
                }

                faceCheckService?.let {
                    it.gotoCheckFace(
                        vmContext.mContext as Activity,
                        it.getFaceVerifyParams(
                            outTradeNo = getOutTradeNo(response),
                            appId = 1000,
                            merchantId = "cashdesk_pay",
                            uid = response.face_verify_info.verify_channel,
                            hostInfo = CJPayHostInfo.toJson(createHostInfo()),
                            isShowDialog = true,
                            faceScene = response.face_verify_info.face_scene,
                            checkName = when (SourceManager.getTop()) {
                                "验证-指纹" -> "指纹-加验"
                                "验证-六位密码" -> "密码-加验"
                                "验证-免密支付" -> "免密-加验"
                                "验证-补签约" -> "补签约-加验"
                                else -> ""
                            },
                            skipCheckAgreement = response.face_verify_info.skip_check_agreement
                        ),
                        object : ICJPayFaceCheckCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                    )
                }

                // Runs after the launch, so the check name above is computed from the previous
                // source before this VM's own source replaces it.
                SourceManager.setSource("验证-人脸")
                vmContext.checkName = "人脸"
                return true
            }
            "CD002011" -> {
                // Loading is hidden before this retry launch, which passes isShowDialog false and
                // a dialog callback: onClickTryAgain shows loading again and onGetTicket hides it.
                // Unlike the other code, this branch leaves the source and checkName unchanged.
                hideLoading()
                faceCheckService?.let {
                    it.gotoCheckFaceAgain(
                        vmContext.mContext as Activity,
                        it.getFaceVerifyParams(
                            outTradeNo = getOutTradeNo(response),
                            appId = 1000,
                            merchantId = "cashdesk_pay",
                            uid = response.face_verify_info.verify_channel,
                            hostInfo = CJPayHostInfo.toJson(createHostInfo()),
                            isShowDialog = false,
                            faceScene = response.face_verify_info.face_scene,
                            checkName = when (SourceManager.getTop()) {
                                "验证-指纹" -> "指纹-加验"
                                "验证-六位密码" -> "密码-加验"
                                "验证-免密支付" -> "免密-加验"
                                "验证-补签约" -> "补签约-加验"
                                else -> ""
                            },
                            skipCheckAgreement = response.face_verify_info.skip_check_agreement
                        ),
                        object : ICJPayFaceCheckCallback.ICJFaceDialogCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }

                            override fun onClickTryAgain() {
                                showLoading()
                            }
                        }
                    )
                }
                return true
            }
            else -> return false
        }
    }

    private fun getOutTradeNo(response: CJPayTradeConfirmResponseBean): String? {
        // Prefers the request's out_trade_no. The response's value is used only when the request's
        // is null or empty, since TextUtils.isEmpty treats both alike.
        return if (!TextUtils.isEmpty(vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no)) {
            vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no
        } else {
            response.out_trade_no
        }
    }


    /**
     * Entry point for callers outside the confirm flow. The callback and showStyle are stored
     * before launching so that later loading and back-to-home handling can use them. Unlike the
     * intercept path, appId is the caller's source and the info's display fields are passed on.
     */
    fun startFaceCheck(
        faceVerifyInfo: CJPayFaceVerifyInfo,
        tradeNo: String,
        source: Int,
        logSource: String,
        iFaceCheckCallback: IFaceCheckCallback,
        isShowDialog: Boolean = true
    ) {
        faceCheckCallback = iFaceCheckCallback
        showStyle = faceVerifyInfo.show_style
        faceCheckService?.setCounterCommonParams(vmContext.verifyParams?.logParams?.commonParams)
        iFaceCheckCallback.faceCheckStart()

        // Same preference as getOutTradeNo, but the fallback is the tradeNo argument. For example,
        // an empty request out_trade_no with tradeNo "T1" yields "T1".
        val outTradeNo = if (vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no.isNullOrEmpty()) {
            tradeNo
        } else {
            vmContext.verifyParams.requestParams.tradeConfirmParams.out_trade_no
        }

        faceCheckService?.let {
            it.gotoCheckFace(
                vmContext.mContext as Activity,
                it.getFaceVerifyParams(
                    outTradeNo = outTradeNo,
                    appId = source,
                    merchantId = "cashdesk_pay",
                    uid = faceVerifyInfo.verify_channel,
                    hostInfo = CJPayHostInfo.toJson(createHostInfo()),
                    isShowDialog = isShowDialog,
                    showStyle = faceVerifyInfo.show_style,
                    buttonDesc = faceVerifyInfo.button_desc,
                    memberBizOrderNo = vmContext.verifyParams?.idParams?.uid ?: "",
                    faceScene = faceVerifyInfo.face_scene,
                    checkName = logSource,
                    skipCheckAgreement = faceVerifyInfo.skip_check_agreement,
                    entryTitle = faceVerifyInfo.title,
                    entryIconUrl = faceVerifyInfo.icon_url
                ),
                object : ICJPayFaceCheckCallback {
                    // Here the ticket only ends the caller's check; loading is left to the
                    // caller's own callbacks.
                    override fun onGetTicket() {
                        iFaceCheckCallback.faceCheckEnd()
                    }
                }
            )
        }

        SourceManager.setSource("验证-人脸")
        vmContext.checkName = "人脸"
    }


    /**
     * Reacts to the same two codes as onConfirmIntercept, but takes its values from fastPayParams
     * and uses a fixed check name; other codes, including null, do nothing. Only the "CD002104"
     * branch sets the source and checkName.
     */
    override fun startByFastPay(errorCode: String?, inAnim: Int, outAnim: Int, hasMask: Boolean) {
        faceCheckService?.setCounterCommonParams(vmContext.verifyParams?.logParams?.commonParams)
        when (errorCode) {
            "CD002104" -> {
                showLoading()
                faceCheckService?.let {
                    it.gotoCheckFace(
                        vmContext.mContext as Activity,
                        it.getFaceVerifyParams(
                            outTradeNo = vmContext.verifyParams?.fastPayParams?.outTradeNo,
                            appId = 1000,
                            merchantId = "cashdesk_pay",
                            uid = vmContext.verifyParams?.fastPayParams?.verifyChannel,
                            hostInfo = CJPayHostInfo.toJson(createHostInfo()),
                            isShowDialog = true,
                            faceScene = vmContext.verifyParams?.fastPayParams?.faceScene,
                            checkName = "极速支付"
                        ),
                        object : ICJPayFaceCheckCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                    )
                }
                SourceManager.setSource("验证-人脸")
                vmContext.checkName = "人脸"
            }
            "CD002011" -> {
                hideLoading()
                faceCheckService?.let {
                    it.gotoCheckFaceAgain(
                        vmContext.mContext as Activity,
                        it.getFaceVerifyParams(
                            outTradeNo = vmContext.verifyParams?.fastPayParams?.outTradeNo,
                            appId = 1000,
                            merchantId = "cashdesk_pay",
                            uid = vmContext.verifyParams?.fastPayParams?.verifyChannel,
                            hostInfo = CJPayHostInfo.toJson(createHostInfo()),
                            isShowDialog = false,
                            faceScene = vmContext.verifyParams?.fastPayParams?.faceScene,
                            checkName = "极速支付"
                        ),
                        object : ICJPayFaceCheckCallback.ICJFaceDialogCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }

                            override fun onClickTryAgain() {
                                showLoading()
                            }
                        }
                    )
                }
            }
        }
    }

    private fun hideLoading() {
        // Without a loading fragment, tell the last loading VM's listener instead
        vmContext.mManage.lastLoadingVM?.fragment?.hideLoading() ?: run {
            val fingerprintListener =
                (vmContext.mManage.lastLoadingVM as? VerifyFingerprintVM)?.fingerprintListener
            fingerprintListener?.onTradeConfirmFailed("", "")
            val cardSignListener =
                (vmContext.mManage.lastLoadingVM as? VerifyCardSignVM)?.cardSignListener
            cardSignListener?.onTradeConfirmFailed("")
            val oneStepPaymentListener =
                (vmContext.mManage.lastLoadingVM as? VerifyOneStepPaymentVM)?.oneStepPaymentListener
            oneStepPaymentListener?.onTradeConfirmFailed("")
            val nothingListener =
                (vmContext.mManage.lastLoadingVM as? VerifyNothingVM)?.listener
            nothingListener?.onTradeConfirmFailed("")
            val tokenListener =
                (vmContext.mManage.lastLoadingVM as? VerifyTokenVM)?.listener
            tokenListener?.onTradeConfirmFailed("")
        }

        // With no last loading VM in fast pay, the fast-pay callback is the only hide signal apart
        // from the password fragment step below.
        if (vmContext.verifyParams.mIsFastPay) {
            if (vmContext.mManage.lastLoadingVM == null) {
                vmContext.mManage.fastPayCallBack?.onHideLoading("")
            }
        }

        // Applies only when startFaceCheck stored show_style "1" and there is no last loading VM.
        if ("1" == showStyle && vmContext.mManage.lastLoadingVM == null) {
            vmContext.pwdVM?.fragment?.hideLoading()
        }

    }

    /**
     * Mirrors hideLoading step for step, but sends start callbacks instead of failure callbacks.
     * The one-step payment listener also receives that VM's loading type.
     */
    private fun showLoading() {
        // Without a loading fragment, tell the last loading VM's listener instead
        vmContext.mManage.lastLoadingVM?.fragment?.showLoading() ?: run {
            val fingerprintListener =
                (vmContext.mManage.lastLoadingVM as? VerifyFingerprintVM)?.fingerprintListener
            fingerprintListener?.onFingerprintStart()
            val cardSignListener =
                (vmContext.mManage.lastLoadingVM as? VerifyCardSignVM)?.cardSignListener
            cardSignListener?.onTradeConfirmStart()
            (vmContext.mManage.lastLoadingVM as? VerifyOneStepPaymentVM)?.let {
                it.oneStepPaymentListener?.onTradeConfirmStart(it.oneStepPayLoadingType)
            }
            val nothingListener =
                (vmContext.mManage.lastLoadingVM as? VerifyNothingVM)?.listener
            nothingListener?.onTradeConfirmStart()
            val tokenListener =
                (vmContext.mManage.lastLoadingVM as? VerifyTokenVM)?.listener
            tokenListener?.onTradeConfirmStart()
        }

        if (vmContext.verifyParams.mIsFastPay) {
            if (vmContext.mManage.lastLoadingVM == null) {
                vmContext.mManage.fastPayCallBack?.onShowLoading()
            }
        }

        if ("1" == showStyle && vmContext.mManage.lastLoadingVM == null) {
            vmContext.pwdVM?.fragment?.showLoading()
        }
    }

    private fun shouldDoFastPayFailed(
        response: CJPayTradeConfirmResponseBean?
    ) {
        // Reports nothing unless this is fast pay with no last loading VM, so in other cases a
        // failed confirm stays with whichever loading VM is active.
        if (vmContext.verifyParams.mIsFastPay) {
            if (vmContext.mManage.lastLoadingVM == null) {
                vmContext.mManage.fastPayCallBack?.onFailed(response, false)
            }
        }
    }

    /**
     * Shows the dialog only when retain_info asks for verify retention and this VM has intercepted
     * a confirm. It returns whether the util actually displayed the dialog, and the back-to-home
     * handler stops when it did. Clearing retainInfo here catches a pay-type change that happened
     * after the lazy config was built.
     */
    private fun showKeepDialog(): Boolean {
        var isShow = false
        if (vmContext?.verifyParams?.noPwdPayParams?.payInfo?.retain_info?.need_verify_retain == true && isAddVerify) {
            if (isPayTypeChanged()) {
                keepDialogConfig.retainInfo = null
            }
            isShow = CJPayKeepDialogUtil.showKeepDialog(vmContext.mContext, keepDialogConfig)
        }
        return isShow
    }

    private fun buildKeepDialogConfig(): CJPayKeepDialogConfig {
        // The trade number defaults to an empty string. retainInfo is omitted when the pay type
        // has changed at build time.
        val tradeNo = vmContext?.verifyParams?.noPwdPayParams?.tradeNo ?: ""
        val retainInfo = if (!isPayTypeChanged()) {
            vmContext?.verifyParams?.noPwdPayParams?.payInfo?.retain_info
        } else {
            null
        }
        return object : CJPayKeepDialogConfig(tradeNo, retainInfo, true, false,
            object : CJPayKeepDialogActionListenerAdapter() {
                /**
                 * Logs the dialog's type and its risk-control parameters when it is shown.
                 */
                override fun onShow(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                    eventUpload(keepDialogType)
                    UploadEventUtils.walletRiskControlKeepPopShow(vmContext, keepDialogParams)
                }

                override fun onContinue(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                    // Continuing resumes the face check from the service's cache instead of
                    // building new parameters.
                    faceCheckService?.gotoCheckFaceByCache(vmContext.mContext as Activity)
                    UploadEventUtils.walletRiskControlKeepPopClick(vmContext, keepDialogParams)
                }

                override fun onClose(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                    // Repeats the tail of the back-to-home handling in the same order: the
                    // caller's callback may claim the close first, then front mode returns to
                    // confirm and other modes finish all fragments and cancel fast pay.
                    if (faceCheckCallback?.handleFaceBackToHomeEvent() == true) {
                        faceCheckCallback = null
                        return
                    }
                    if (vmContext.verifyParams.mIsFront) {
                        vmContext.mManage.callBack?.toConfirm()
                    } else {
                        vmContext.mStack.finishFragmentAll(false)
                        vmContext.mManage.fastPayCallBack?.onCancel()
                    }
                    UploadEventUtils.walletRiskControlKeepPopClick(vmContext, keepDialogParams)
                }
            }) {}
    }

    override fun onEvent(event: BaseEvent) {
        when (event) {
            is CJPayConfirmAfterGetFaceDataEvent -> {
                // Builds a confirm request from the face ticket, sdkData, faceAppId and scene,
                // then adds the shared pwd, the one-time pwd parsed as JSON and
                // selected_open_nopwd. If one_time_pwd is not valid JSON, the JSONException is
                // caught before showLoading, so neither loading nor a confirm happens.
                if (event.isFromPay()) {
                    val oneTimeSMS = vmContext.shareParams["one_time_pwd"] as String?
                    val map = CJPayFaceVerifyParam(
                        event.ticket,
                        event.sdkData,
                        event.faceAppId,
                        event.scene
                    ).toJson()

                    try {
                        map.put("pwd", vmContext.shareParams["pwd"])
                        if (!TextUtils.isEmpty(oneTimeSMS)) {
                            map.put("one_time_pwd", JSONObject(oneTimeSMS))
                        }
                        map.put("selected_open_nopwd", vmContext.shareParams["selected_open_nopwd"])
                        showLoading()
                        vmContext.mMode.doTradeConfirm(map, this)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // A separate check from isFromPay, so each flag is tested on its own. The request
                // is the same as the one above plus req_type "9" and face_pay_scene copied from
                // shareParams.
                if (event.isFromPwdWrongVerify()) {
                    val oneTimeSMS = vmContext.shareParams["one_time_pwd"] as String?
                    val map = CJPayFaceVerifyParam(
                        event.ticket,
                        event.sdkData,
                        event.faceAppId,
                        event.scene
                    ).toJson()

                    try {
                        map.put("pwd", vmContext.shareParams["pwd"])
                        if (!TextUtils.isEmpty(oneTimeSMS)) {
                            map.put("one_time_pwd", JSONObject(oneTimeSMS))
                        }
                        map.put("selected_open_nopwd", vmContext.shareParams["selected_open_nopwd"])
                        map.put("req_type", "9")
                        map.put("face_pay_scene", vmContext.shareParams["face_pay_scene"])
                        showLoading()
                        vmContext.mMode.doTradeConfirm(map, this)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            is CJBackToPayHomeEvent -> {
                // A displayed retention dialog ends handling here, and the dialog's onClose later
                // performs the remaining steps. If the dialog is not needed or not shown, the
                // caller's callback may claim the event, and otherwise front mode returns to
                // confirm while other modes finish all fragments and cancel fast pay.
                if (event.needRetain) {
                    if (showKeepDialog()) {
                        return
                    }
                }
                if (faceCheckCallback?.handleFaceBackToHomeEvent() == true) {
                    faceCheckCallback = null
                    return
                }
                if (vmContext.verifyParams.mIsFront) {
                    vmContext.mManage.callBack?.toConfirm()
                } else {
                    vmContext.mStack.finishFragmentAll(false)
                    vmContext.mManage.fastPayCallBack?.onCancel()
                }
            }
            is CJPayCountdownFinishEvent -> {
                // Closes the face check service's dialog when the countdown ends; nothing else
                // changes here.
                faceCheckService?.dismissDialog()
            }
        }
    }

    override fun listEvents(): Array<Class<out BaseEvent>> {
        // Lists exactly the three event types that onEvent's when handles.
        return arrayOf(
            CJPayConfirmAfterGetFaceDataEvent::class.java,
            CJBackToPayHomeEvent::class.java,
            CJPayCountdownFinishEvent::class.java
        )
    }

    override fun release() {
        super.release()
        // Stops event delivery first. The service is then fetched afresh from the manager and
        // released, and release does nothing when no service is registered.
        EventManager.unregister(this)
        val faceCheckService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)
        faceCheckService?.release()
    }
}
