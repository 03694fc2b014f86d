/*
 * Starts and steers face liveness verification for payment and card-binding flows as one
 * process-wide singleton. gotoCheckFace fetches a ticket through the presenter and caches it in
 * ticketResponse. handleSuccessCase then opens the signing page, shows the agreement dialog, or
 * calls doFace on the implementation FaceLiveFactory picks for the ticket's live_route.
 * gotoCheckFaceByCache and gotoCheckFaceAfterSign act only after a good ticket has been cached,
 * because handleErrorCase clears it and release resets the shared fields. isFirstSign, set per
 * ticket, later decides whether confirming the dialog must sign first and which texts are shown.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.FaceLiveProtocolDialogClickEvent
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.facelive.CJPayFaceCheckProvider
import com.android.ttcjpaysdk.facelive.data.CJPayFaceLivePresenter
import com.android.ttcjpaysdk.facelive.data.FaceVerifyParams
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.facelive.view.CJPayFaceAgreementDialog
import com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import jaldalix.plugin.union.R
import java.lang.ref.WeakReference
import java.util.HashMap
import org.json.JSONObject

/**
 * Every field below is shared by all callers, so a new flow overwrites the ticket, activity and
 * sources of an earlier one.
 */
object CJPayFaceLiveManager {

    const val AILAB_ERROR_CODE_CANCEL = "-1006"

    /**
     * One presenter serves both the ticket request in gotoCheckFace and the sign request in
     * toSign.
     */
    private val facePresenter = CJPayFaceLivePresenter()

    // 活体源
    var source = -1
    var uploadSource = ""

    // 人脸核验接口返回结果
    var ticketResponse :GetTicketResponse? = null
    var logParamMap: HashMap<String, String>? = null
    // 是否为首次签约
    var isFirstSign = false
    // 用于持有Activity对象的弱引用
    var activityHolder: WeakReference<Activity>? = null

    /**
     * Kept so the next gotoCheckFaceAgain or dismissAllDialog can close an earlier retry dialog;
     * each button click sets it back to null.
     */
    private var dialogWithTryAgain: CJPayCommonDialog? = null

    /**
     * 刷脸入口
     */
    fun gotoCheckFace(activity: Activity?, verifyParams: FaceVerifyParams?, callback: ICJPayFaceCheckCallback?) {
        // A null activity returns before anything is stored, so activityHolder keeps whatever the
        // previous flow held.
        val safeActivity = activity ?: return
        try {
            val safeActivityHolder = WeakReference(safeActivity)
            // The holder is replaced before verifyParams is checked, so even a call with null
            // params changes the activity used by gotoCheckFaceAfterSign.
            this.activityHolder = safeActivityHolder
            // Null params stop here, after the activity is stored but before source, uploadSource
            // or the network request are touched.
            verifyParams ?: return
            this.source = verifyParams.clientSource
            this.uploadSource = verifyParams.logSource
            // The anonymous callback captures safeActivity strongly, so the activity stays
            // reachable until the request answers, whatever the weak holder does.
            facePresenter.getTicketV2(
                "1792", verifyParams.serverSource,
                verifyParams.orderId, verifyParams.liveRoute, verifyParams.faceScene,
                object : ICJPayNetWorkCallback<GetTicketResponse> {
                    override fun onSuccess(result: GetTicketResponse?) {
                        // The response is cached even when it is not OK; handleErrorCase then
                        // nulls it, so only a good ticket survives in the cache.
                        ticketResponse = result
                        if (result != null && result.isResponseOK()) {
                            handleSuccessCase(safeActivity, result, verifyParams)
                        } else {
                            handleErrorCase(safeActivity, result?.msg)
                        }
                    }

                    override fun onFailure(errorCode: String?, errorMessage: String?) {
                        // Transport failures take the same path as a bad response; errorCode is
                        // dropped and only the message reaches the toast and the log.
                        handleErrorCase(safeActivity, errorMessage)
                    }
                })
        } catch (e: Throwable) {
        }
    }

