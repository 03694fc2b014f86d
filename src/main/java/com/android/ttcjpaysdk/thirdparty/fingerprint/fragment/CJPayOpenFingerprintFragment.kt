/*
 * Checks the user's payment password before fingerprint payment is turned on, with a face-check
 * route when the verify type allows it. bindViews reads the arguments and builds
 * OpenFingerprintWrapper, which owns the password UI. initActions sends the finished password to
 * CJPayFingerprintPresenter, and processVerifyPwdResponse routes the reply. The face route starts
 * in gotoFaceCheck, and the collected face data comes back as an event that mObserver passes to
 * handleFaceCheck for comparison. Both routes end on success by calling the
 * OnFingerprintDialogShowListener the host set, and events arrive only between bindViews and
 * onDestroyView.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.FaceLiveProtocolDialogClickEvent
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.base.ui.Utils.CJPayLoadingUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import com.android.ttcjpaysdk.thirdparty.data.CJPayVerifyPasswordResponse
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintPresenter
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintService
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordListener
import com.android.ttcjpaysdk.thirdparty.fingerprint.FingerprintFaceCheckUtil
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintLogUtils
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintUtils
import com.android.ttcjpaysdk.thirdparty.fingerprint.wrapper.OpenFingerprintWrapper
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog
import jaldalix.plugin.union.R
import org.json.JSONObject

class CJPayOpenFingerprintFragment : CJPayBaseFragment() {
    /**
     * Callback the host installs through setOnFingerprintDialogShowListener; it is invoked after a
     * password check or a face comparison succeeds, and if it is unset success just leaves the
     * loading state showing.
     */
    interface OnFingerprintDialogShowListener {
        fun toShowFingerprintDialog()
    }

    private var actionListener: OnFingerprintDialogShowListener? = null

    private var openFingerprintWrapper: OpenFingerprintWrapper? = null
    private var errorDialog: CJPayPasswordLockTipDialog? = null

    private var mFingerCheckFailedTimes: Int = 0

    /**
     * Filled from the arguments as an empty string when the key is missing, and left null when
     * there are no arguments; it is passed to the password check and to both face calls.
     */
    private var memberBizOrderNo: String? = null

    /**
     * True only when verifyType is "livepwd"; it also decides whether faceVerifyInfo is read, so
     * for other types faceVerifyInfo stays null and face-check clicks are ignored.
     */
    private var isShowFaceCheckBtn: Boolean = false
    private var verifyType: String = ""
    private var faceVerifyInfo: CJPayFaceVerifyInfo? = null
    private var sourceType: String? = null
    private var mIsShowWithAnimation = false
    /**
     * True only when the experiment value equals "retain_show"; the wrapper receives it at
     * construction.
     */
    private var isBioAndNoPwdShowRetain = false

    companion object {
        /**
         * Stored per uid in shared preferences once the face protocol dialog click event arrives;
         * any other stored value, including the default 0, means the dialog is still offered.
         */
        private const val SHOWED_FACE_PROTOCOL_DIALOG = 1007
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_password_layout
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {}

    override fun bindViews(contentView: View) {
        isBioAndNoPwdShowRetain = CJPayABExperimentKeys.getBioAndPwdFreeRetain().value(true) == "retain_show"
        arguments?.let {
            memberBizOrderNo = it.getString("member_biz_order_no") ?: ""
            // Bundle.getString with a default gives "onlypwd" when the key is absent, so
            // verifyType is never null.
            verifyType = it.getString("verify_type", "onlypwd")
            isShowFaceCheckBtn = "livepwd" == verifyType
            if (isShowFaceCheckBtn) {
                // The nullable cast turns a missing entry into null instead of throwing.
                faceVerifyInfo = it.getSerializable("verify_info") as CJPayFaceVerifyInfo?
            }
            sourceType = it.getString("source")
        }
        mIsShowWithAnimation = isShowWithAnimation()
        mFingerCheckFailedTimes = 0
        // Every later UI step reaches the wrapper through safe calls, so those steps do nothing
        // until this line has run.
        openFingerprintWrapper = OpenFingerprintWrapper(contentView, isShowFaceCheckBtn, isBioAndNoPwdShowRetain, sourceType)
        openFingerprintWrapper?.setOnNotifyListener(object : OpenFingerprintWrapper.OnNotifyListener {
            // Forwards the notify flag to the CJPayInputPasswordListener from getFragmentListener,
            // if one exists.
            override fun onSetIsNotify(notify: Boolean) {
                (getFragmentListener(CJPayInputPasswordListener::class.java))?.setIsNotify(notify)
            }
        })
        // Paired with the unregister in onDestroyView, so face and back-to-home events are only
        // handled while the view exists.
        EventManager.register(mObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.unregister(mObserver)
    }

    override fun initData() {
        // mIsShowWithAnimation comes from isShowWithAnimation, which returns true, so the first
        // appearance is animated.
        inOrOutWithAnimation(mIsShowWithAnimation, true)
        CJPayFingerprintLogUtils.init(CJPayFingerprintService.hostInfo?.appId ?: "",
                CJPayFingerprintService.hostInfo?.merchantId ?: "")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            return
        } else {
            // When the fragment becomes visible again, the root view is brought in without
            // animation.
            inOrOutWithAnimation(false, true)
        }
        super.onHiddenChanged(hidden)
    }

    override fun initActions(contentView: View?) {
        this.openFingerprintWrapper?.let {
            it.initActions()
            it.setOnCompletePwdListener(object : OpenFingerprintWrapper.OnCompletePwdListener {
                override fun onCompletePwd(encryptedPwd: String?) {
                    // The check uses the entered password, CJPayHostInfo.uid and the order number;
                    // a reply goes to processVerifyPwdResponse, and a failed request shows the
                    // network-error toast and logs result 0.
                    CJPayFingerprintPresenter.verifyPasswordForOpenFingerprint(encryptedPwd, CJPayHostInfo.uid, memberBizOrderNo, object : ICJPayCallback {
                        override fun onResponse(data: JSONObject?) {
                            processVerifyPwdResponse(data)
                        }

                        override fun onFailure(data: JSONObject?) {
                            processFailure()
                            CJPayFingerprintLogUtils.logWalletModifyPasswordResult(0, null, null, sourceType)
                        }
                    })
                }
            })

            it.setOnFaceCheckClickListener(object : OpenFingerprintWrapper.OnFaceCheckClickListener {
                override fun onFaceCheckClick() {
                    // A missing or finishing activity, or a null faceVerifyInfo (always the case
                    // unless verifyType is "livepwd"), makes the click do nothing.
                    if (activity == null
                            || activity!!.isFinishing()
                            || faceVerifyInfo == null) {
                        return
                    }
                    gotoFaceCheck()
                }
            })
        }
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        CJPayAnimationUtils.inOrOutWithAnimation(activity, this.openFingerprintWrapper?.rootView, isWithAnimation, isShow, true)
    }


    override fun onResume() {
        super.onResume()
        // Dismisses any full-page loading on each resume, including the one gotoFaceCheck shows
        // before leaving for the face screen.
        showFullPageLoading(false)
        CJPayFingerprintLogUtils.logWalletModifyPasswordImp(sourceType)
    }

    /**
     * Builds a lock-tip dialog from buttonInfo, with the right button for the main action and the
     * left for cancel. If there is no activity, errorDialog becomes null and nothing is shown. The
     * impression is logged even when the dialog is not shown.
     */
    private fun showErrorDialog(buttonInfo: CJPayButtonInfo?) {
        if (buttonInfo == null) {
            return
        }
        this.errorDialog = activity?.let {
            CJPayPasswordLockTipDialog(it).setTitle(buttonInfo.page_desc)
                    .setButtonStr(buttonInfo.right_button_desc, buttonInfo.left_button_desc)
                    .setOnActionListener(object : CJPayPasswordLockTipDialog.OnActionListener {
                        override fun onClickCancel() {
                            // Cancel runs the left-button action, restores notify, backs out of
                            // the page, and reports that enabling fingerprint failed.
                            CJPayFingerprintUtils.processClickAction(this@CJPayOpenFingerprintFragment.activity, errorDialog, buttonInfo.left_button_action)

                            (getFragmentListener(CJPayInputPasswordListener::class.java))?.setIsNotify(true)
                            activity?.onBackPressed()
                            CJPayFingerprintUtils.notifyEnableFingerprintFailed("")
                        }

                        override fun onClickButton() {
                            CJPayFingerprintUtils.processClickAction(this@CJPayOpenFingerprintFragment.activity, errorDialog, buttonInfo.right_button_action)
                        }
                    })
        }
        if (activity?.isFinishing == false) {
            this.errorDialog?.show()
        }
        CJPayFingerprintLogUtils.logWalletAlertPopImp(buttonInfo.button_type, buttonInfo.page_desc)
    }

    /**
     * Branches in order: an unparseable reply counts as a network failure, OK means success,
     * button_info with status "1" is handled by button type, code "MP020403" shows a retry tip,
     * and anything else becomes a toast. Returning early when the fragment has no context also
     * skips clearPwdStatus.
     */
    fun processVerifyPwdResponse(data: JSONObject?) {
        if (context == null) {
            return
        }
        val response = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(data), CJPayVerifyPasswordResponse::class.java)
        if (response == null) {
            processFailure()
            CJPayFingerprintLogUtils.logWalletModifyPasswordResult(0, null, null, sourceType)
        } else {
            if (response.isResponseOK) {
                onSuccessCallback()
                CJPayFingerprintLogUtils.logWalletModifyPasswordResult(1, response.code, response.msg, sourceType)
            } else if (response.button_info != null && "1" == response.button_info?.button_status) {
                //verify failed
                openFingerprintWrapper?.showLoading(false)
                // For example, type "2" or "3" opens the dialog without logging a result, "4"
                // shows page_desc under the input, and any other type shows the formatted
                // wrong-password text when code is "MP020403", otherwise msg.
                when (response.button_info?.button_type) {
                    "2", "3" -> {
                        //show button
                        setIsQueryConnecting(false)
                        this.openFingerprintWrapper?.clearErrorTips()
                        showErrorDialog(response.button_info)
                    }
                    "4" -> {
                        //show message only
                        this.openFingerprintWrapper?.pwdInputErrorTipView?.let {
                            it.text = response.button_info?.page_desc
                            it.visibility = View.VISIBLE
                        }
                        CJPayFingerprintLogUtils.logWalletModifyPasswordResult(0, response.code, response.msg, sourceType)
                    }
                    else -> {
                        this.openFingerprintWrapper?.pwdInputErrorTipView?.let {
                            it.text = if ("MP020403" == response.code) it.context?.resources?.getString(R.string.cj_pay_password_wrong_tips, response.remain_retry_count) else response.msg
                            it.visibility = View.VISIBLE
                        }
                        CJPayFingerprintLogUtils.logWalletModifyPasswordResult(0, response.code, response.msg, sourceType)
                    }
                }
            } else if ("MP020403" == response.code) {
                openFingerprintWrapper?.showLoading(false)
                openFingerprintWrapper?.pwdInputErrorTipView?.let {
                    // With remain_retry_count 2, the tip is the wrong-password string formatted
                    // with 2; with 0, the server msg is shown instead.
                    it.text = if (response.remain_retry_count != 0) it.context?.resources?.getString(R.string.cj_pay_password_wrong_tips, response.remain_retry_count) else response.msg
                    it.visibility = View.VISIBLE
                }

                CJPayFingerprintLogUtils.logWalletModifyPasswordResult(0, response.code, response.msg, sourceType)
            } else {
                openFingerprintWrapper?.showLoading(false)
                // An empty msg is replaced by a single space, so the toast always receives
                // non-empty text.
                CJPayBasicUtils.displayToast(context, if (TextUtils.isEmpty(response.msg)) " " else response.msg)
                CJPayFingerprintLogUtils.logWalletModifyPasswordResult(0, response.code, response.msg, sourceType)
            }
        }

        // Clears the entered password after every handled reply so the user can type it again.
        openFingerprintWrapper?.clearPwdStatus()
    }

    /**
     * Loading stays on in the wrapper while the host shows the fingerprint dialog, and
     * query-connecting is reset first.
     */
    private fun onSuccessCallback() {
        setIsQueryConnecting(false)

        openFingerprintWrapper?.showLoading(true)

        actionListener?.toShowFingerprintDialog()
    }

    /**
     * Stops the wrapper's loading and toasts the network error; callers log the result themselves.
     */
    fun processFailure() {
        openFingerprintWrapper?.showLoading(false)
        CJPayBasicUtils.displayToast(context, context?.resources?.getString(R.string.cj_pay_network_error))
    }

    /**
     * Shows full-page loading before starting the face check; it is dismissed in onGetTicket, on
     * the next resume, or on a back-to-home event.
     */
    fun gotoFaceCheck() {
        if (activity != null) {
            if (activity?.isFinishing != true) {
                showFullPageLoading(true)
                faceVerifyInfo?.let { verifyInfo ->
                    val faceService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService
                    // An exception from setting the common log params is caught so that the face
                    // check still starts.
                    try {
                        faceService?.setCounterCommonParams(CJPayParamsUtils.getCommonLogParams(if (CJPayFingerprintService.hostInfo != null) CJPayFingerprintService.hostInfo?.merchantId else "", if (CJPayFingerprintService.hostInfo != null) CJPayFingerprintService.hostInfo?.appId else ""))
                    } catch (exception: Exception) {
                    }
                    // The protocol dialog is requested unless this uid's preference already holds
                    // SHOWED_FACE_PROTOCOL_DIALOG.
                    val showFaceProtocolDialog = SHOWED_FACE_PROTOCOL_DIALOG != CJPaySharedPrefUtils.getInt("cj_pay_sp_key_enable_fingerprint_show_face_protocol_dialog" + CJPayHostInfo.uid, 0)
                    // 1009 marks the face check as started from opening fingerprint
                    FingerprintFaceCheckUtil.gotoFaceCheck(this.activity, memberBizOrderNo, verifyInfo.verify_channel, 1009, showFaceProtocolDialog, object : ICJPayFaceCheckCallback {
                        override fun onGetTicket() {
                            showFullPageLoading(false)
                            // First-signed takes precedence: "1" is logged even if the dialog was
                            // also shown, then "2" for a shown dialog, otherwise "0".
                            FingerprintFaceCheckUtil.setLogParams(when {
                                FingerprintFaceCheckUtil.getIsFirstSigned() -> "1"
                                showFaceProtocolDialog -> "2"
                                else -> "0"
                            })
                        }
                    })
                }
            }
        }
    }

    private fun handleFaceCheck(faceCollectSuccessEvent: CJPayConfirmAfterGetFaceDataEvent) {
        // Face data events are broadcast, so only those tagged with the same source number passed
        // in gotoFaceCheck are handled here.
        if (faceCollectSuccessEvent.source == 1009) {
            this.openFingerprintWrapper?.showLoading(true)
            var cjPayFaceVerifyParam = CJPayFaceVerifyParam(faceCollectSuccessEvent.ticket, faceCollectSuccessEvent.sdkData, faceCollectSuccessEvent.faceAppId, faceCollectSuccessEvent.scene)

            showFullPageLoading(true)

            if (faceVerifyInfo != null) {
                val showFaceProtocolDialog = SHOWED_FACE_PROTOCOL_DIALOG != CJPaySharedPrefUtils.getInt("cj_pay_sp_key_enable_fingerprint_show_face_protocol_dialog" + CJPayHostInfo.uid, 0)
                FingerprintFaceCheckUtil.gotoFaceCompare(activity, memberBizOrderNo, faceVerifyInfo!!.verify_channel, cjPayFaceVerifyParam, object : ICJPayServiceCallBack {
                    override fun onResult(data: String?) {
                        showFullPageLoading(false)
                        // Only the string "1" counts as a match and opens the fingerprint dialog;
                        // any other value, including null, just stops the wrapper's loading.
                        if ("1" == data) {
                            actionListener?.toShowFingerprintDialog()
                        } else {
                            openFingerprintWrapper?.showLoading(false)
                        }
                    }
                })
            }
        }
    }

    /**
     * Handles the three event classes named in listEvents, and each class there has its own branch
     * in onEvent.
     */
    private val mObserver: Observer = object : Observer {
        override fun onEvent(event: BaseEvent) {
            if (event is CJPayConfirmAfterGetFaceDataEvent) {
                handleFaceCheck(event)
            } else if (event is CJBackToPayHomeEvent) {
                // Returning to the pay home clears both the wrapper's loading and the full-page
                // loading.
                this@CJPayOpenFingerprintFragment.openFingerprintWrapper?.showLoading(false)
                showFullPageLoading(false)
            } else if (event is FaceLiveProtocolDialogClickEvent) {
                // Writes the flag under the same uid-suffixed key that gotoFaceCheck reads, so
                // later face checks for this user skip the protocol dialog.
                CJPaySharedPrefUtils.singlePutInt("cj_pay_sp_key_enable_fingerprint_show_face_protocol_dialog${CJPayHostInfo.uid}", SHOWED_FACE_PROTOCOL_DIALOG)
            }
        }

        override fun listEvents(): Array<out Class<out BaseEvent>> {
            val set: Array<Class<out BaseEvent>> = arrayOf(CJPayConfirmAfterGetFaceDataEvent::class.java, CJBackToPayHomeEvent::class.java, FaceLiveProtocolDialogClickEvent::class.java)
            return set
        }
    }

    /**
     * Does nothing while the activity is missing or finishing; the hide path dismisses the shared
     * host loading without using the activity.
     */
    fun showFullPageLoading(isShow: Boolean) {
        if (activity != null) {
            if (activity?.isFinishing != true) {
                if (isShow) {
                    CJPayLoadingUtils.showFullPageHostDialogLoading(activity)
                } else {
                    CJPayLoadingUtils.dismissFullPageHostDialogLoading()
                }
            }
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnFingerprintDialogShowListener(listener: OnFingerprintDialogShowListener) {
        actionListener = listener
    }

    /**
     * Always returns true, so initData always animates the page in.
     */
    private fun isShowWithAnimation(): Boolean {
        return true
    }
}
