/*
 * Password verification page of a payment flow. bindViews builds a password wrapper from params
 * and routes every wrapper callback to the outside OnActionListener, while the fragment tracks
 * whether the user has typed or submitted a password. When the user picks another verification
 * route, getVerifyInfo posts a get_verify_info request. Depending on the verify type, it then
 * hands off to face verification or to a member-auth or bind-card URL, with loading shown either
 * on the recommend dialog's button or over the full page. Back presses go through a lazily built
 * keep (retain) dialog config, and the fragment keeps that config's input and verify flags in step
 * with its own. Screen capture is blocked while the page is resumed and allowed again on pause.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.*
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayRequest
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayLoadingUtils
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListener
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo
import com.android.ttcjpaysdk.base.ui.data.RecommendPayTypeRetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfoV2
import com.android.ttcjpaysdk.base.utils.CJPayDelayLoadUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayGetVerifyInfoParams
import com.android.ttcjpaysdk.thirdparty.data.CJPayGetVerifyInfoResponseBean
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.data.ForgetPwdInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.data.RecommendVerifyInfo
import com.android.ttcjpaysdk.thirdparty.data.ShowConfirmBioGuideInfo
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyForgetPwdParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams
import com.android.ttcjpaysdk.thirdparty.verify.utils.PwdHelper
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PwdBaseWrapper
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

import org.json.JSONObject

class VerifyPasswordFragment : VerifyBaseFragment() {
    /**
     * Each assignment goes through wrapperContextForParams and is cast back to GetParams.
     * bindViews hands the value held at that moment to PwdHelper.getWrapper, so assigning params
     * later does not change the wrapper already built.
     */
    var params: GetParams? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, GetParams::class.java, "jaldalix.plugin.union") as GetParams?
        }
    /**
     * Holds the latest get_verify_info request so onDestroyView can cancel it. Each getVerifyInfo
     * call overwrites it, so only the most recent request is cancelled.
     */
    private var mGetVerifyInfoRequest: ICJPayRequest? = null
    /**
     * Built in bindViews. Every use goes through a safe call, so calls made before bindViews do
     * nothing.
     */
    private var mWrapper: PwdBaseWrapper? = null
    /**
     * Set to true just before the fragment itself triggers the activity's back press, from the
     * back view or from keep dialog close types 1-4.
     */
    var mIsLeftCloseClicked = false

    /**
     * Set on keypad input and never reset to false in this class. buildKeepDialogConfig reads it
     * once, and updateHasTriedInputPassword pushes later changes into the config.
     */
    var hasTriedInputPassword = false
    /**
     * Set when the confirm button of either guide is clicked. It is passed to the wrapper's
     * processViewStatus and mirrored into the keep dialog config.
     */
    var hasVerifyPassword = false
    /**
     * Set together with hasTriedInputPassword on every keypad input, and readable by code that
     * holds the fragment.
     */
    var hasTriedInputPasswordForFaceVerifyDialog = false
    /**
     * When true, onBackPressed skips the keep dialog entirely and returns true.
     */
    var disableRetain = false

    /**
     * Created on the first processPwdWrongVerifyPay call. Whether it is showing decides where
     * loading is drawn and whether member-auth handling dismisses it.
     */
    private var verifyDialog: VerifyDialog? = null

    /**
     * The config is built on first access to keepDialogConfig: the first keypad input, the first
     * guide confirm, or a back press that passes the retain checks. Trade number and retain info
     * are captured at that moment; afterwards only the two password flags and the retain info
     * reset are changed on it.
     */
    private val keepDialogConfigDelegate = kotlin.lazy { buildKeepDialogConfig() }

    /**
     * Wrapped the same way as params. Callbacks use safe calls, so with no listener most events
     * are dropped, and the error-tips and top-right paths skip their request entirely.
     */
    var onActionListener: OnActionListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, OnActionListener::class.java, "jaldalix.plugin.union") as OnActionListener?
        }

    override fun getContentViewLayoutId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_password_verify_layout, "layout", "cj_pay_fragment_password_verify_layout")
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {

    }

    /**
     * The wrapper is chosen from params, then every listener is assigned before initView runs.
     * delayInit is deferred until after the first frame through CJPayDelayLoadUtils.
     */
    override fun bindViews(contentView: View) {
        mWrapper = PwdHelper.getWrapper(contentView, params)
        mWrapper?.onBackViewListener =
        ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnBackViewListener {
            override fun onClick() {
                // Ignored while a get_verify_info request is in flight. isQueryConnecting is true
                // from request start until its response or failure.
                if (!isQueryConnecting) {
                    mIsLeftCloseClicked = true
                    HostPartUtils.getFragmentActivity(this@VerifyPasswordFragment, "jaldalix.plugin.union")?.onBackPressed()
                }
            }
            override fun isCloseIcon(): Boolean {
                // Shows a close icon when the page is front or params ask for a left close, unless
                // it was opened from fingerprint. For example, isFront true with getInAnim() == 1
                // gives false.
                return ((params?.isFront() == true || params?.showLeftClose() == true) && !isFromFingerprint())
            }
        }, PwdBaseWrapper.OnBackViewListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnBackViewListener
        mWrapper?.onForgetPwdViewListener =
        ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnForgetPwdViewListener {
            override fun doClock(action: String?) {
                // Opens forgot password with the default empty schema, then reports the action.
                openForgotPassword()
                onActionListener?.onForgetPwd()
            }

            override fun onForgetPwdVerifyFaceDialogClick(title: String?, buttonName: String?) {
                // The "1" source also saves the pre-bio-guide choice. The face dialog is
                // requested, and the FORGET_PWD_PAY scene is sent in exts.
                getVerifyInfo("1", "输错密码-刷脸支付", true, CJPayFaceVerifyInfo.FacePayScene.FORGET_PWD_PAY.desc)
                onActionListener?.onForgetPwdVerifyFaceDialogClick(title, buttonName)
            }

            override fun onForgetPwdVerifyFaceDialogShow(title: String?) {
                onActionListener?.onForgetPwdVerifyFaceDialogShow(title)
            }
        }, PwdBaseWrapper.OnForgetPwdViewListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnForgetPwdViewListener
        // onPreSetPwd and onPreClearPwd are empty. Only onComplete does work, forwarding the full
        // password to onConfirm.
        mWrapper?.onPwdEditTextViewListener = ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnPwdEditTextViewListener {
            fun onPreSetPwd(pwd: String) {
            }
            fun onPreClearPwd() {
            }
            override fun onComplete(result: String?) {
                onActionListener?.onConfirm(result)
            }
        }, PwdBaseWrapper.OnPwdEditTextViewListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnPwdEditTextViewListener
        mWrapper?.onPwdKeyboardViewListener = ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnPwdKeyboardViewListener {
            // Every key press sets both tried flags and pushes the value into the keep dialog
            // config; the first press also builds that config.
            override fun onInput(text: String) {
                hasTriedInputPasswordForFaceVerifyDialog = true
                hasTriedInputPassword = true
                updateHasTriedInputPassword(true)
                onActionListener?.onInputPwd()
            }

            override fun onDelete() {
                onActionListener?.onDeletePwd()
            }
        }, PwdBaseWrapper.OnPwdKeyboardViewListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnPwdKeyboardViewListener
        mWrapper?.onErrorTipsViewListener =
        ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnErrorTipsViewListener {
            override fun onVerifyViewClick() {
                // The request needs a listener because the face and member-auth results are handed
                // off through it.
                if (onActionListener != null) {
                    getVerifyInfo("1", "输错密码-刷脸支付")
                }
            }
        }, PwdBaseWrapper.OnErrorTipsViewListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnErrorTipsViewListener
        mWrapper?.onRightTextViewListener =
        ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnRightTextViewListener {
            override fun onClick() {
                onActionListener?.onTopRightBtnClick()
            }
        }, PwdBaseWrapper.OnRightTextViewListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnRightTextViewListener
        mWrapper?.onTopRightForgetPwdListener =
        ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnTopRightForgetPwdListener {
            override fun onClick(action: String?, buttonName: String?) {
                // Only the "forget_pwd_verify" action starts face verification with the
                // TOP_RIGHT_PAY scene. Any other action, or a null listener, does nothing.
                if (action == "forget_pwd_verify") {
                    onActionListener?.let {
                        getVerifyInfo("1", "未输错密码-刷脸支付", true, CJPayFaceVerifyInfo.FacePayScene.TOP_RIGHT_PAY.desc)
                        it.onTopRightForgetBtnClick(buttonName)
                    }
                }
            }
        }, PwdBaseWrapper.OnTopRightForgetPwdListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnTopRightForgetPwdListener
        mWrapper?.onPreBioGuideListener =
        ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnPreBioGuideListener {
            override fun onFingerprintDefaultChoose(choose: Boolean) {
                onActionListener?.onFingerprintDefaultChoose(choose)
            }

            override fun onCompletePassword() {
                onActionListener?.onCompletePassword()
            }

            override fun onConfirmButtonClick(choose: Boolean, pwd: String?) {
                // Order: the password goes to onConfirm, then the confirm click is reported, then
                // the verified flag is set and mirrored into the keep dialog config.
                onActionListener?.onConfirm(pwd)
                onActionListener?.onBtnConfirmClick()
                hasVerifyPassword = true
                updateHasVerifyPassword(true)
            }

            override fun onCheckStatusChanged(isCheck: Boolean) {
                onActionListener?.onCheckStatus(isCheck)
                // Guide discount text follows the checkbox state.
                mWrapper?.mDiscountWrapper?.setGuideDiscountInfo(isCheck)
            }
        }, PwdBaseWrapper.OnPreBioGuideListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnPreBioGuideListener
        mWrapper?.onPreNoPwdGuideListener =
        ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnPreNoPwdGuideListener {
            override fun onCompletePassword() {
                onActionListener?.onCompletePassword()
            }

            override fun onConfirmButtonClick(choose: Boolean, pwd: String?) {
                // The agreement choice is reported before the password, unlike the bio guide path,
                // which has no agreement step.
                onActionListener?.onCheckAgreement(choose)
                onActionListener?.onConfirm(pwd)
                onActionListener?.onBtnConfirmClick()

                hasVerifyPassword = true
                updateHasVerifyPassword(true)
            }

            override fun onCheckStatus(isCheck: Boolean) {
                mWrapper?.mDiscountWrapper?.setGuideDiscountInfo(isCheck)

                onActionListener?.onCheckStatus(isCheck)
            }

            override fun onAgreementClicked() {
                onActionListener?.onAgreementClicked()
            }
        }, PwdBaseWrapper.OnPreNoPwdGuideListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnPreNoPwdGuideListener
        mWrapper?.onPayTypeListener = ZeusTransformUtils.preCheckCast(object : PwdBaseWrapper.OnPayTypeListener {
            override fun onPayTypeChange() {
                onActionListener?.onToPaymentMethodPage()
            }

            override fun onPreQueryPayType() {
                onActionListener?.onInitPaymentMethodPage()
            }
        }, PwdBaseWrapper.OnPayTypeListener::class.java, "jaldalix.plugin.union") as PwdBaseWrapper.OnPayTypeListener
        mWrapper?.initView()

        // delayInit runs only after the first frame has been drawn, not during bindViews.
        CJPayDelayLoadUtils.runAfterFirstFrame(ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment, ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                mWrapper?.delayInit()
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
    }

    override fun initData() {

    }

    override fun initActions(contentView: View?) {

    }

    override fun onResume() {
        super.onResume()
        // Any typed password is cleared on every resume, including returns from face or
        // forgot-password pages.
        clearInputPwd()
        mWrapper?.updateForgetPwdViewStatus(true)

        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            CJPayActivityManager.disallowCaptureScreen(ZeusTransformUtils.preCheckCast(it, Activity::class.java, "jaldalix.plugin.union") as Activity)
        }

        // Called on every resume, not only the first one.
        onActionListener?.onFirstFrame()
    }

    override fun onPause() {
        super.onPause()

        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            // Undoes the capture block set in onResume.
            CJPayActivityManager.allowCaptureScreen(ZeusTransformUtils.preCheckCast(it, Activity::class.java, "jaldalix.plugin.union") as Activity)
        }
    }

    private fun openForgotPassword(schema: String = "") {
        // Null params pass null app and merchant ids through unchanged.
        CJPayForgetPasswordUtils.openForgotPasswordByScheme(
            params?.getAppId(), params?.getMerchantId(), ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, schema = schema)
    }

    fun processViewStatusDelay(isHideLoading: Boolean, msg: String?, isMsgToast: Boolean, delay: Int) {
        // Nothing is scheduled when the wrapper or its root view is null. When the runnable fires,
        // the activity is checked again before the view is updated.
        mWrapper?.getRootView()?.postDelayed(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                if (HostPartUtils.getFragmentActivity(this@VerifyPasswordFragment, "jaldalix.plugin.union") != null && HostPartUtils.getFragmentActivity(this@VerifyPasswordFragment, "jaldalix.plugin.union")?.isFinishing != true) {
                    processViewStatus(isHideLoading, msg, isMsgToast)
                }
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable, delay.toLong())
    }

    fun setErrorTipView(response: CJPayTradeConfirmResponseBean?) {
        if (response != null) {
            // A null response is ignored. Otherwise its forget_pwd_info and button_info.page_desc
            // fill the error tip.
            mWrapper?.updateErrorTipView(response.forget_pwd_info, response.button_info.page_desc, response.forget_pwd_info.desc)
        }
    }

    fun processPwdWrongPageShow(forgetPwdInfo: ForgetPwdInfo) {
        mWrapper?.updateForgetPwdView(forgetPwdInfo)
    }

    fun getForgetPwdViewText(): String {
        // Returns an empty string when there is no wrapper or it has no description.
        return mWrapper?.getForgetPwdDesc() ?: ""
    }

    fun processPwdWrongVerifyPay(recommendVerifyInfo: RecommendVerifyInfo) {
        // An empty recommend description means no dialog is built or shown. A missing activity
        // also skips everything.
        if (TextUtils.isEmpty(recommendVerifyInfo.recommend_desc)) {
            return
        }
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            // The dialog is built once, on the first call. Its texts and listeners keep that
            // call's recommendVerifyInfo, and later calls only show it again.
            if (verifyDialog == null) {
                verifyDialog = VerifyDialog.Builder(ZeusTransformUtils.preCheckCast(it, Context::class.java, "jaldalix.plugin.union") as Context)
                        .setIconUrl(recommendVerifyInfo.icon_url)
                        .setRecommendText(recommendVerifyInfo.recommend_desc)
                        .setVerifyAndPayButtonText(recommendVerifyInfo.button_desc)
                        .setInputPasswordText(recommendVerifyInfo.cancel_desc)
                        .setCloseListenser(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                verifyDialog?.dismiss()
                            }
                        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
                        .setInputPasswordListenter(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                verifyDialog?.dismiss()
                                onActionListener?.onVerifyDialogClick(recommendVerifyInfo.cancel_desc)
                            }
                        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
                        .setVerifyAndPayButtonListenter(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Source "0" skips saving the pre-bio-guide choice. The face
                                // dialog defaults to shown, and no face scene is sent.
                                getVerifyInfo("0", "输错密码-刷脸支付")
                                onActionListener?.onVerifyDialogClick(recommendVerifyInfo.button_desc)
                            }
                        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
                        .build()
            }
            verifyDialog?.let { dialog ->
                if (!dialog.isShowing) {
                    dialog.show()
                    onActionListener?.onVerifyDialogShow(recommendVerifyInfo.button_desc)
                }
            }
        }
    }

    fun toShowPreBioGuide() {
        mWrapper?.setPreBioGuideVisibility(true)
    }

    /**
     * Null params return at once with no loading shown. Otherwise the request is posted, the
     * monitor event is logged, and only then are loading and isQueryConnecting set. The callback
     * clears the flag and hands the result to the listener or to the view.
     */
    fun getVerifyInfo(from: String, logSource: String, isShowFaceVerifyDialog: Boolean = true, faceScene: String = "") {
        if (params == null) {
            return
        }
        if (from == "1") {
            // Saved as true only when the pre-bio guide is both visible and checked.
            onActionListener?.onSavePreBioGuideInfo(mWrapper?.isChecked == true && mWrapper?.isPreBioGuideVisible == true)
        }
        val getVerifyInfoParams = CJPayGetVerifyInfoParams()
                .apply {
                    // Missing trade and merchant ids become empty strings. Process and risk info
                    // may stay null.
                    trade_no = params?.getTradeNo() ?: ""
                    merchant_id = params?.getMerchantId() ?: ""
                    process_info = params?.getProcessInfo()
                    risk_info = params?.getRiskInfo()
                    // exts is sent only for a non-blank scene. For example, the error-tips path
                    // passes "", so its request has no exts.
                    if (faceScene.isNotBlank()) {
                        exts = JSONObject().apply {
                            safePut("face_pay_scene", faceScene)
                        }
                    }
                }

        // The same API name is used for the URL, the form data and the headers.
        val url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.get_verify_info", CJPayParamsUtils.HostAPI.BDPAY)
        mGetVerifyInfoRequest = CJPayNetworkManager.postForm(
                url,
                CJPayParamsUtils.getHttpData("bytepay.cashdesk.get_verify_info", getVerifyInfoParams.toJsonString(), params?.getAppId() ?: "", params?.getMerchantId() ?: ""),
                CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.get_verify_info", null),
                ZeusTransformUtils.preCheckCast(object : ICJPayCallback {
                    override fun onResponse(json: JSONObject) {
                        // Cleared first so the back view and keep dialog close work again whatever
                        // the response holds.
                        this@VerifyPasswordFragment.setIsQueryConnecting(false)

                        val jsonObject = json.optJSONObject("response")
                        // A response without a "response" object is handled like a network
                        // failure: the network error string is toasted and loading is hidden.
                        if (jsonObject == null) {
                            processViewStatus(true, (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let {
                                ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"))
                            }, true)
                            hidePwdWrongVerifyLoading()
                            return
                        }

                        val bean = ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObject, CJPayGetVerifyInfoResponseBean::class.java), CJPayGetVerifyInfoResponseBean::class.java, "jaldalix.plugin.union") as CJPayGetVerifyInfoResponseBean?
                        if (bean == null) {
                            hidePwdWrongVerifyLoading()
                            return
                        }
                        // Any code other than "CD000000" hides loading and toasts bean.msg.
                        if (bean.code != "CD000000") {
                            hidePwdWrongVerifyLoading()
                            processViewStatus(true, bean.msg, true)
                        }
                        // The request's scene is written onto the face info before the hand-off.
                        // Loading is left showing on this path; faceVerifyEnd hides it later.
                        if (bean.verify_type == "face") {
                            if (onActionListener != null) {
                                bean.face_verify_info.apply { face_pay_scene = faceScene }
                                onActionListener?.verifyFace(bean.face_verify_info, logSource, isShowDialog = isShowFaceVerifyDialog)
                            } else {
                                hidePwdWrongVerifyLoading()
                            }
                        } else if (bean.verify_type == "member_auth" || bean.verify_type == "bind_card") {
                            // 会员鉴权
                            hidePwdWrongVerifyLoading()
                            if (verifyDialog?.isShowing == true) {
                                verifyDialog?.dismiss()
                            }
                            // The fixed parameters are appended after a literal "&", with no "?"
                            // added. A jump_url ending in "a=1" becomes
                            // "a=1&source=sdk&service=02001110".
                            val url = bean.jump_url + "&source=sdk&service=02001110"
                            onActionListener?.verifyMemberAuthOrBindCard(url)
                        }
                    }

                    override fun onFailure(json: JSONObject) {
                        // Loading is hidden and the flag cleared, then the network error string is
                        // shown as a toast.
                        hidePwdWrongVerifyLoading()
                        this@VerifyPasswordFragment.setIsQueryConnecting(false)
                        processViewStatus(true, (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let {
                            ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"))
                        }, true)
                    }
                }, ICJPayCallback::class.java, "jaldalix.plugin.union") as ICJPayCallback)

        // One monitor event is sent per request, with the host aid and did and the merchant id.
        UploadEventUtils.monitorInterfaceParams(
                "追光_getverifyinfo",
                "wallet_rd_getverifyinfo_interface_params_verify",
                CJPayHostInfo.aid,
                CJPayHostInfo.did,
                params?.getMerchantId() ?: ""
        )

        showPwdWrongVerifyLoading()
        this@VerifyPasswordFragment.setIsQueryConnecting(true)
    }

    /**
     * Button loading is used when the recommend dialog is showing; otherwise full-page host
     * loading goes on the activity. hidePwdWrongVerifyLoading makes the same choice, so the
     * dialog's state at hide time picks the branch.
     */
    private fun showPwdWrongVerifyLoading() {
        if (verifyDialog?.isShowing == true) {
            verifyDialog?.showBtnLoading()
        } else {
            CJPayLoadingUtils.showFullPageHostLoading(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?)
        }
    }

    private fun hidePwdWrongVerifyLoading() {
        if (verifyDialog?.isShowing == true) {
            verifyDialog?.hideBtnLoading()
        } else {
            CJPayLoadingUtils.dismissFullPageHostLoading(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?)
        }

    }

    // 切换支付方式后调用
    fun afterPayTypeChanged(subPayInfo: FrontSubPayTypeInfo) {
        mWrapper?.afterPayTypeChanged(subPayInfo)
    }

    // 刷脸结束
    fun faceVerifyEnd() {
        // Hides loading first, then closes the recommend dialog if it is still showing.
        hidePwdWrongVerifyLoading()
        if (verifyDialog?.isShowing == true) {
            verifyDialog?.dismiss()
        }
    }

    // 刷脸开始
    fun faceVerifyStart() {

    }

    override fun getIsAllowCaptureScreen(): Boolean {
        // Paired with the disallow and allow calls in onResume and onPause.
        return false
    }

    override fun isAddPanelLayer(): Boolean {
        return true
    }

    override fun getPanelView(): View? {
        return mWrapper?.getPanelRootView()
    }

    override fun getPanelHeight(): Int {
        // Falls back to 470 when there is no wrapper.
        return mWrapper?.getHeight() ?: 470
    }

    fun processViewStatus(isHideLoading: Boolean, msg: String?, isMsgToast: Boolean) {
        // Skipped when the activity is gone or finishing. hasVerifyPassword is passed so the
        // wrapper can tell a submitted password apart.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.isFinishing != true) {
            mWrapper?.processViewStatus(isHideLoading, msg, isMsgToast, hasVerifyPassword)
        }
    }

    override fun showLoading() {
        mWrapper?.showLoading()
    }

    override fun hideLoading() {
        // Hides loading through processViewStatus with an empty message and no toast.
        processViewStatus(true, "", false)
    }

    fun clearPwdStatus() {
        mWrapper?.clearPwdStatus()
    }

    fun clearInputPwd() {
        mWrapper?.clearInputPwd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any get_verify_info request still pending when the view goes away.
        mGetVerifyInfoRequest?.cancel()
    }

    // enter animation type 1 marks a page opened from fingerprint verification
    private fun isFromFingerprint(): Boolean {
        return getInAnim() == 1
    }

    /**
     * Returns the negation of showKeepDialog: false when the keep dialog is shown, true otherwise.
     * disableRetain, null params or a null context skip the dialog and return true.
     */
    override fun onBackPressed(): Boolean {
        onActionListener?.onLeftCloseClicked()
        if (!disableRetain && params != null && ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? != null) {
            // A changed pay type clears the retain info on the already built config before each
            // show.
            if (params?.isPayTypeChanged() == true) {
                keepDialogConfig.setRetainInfo(ZeusTransformUtils.preCheckCast(null, RetainInfo::class.java, "jaldalix.plugin.union") as RetainInfo?)
            }
            return !CJPayKeepDialogUtil.showKeepDialog(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, keepDialogConfig)
        }
        return true
    }

    /**
     * With no listener nothing happens, not even closing the page. For example: type 2 closes the
     * page and reports a click; type 4 closes the page without reporting one; type 5 calls
     * onKeepDialogDoExit and reports a click.
     */
    private fun onKeepDialogClose(exitDialogType: Int, eventParams: JSONObject?) {
        onActionListener?.apply {
            // dialog types 1-4 close this page directly, any other type leaves the exit to the listener
            when (exitDialogType) {
                1, 2, 3, 4 -> {
                    // The page is not closed while a request is in flight or when there is no
                    // activity.
                    if (HostPartUtils.getFragmentActivity(this@VerifyPasswordFragment, "jaldalix.plugin.union") != null && !isQueryConnecting) {
                        mIsLeftCloseClicked = true
                        HostPartUtils.getFragmentActivity(this@VerifyPasswordFragment, "jaldalix.plugin.union")?.onBackPressed()
                    }
                }
                else -> {
                    this.onKeepDialogDoExit()
                }
            }

            if (exitDialogType != 4) {
                this.onKeepDialogClick(eventParams)
            }
        }
    }

    private fun onKeepDialogContinue(eventParams: JSONObject?) {
        onActionListener?.onKeepDialogClick(eventParams)
    }

    private fun canShowKeepDialogChangeMethod(targetPayType: String): Boolean {
        // True only if params accept the pay type and the retain_popup schema is non-empty. An
        // empty pay type still reaches isValidPayType, whose default returns false.
        return this.params?.isValidPayType(targetPayType) == true && CJPaySettingsManager.getInstance().lynxSchemaConfig.retain_popup.length > 0
    }

    private fun buildKeepDialogConfig(): CJPayKeepDialogConfig {
        // All retain data comes from getNoPwdPayParams. A missing value there gives an empty trade
        // number and no V2 retain info.
        val noPwdTradeNo = params?.getNoPwdPayParams()?.getTradeNo() ?: ""
        val tempPayInfo = params?.getNoPwdPayParams()?.getPayInfo()
        val tempCurrentRetainInfoV2 = tempPayInfo?.retain_info_v2
        var currentRetainInfoV2: RetainInfoV2? = if (this.params != null && this.params?.getNoPwdPayParams() != null && tempPayInfo != null && tempCurrentRetainInfoV2 != null) {
            tempCurrentRetainInfoV2.run {
                val recommendRetainInfo = this.unput_pwd_retain_info?.recommend_pay_type_retain_info
                // Attaches an opener that asks the listener to show the change-method dialog. The
                // opener passes an exit callback that leads to onKeepDialogDoExit.
                this.setOpenMethodChangeDialog(ZeusTransformUtils.preCheckCast({
                    onActionListener?.onOpenChangePaymentMethodDialog(recommendRetainInfo) {
                        onActionListener?.onKeepDialogDoExit()
                    }
                }, Function0::class.java, "jaldalix.plugin.union") as (() -> Unit))
            }

            tempCurrentRetainInfoV2
        } else {
            null
        }

        // A changed pay type replaces the retain info with a fresh empty RetainInfo.
        val currentRetainInfo = if (this.params?.isPayTypeChanged() == true) {
            RetainInfo()
        } else {
            this.params?.getNoPwdPayParams()?.getPayInfo()?.retain_info ?: RetainInfo()
        }

        // V2 info is dropped when its recommended pay type cannot be shown. For example,
        // isValidPayType returning false leaves only the plain RetainInfo.
        if (!canShowKeepDialogChangeMethod((ZeusTransformUtils.preCheckCast(currentRetainInfoV2, RetainInfoV2::class.java, "jaldalix.plugin.union") as RetainInfoV2?)?.unput_pwd_retain_info?.recommend_pay_type_retain_info?.pay_type ?: "")) {
            currentRetainInfoV2 = null
        }

        // Both password flags are copied at build time; the update methods keep them current
        // afterwards.
        return ZeusTransformUtils.preCheckCast(object : CJPayKeepDialogConfig(noPwdTradeNo, currentRetainInfo, hasTriedInputPassword, hasVerifyPassword, ZeusTransformUtils.preCheckCast(object : CJPayKeepDialogActionListenerAdapter() {

            override fun onClose(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                onKeepDialogClose(keepDialogType, keepDialogParams)
            }

            override fun onContinue(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                // Type 3 starts face verification without the face dialog, using the RETAIN_PAY
                // scene, before the continue is reported.
                if (keepDialogType == 3) {
                    getVerifyInfo("1", "输错密码-刷脸支付", false, CJPayFaceVerifyInfo.FacePayScene.RETAIN_PAY.desc)
                }

                onKeepDialogContinue(keepDialogParams)
            }

            override fun onAnotherVerify(keepDialogType: Int, keepDialogParams: JSONObject) {
                // Types other than 3 request verify info with the default face dialog and no
                // scene. Type 3 does nothing here.
                if (keepDialogType != 3) {
                    getVerifyInfo("1", "密码页挽留弹窗")
                }
            }

            override fun onShow(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                onActionListener?.onKeepDialogShow(keepDialogType, keepDialogParams)
            }
        }, CJPayKeepDialogActionListener::class.java, "jaldalix.plugin.union") as CJPayKeepDialogActionListener, ZeusTransformUtils.preCheckCast(currentRetainInfoV2, RetainInfoV2::class.java, "jaldalix.plugin.union") as RetainInfoV2?) {}, CJPayKeepDialogConfig::class.java, "jaldalix.plugin.union") as CJPayKeepDialogConfig
    }

    private fun updateHasTriedInputPassword(hasTriedInputPassword: Boolean) {
        // Touching keepDialogConfig builds it lazily if it does not exist yet.
        keepDialogConfig.setHasTriedInputPassword(hasTriedInputPassword)
    }

    private fun updateHasVerifyPassword(hasVerifyPassword: Boolean) {
        keepDialogConfig.setHasVerifiedPassword(hasVerifyPassword)
    }

    /**
     * Backed by keepDialogConfigDelegate, so the config is created once per fragment.
     */
    private val keepDialogConfig: CJPayKeepDialogConfig by keepDialogConfigDelegate

    /**
     * Callbacks from the page to its host. verifyFace shows its dialog by default unless the
     * caller passes false.
     */
    interface OnActionListener {
        fun onForgetPwd()

        fun onForgetPwdVerifyFaceDialogClick(title: String?, buttonName: String?)

        fun onForgetPwdVerifyFaceDialogShow(title: String?)

        fun onTopRightBtnClick()

        fun onBtnConfirmClick()

        fun onCompletePassword()

        fun onInputPwd()

        fun onDeletePwd()

        fun onFirstFrame()

        fun onCheckStatus(isChecked: Boolean)

        fun onConfirm(pwd: String?)

        fun onCheckAgreement(isChecked: Boolean)

        fun onLeftCloseClicked()

        fun onToPaymentMethodPage()

        fun onInitPaymentMethodPage()

        fun onAgreementClicked()

        fun onTopRightForgetBtnClick(buttonName: String?)

        fun verifyFace(cjPayFaceVerifyInfo: CJPayFaceVerifyInfo?, logSource: String?, isShowDialog: Boolean = true)

        fun verifyMemberAuthOrBindCard(jump_url: String?)

        fun onVerifyDialogShow(buttonName: String?)

        fun onVerifyDialogClick(buttonName: String?)

        fun onFingerprintDefaultChoose(choose: Boolean?)

        fun onSavePreBioGuideInfo(isOpenGuide: Boolean)

        fun onKeepDialogClick(params: JSONObject?)

        fun onKeepDialogShow(exitDialogType: Int, params: JSONObject?)

        fun onKeepDialogDoExit()

        fun onOpenChangePaymentMethodDialog(recommendRetainInfo: RecommendPayTypeRetainInfo?, onExit: () -> Unit)
    }

    /**
     * Supplies ids, flags and retain data. Its default methods return false or null unless
     * overridden.
     */
    interface GetParams {
        fun getNoPwdPayParams(): VerifyNoPwdPayParams?

        fun getPayInfo(): CJPayPayInfo?

        fun getFastPayMsg(): String?

        fun getAppId(): String?

        fun getMerchantId(): String?

        fun getTradeNo(): String?

        fun getOneStepGuideInfo(): CJPayProtocolGroupContentsBean?

        fun isCanBackDirectly(): Boolean

        fun isFrontStandard(): Boolean

        fun getProcessInfo(): CJPayProcessInfo?

        fun getRiskInfo(): CJPayRiskInfo?

        fun getTopRightBtnInfo(): CJPayTopRightBtnInfo?

        fun getKeepDialogInfo(): CJPayKeepDialogInfo?

        fun getThemeParams(): VerifyThemeParams?

        fun getPreBioGuideInfo(): CJPayPreBioGuideInfo?

        fun showLeftClose(): Boolean

        fun isBioDegrade(): Boolean

        fun isPwdFreeDegrade(): Boolean

        fun isFastPay(): Boolean

        fun isActiveCancelFinger(): Boolean

        fun getForgetPwdParams(): VerifyForgetPwdParams?

        fun isCreditPayChangeCopyWriting(): Boolean

        fun isOneStep(): Boolean

        fun isFront(): Boolean

        fun isShowSecurityLoading(): Boolean

        /**
         * With this default, canShowKeepDialogChangeMethod is always false, so no V2 retain info
         * is used.
         */
        fun isValidPayType(targetPayType: String?): Boolean {
            return false
        }

        fun getPayInfoFromStandardCounter(): CJPayPayInfo? {
            return null
        }

        fun getShowConfirmBioGuideInfo(): ShowConfirmBioGuideInfo? {
            return null
        }

        /**
         * When true, retain info is emptied both at config build and on every back press.
         */
        fun isPayTypeChanged(): Boolean {
            return false
        }
    }

}