    /**
     * 签约化结束后重新拉起刷脸和验证
     */
    fun gotoCheckFaceAfterSign() {
        // Without a ticket cached by an earlier gotoCheckFace this returns silently; the activity
        // comes from the weak holder and may already be null.
        val safeTicketResponse = ticketResponse ?: return
        //重新拉起刷脸
        FaceLiveFactory.getFaceLiveImpl(safeTicketResponse.live_route)?.doFace(activityHolder?.get(), safeTicketResponse)
    }

    /**
     * 刷脸失败后，弹窗提示，询问是否继续刷脸
     */
    fun gotoCheckFaceAgain(activity: Activity?, verifyParams: FaceVerifyParams?, callback: ICJPayFaceCheckCallback?) {
        val safeActivity = activity ?: return
        val safeVerifyParams = verifyParams ?: return
        source = safeVerifyParams.clientSource
        uploadSource = safeVerifyParams.logSource

        // An older retry dialog is closed before a new one replaces the field, but only while the
        // activity is not finishing; otherwise the old reference is simply overwritten.
        dialogWithTryAgain?.let { dialogWithTryAgain->
            if (safeActivity.isFinishing().not()) {
                dialogWithTryAgain.dismissSafely()
            }
        }

        // The subtitle is formatted with the masked name from the cached ticket, which is null
        // after handleErrorCase or release.
        dialogWithTryAgain = CJPayDialogUtils.getDefaultBuilder(safeActivity)
                .setTitle(safeActivity.getString(R.string.cj_pay_face_live_dialog_verify_error_title))
                .setSubTitle(
                        safeActivity.getString(
                                R.string.cj_pay_face_live_dialog_verify_error_sub_title,
                                ticketResponse?.name_mask
                        )
                )
                .setLeftBtnStr(safeActivity.getString(R.string.cj_pay_common_dialog_cancel))
                .setRightBtnStr(safeActivity.getString(R.string.cj_pay_face_live_try_again))
                .setLeftBtnListener(View.OnClickListener {
                    if (safeActivity.isFinishing().not()) {
                        dialogWithTryAgain?.dismissSafely()
                    }
                    dialogWithTryAgain = null
                    // Cancelling returns to the pay home with true, the same flag the agreement
                    // dialog's close button sends; ticket errors send false.
                    EventManager.notify(CJBackToPayHomeEvent(true))
                    CJPayFaceLiveLogUtil.logFailDialogClickEvent(
                            safeActivity, ticketResponse?.hasSrc() ?: false, "0")
                })
                .setRightBtnListener(View.OnClickListener {
                    if (safeActivity.isFinishing().not()) {
                        dialogWithTryAgain?.dismissSafely()
                    }
                    dialogWithTryAgain = null
                    // Click listeners run on the UI thread, so runOnUiThread calls onClickTryAgain
                    // at once, before the new ticket request below starts; callbacks without the
                    // dialog interface are skipped.
                    safeActivity.runOnUiThread {
                        (callback as? ICJPayFaceCheckCallback.ICJFaceDialogCallback)?.onClickTryAgain()
                    }
                    // Retrying requests a fresh ticket rather than reusing the cache, with the
                    // same params and callback.
                    gotoCheckFace(safeActivity, safeVerifyParams, callback)
                    CJPayFaceLiveLogUtil.logFailDialogClickEvent(
                            safeActivity, ticketResponse?.hasSrc() ?: false, "1")
                })
                .build()
        if (safeActivity.isFinishing().not()) {
            dialogWithTryAgain?.show()
        }
        // fail_before is read as a string with default "0"; enter_from is "1" on a first sign and
        // "2" otherwise.
        CJPayFaceLiveLogUtil.logEvent(
                safeActivity, "wallet_alivecheck_fail_pop",
                hashMapOf(
                        "alivecheck_type" to if (ticketResponse?.hasSrc() == true) "1" else "0",
                        "enter_from" to if (isFirstSign) "1" else "2",
                        "fail_before" to CJPaySharedPrefUtils.getStr("ttcjpay_sp_key_face_check_failed", "0")!!
                )
        )
    }

    /**
     * 使用缓存的ticket拉起活体
     */
    fun gotoCheckFaceByCache(activity: Activity?, verifyParams: FaceVerifyParams?) {
        try {
            val realVerifyParams = verifyParams ?: return
            // Only a cached ticket that still reports OK is reused; a missing one or a failed one
            // returns without any toast or event.
            val response = ticketResponse ?.takeIf { it.isResponseOK() } ?: return
            handleSuccessCase(activity, response, realVerifyParams)
        } catch (e: Throwable) {

        }
    }

    /**
     * 获取到ticket后调用拉起活体
     */
    private fun handleSuccessCase(activity: Activity?, response: GetTicketResponse, params: FaceVerifyParams) {
        // A null or finishing activity ends the flow here with nothing shown and no event sent.
        val safeActivity = activity ?: return
        if (safeActivity.isFinishing) {
            return
        }
        // Logging channel is 0 for an AILab ticket and 1 for any other.
        CJPayFaceLiveLogUtil.liveChannel = if (response.isAILab()) 0 else 1
        if(!response.is_signed) {
            // Set per ticket; doFaceCheck then signs before the face check, and getDialogText and
            // getAgreementText pick first-sign wording.
            isFirstSign = true
            // Unsigned non-payment flows get the agreement dialog; payment flows go straight to
            // the signing activity, which receives the agreement text, URL and masked name copied
            // from the ticket.
            if (!params.isPayment()) {
                //弹窗提示用户进行刷脸
                showFaceConfirmDialog(safeActivity, response, params)
            } else {
                //直接跳转至签约页面进行签约
                val faceLiveVerifyInfo = CJPayFaceVerifyInfo()
                faceLiveVerifyInfo.agreement_desc = response.agreement_desc
                faceLiveVerifyInfo.agreement_url = response.agreement_url
                faceLiveVerifyInfo.name_mask = response.name_mask
                CJPayFaceLiveSignActivity.startFaceLiveActivity(safeActivity, faceLiveVerifyInfo)
            }
        } else {
            isFirstSign = false
            if (params.isShowDialog) {
                // For example, with showStyle "1", skipCheckAgreement false and the uid's flag
                // still 0, the dialog is shown; once doFaceCheck has stored 1 for that uid, later
                // checks go straight to doFace.
                if (params.showStyle == "1" && (params.skipCheckAgreement || CJPaySharedPrefUtils.getInt("cj_pay_sp_key_show_face_protocol_dialog" + params.uid, 0) == 1)) {
                    FaceLiveFactory.getFaceLiveImpl(response.live_route)?.doFace(safeActivity, response)
                } else {
                    showFaceConfirmDialog(safeActivity, response, params)
                }
            } else {
                // When no dialog is requested a signed user goes straight to the face check.
                FaceLiveFactory.getFaceLiveImpl(response.live_route)?.doFace(safeActivity, response)
            }
        }
    }

    /**
     * 获取到ticket后异常提示
     */
    private fun handleErrorCase(context: Context?, msg: String?) {
        // Clearing the cache makes gotoCheckFaceByCache and gotoCheckFaceAfterSign do nothing
        // until a new ticket arrives.
        ticketResponse = null
        CJPayBasicUtils.displayToast(context?.applicationContext,
                if (TextUtils.isEmpty(msg)) context?.getString(R.string.cj_pay_network_error) else msg)
        CJPayCallBackCenter.getInstance().uploadExceptionLog("CJPayFaceLiveManager", "handleErrorCase", msg ?: "")
        EventManager.notify(CJBackToPayHomeEvent(false))
    }

    /**
     * 刷脸弹窗
     */
    private fun showFaceConfirmDialog(activity: Activity?, ticketResponse: GetTicketResponse, faceParams: FaceVerifyParams) {
        // popType is updated before the activity check, so it changes even when no dialog is
        // shown; it is "1" only if both title and iconUrl are non-blank.
        CJPayFaceLiveLogUtil.popType = if(faceParams.title.isBlank().not() && faceParams.iconUrl.isBlank().not()) "1" else "0"
        val safeActivity = activity ?: return
        val dialogText = getDialogText(safeActivity, faceParams)
        val dialog = CJPayFaceAgreementDialog(safeActivity)
                .setDialogText(dialogText.first, dialogText.second, dialogText.third)
                .setCheckboxVisibility(ticketResponse.isNeedCheckBox())
                .setProtocolText(getAgreementText(faceParams, ticketResponse))
                .setDynamicStyle(faceParams)
                .setOnActionListener(object : CJPayFaceAgreementDialog.OnActionListener {
                    override fun onClickClose(dialog: CJPayFaceAgreementDialog) {
                        dialog.dismissSafely()
                        EventManager.notify(CJBackToPayHomeEvent(true))
                        CJPayFaceLiveLogUtil.logEvent(
                                safeActivity, "wallet_alivecheck_safetyassurace_click", hashMapOf(
                                "button_type" to "0",
                                "alivecheck_scene" to ticketResponse.face_scene,
                                "alivecheck_type" to if (ticketResponse.hasSrc()) "1" else "0")
                        )
                    }

                    override fun onClickButton(dialog: CJPayFaceAgreementDialog) {
                        // With the agreement unchecked the dialog stays open, a toast asks for
                        // consent and the click is logged with agreement_state "0".
                        if (!dialog.isCheckedAgreement()) {
                            CJPayBasicUtils.displayToast(safeActivity,
                                    safeActivity.resources.getString(R.string.cj_pay_read_and_agree_protocol))
                            CJPayFaceLiveLogUtil.logEvent(
                                    safeActivity, "wallet_alivecheck_firstasignment_guide_next_click", hashMapOf(
                                    "agreement_state" to "0",
                                    "alivecheck_scene" to ticketResponse.face_scene,
                                    "alivecheck_type" to if (ticketResponse.hasSrc()) "1" else "0")
                            )
                            return
                        }
                        CJPayFaceLiveManager.doFaceCheck(safeActivity, dialog, ticketResponse, faceParams)
                    }

                    override fun onClickProtocol() {
                        // Without an H5 service registered, tapping the protocol link does
                        // nothing.
                        val h5Service = ( CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java) ?: return )
                        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(safeActivity)
                        h5Service.startH5(H5ParamBuilder().setContext(safeActivity)
                                .setUrl(ticketResponse.agreement_url).setTitle(ticketResponse.agreement_desc)
                                .setHostInfo(CJPayHostInfo.toJson(CJPayFaceCheckProvider.hostInfo)))
                        CJPayFaceLiveLogUtil.logEvent(
                                safeActivity, "wallet_alivecheck_safetyassurace_contract_click")
                    }
                })
        dialog.showSafely(safeActivity)
        CJPayFaceLiveLogUtil.logEvent(safeActivity, "wallet_alivecheck_safetyassurace_imp")
    }

    /**
     * 首次签约时先签约，再拉起刷脸
     */
    private fun doFaceCheck(activity: Activity, dialog: CJPayFaceAgreementDialog,
                             ticketResponse: GetTicketResponse, faceParams: FaceVerifyParams) {
        // Deferred as a lambda so it runs at once for signed users, or only after toSign gets a
        // success code for a first sign.
        val doFaceVerify = {
            dialog.dismissSafely()
            FaceLiveFactory.getFaceLiveImpl(ticketResponse.live_route)?.doFace(activity, ticketResponse)
            CJPaySharedPrefUtils.singlePutInt("cj_pay_sp_key_show_face_protocol_dialog" + faceParams.uid, 1)
            if (faceParams.showStyle != "1") {
                // Only non-"1" styles announce the protocol click to other listeners.
                EventManager.notify(FaceLiveProtocolDialogClickEvent())
            }
            CJPayFaceLiveLogUtil.logEvent(
                    activity, "wallet_alivecheck_safetyassurace_click", hashMapOf(
                    "button_type" to "1",
                    "alivecheck_scene" to ticketResponse.face_scene,
                    "alivecheck_type" to if (ticketResponse.hasSrc()) "1" else "0")
            )
            CJPayFaceLiveLogUtil.logEvent(activity,
                    "wallet_alivecheck_firstasignment_guide_next_click",
                    hashMapOf(
                            "agreement_state" to "1",
                            "alivecheck_scene" to ticketResponse.face_scene,
                            "alivecheck_type" to if (ticketResponse.hasSrc()) "1" else "0"
                    )
            )
        }
        // isFirstSign is whatever the last handleSuccessCase set, so it must have run for this
        // ticket first.
        if (isFirstSign) {
            toSign(activity, doFaceVerify)
        } else {
            doFaceVerify()
        }
    }

    /**
     * 签约
     */
    private fun toSign(activity: Activity, doFaceVerify: () -> Unit) {
        facePresenter.signProtocol("", object : ICJPayCallback {
            override fun onResponse(json: JSONObject) {
                try {
                    // Success means the nested response object's code is "MP000000"; any other
                    // code leaves the dialog open, because dismissing happens only inside
                    // doFaceVerify.
                    if("MP000000" == json.optJSONObject("response")?.optString("code")) {
                        doFaceVerify()
                    }else {
                        // An empty retMsg shows the network error string; the exception log gets a
                        // fixed fallback text instead.
                        CJPayBasicUtils.displayToast(activity,
                                if (json.optString("retMsg").length == 0) activity.resources.getString(R.string.cj_pay_network_error) else json.optString(
                                        "retMsg"
                                ))
                        CJPayCallBackCenter.getInstance().uploadExceptionLog(
                                "CJPayFaceLiveManager", "toSign",
                                if(json.optString("retMsg").length == 0) "签约异常" else json.optString("retMsg")
                        )
                    }
                }catch (e:Throwable) { }
            }

            override fun onFailure(json: JSONObject) {
                // Failures show the same toast and upload the same log as a non-success code, but
                // the dialog also stays open.
                CJPayBasicUtils.displayToast(activity,
                        if (json.optString("retMsg").length == 0) activity.resources.getString(R.string.cj_pay_network_error) else json.optString(
                                "retMsg"
                        ))
                CJPayCallBackCenter.getInstance().uploadExceptionLog(
                        "CJPayFaceLiveManager", "toSign",
                        if(json.optString("retMsg").length == 0)"签约异常" else json.optString("retMsg")
                )
            }
        })
    }

    /**
     * Returns title, subtitle and button text: payment pay has an empty subtitle and uses a
     * non-blank buttonDesc before the default button string; payment verify uses fixed strings;
     * all other flows use card-binding text whose button depends on isFirstSign.
     */
    private fun getDialogText(context: Context, faceParams: FaceVerifyParams) :Triple<String, String, String> {
        return if (faceParams.isPaymentPay()) {
            Triple(context.resources.getString(R.string.cj_pay_face_dialog_text),
                    "", faceParams.buttonDesc.takeIf { it.isBlank().not() }?: context.resources.getString(R.string.cj_pay_face_agreement_pay_button))
        } else if (faceParams.isPaymentVerify()) {
            Triple(
                    context.resources.getString(R.string.cj_pay_face_dialog_verify_title),
                    context.resources.getString(R.string.cj_pay_face_agreement_dialog_pay_verify_tips),
                    context.resources
                            .getString(R.string.cj_pay_bind_card_face_protocol_button)
            )
        } else {
            Triple(
                    context.resources.getString(R.string.cj_pay_face_dialog_verify_title),
                    context.resources.getString(R.string.cj_pay_bind_card_title),
                    context.resources
                            .getString(if (isFirstSign) R.string.cj_pay_face_agreement_bind_card_button else R.string.cj_pay_bind_card_face_protocol_button)
            )
        }
    }

    private fun getAgreementText(faceParams: FaceVerifyParams, ticketResponse: GetTicketResponse): String {
        // Agreement text appears only for payment pay or a first sign; otherwise an empty string
        // is passed to the dialog.
        return if (faceParams.isPaymentPay() || isFirstSign) ticketResponse.agreement_desc else ""
    }

    /**
     * Resets the ticket, sources and activity holder; isFirstSign, logParamMap and
     * dialogWithTryAgain keep their values.
     */
    fun release() {
        source = -1
        uploadSource = ""
        ticketResponse = null
        activityHolder = null
    }

    /**
     * 刷脸重试弹窗取消
     */
    fun dismissAllDialog() {
        // Calls dismiss directly and leaves the field set, so a later gotoCheckFaceAgain will try
        // to dismiss the same dialog again before replacing it.
        dialogWithTryAgain?.dismiss()
    }
}
