/*
 * Runs the password-free (one-step) payment verification step. firstStart either sends the
 * trade-confirm request at once or shows a VerifyOneStepPayFragment, which reads live data through
 * a GetParams adapter and is wired to a OneStepPayActionListener bound to this VM. noPwdRequest
 * and doConfirmAgain pass the request to vmContext.mMode, and the onConfirm callbacks clear
 * loading state and report to an OnOneStepPaymentListener. The display style is worked out on each
 * call from the no-pwd style, the button flag and tips_checkbox. That style picks animations,
 * stack pops and the loading type sent on start. A lazily built keep dialog can resend the
 * request, switch to password or fingerprint through payWithDegrade, or cancel.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import android.app.Activity
import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogActionListenerAdapter
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogConfig
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.CJPayVerifyConstant
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyOneStepPayFragment
import jaldalix.plugin.union.R
import org.json.JSONObject

/**
 * Verification VM for the no-pwd step. State set in firstStart (hasMask, isSkipUserConfirm) and by
 * the keep dialog (isKeepDialog) is read later by tradeConfirmStart and the degrade paths, so
 * firstStart has to run first.
 */
class VerifyOneStepPaymentVM(context: VerifyVMContext) : VerifyBaseVM(context) {
    /**
     * Public and also set through setOnOneStepPaymentListener. While it is null, every start,
     * failure and cancel notice is dropped without error.
     */
    var oneStepPaymentListener: OnOneStepPaymentListener? = null

    // start from this type
    var oneStepPayLoadingType: Int = if (isOldHalfScreenPage() || isNewHalfScreenPage()) {
        CJPayVerifyConstant.OneStepPayMethods.NEW_HALF_PAGE.type
    } else {
        CJPayVerifyConstant.OneStepPayMethods.DEFAULT.type
    }

    /**
     * Set to true only by the keep dialog's continue action and never reset here. After that,
     * tradeConfirmStart picks the keep-dialog loading type unless the skip-confirm case applies.
     */
    private var isKeepDialog: Boolean = false

    // 是否SDK命中免确认/密码前置直接支付
    private var isSkipUserConfirm = false

    // 用户输入
    var isSkipUserConfirmChecked = false

    /**
     * Saved from firstStart so that a later degrade to password or fingerprint opens its VM with
     * the same mask setting.
     */
    private var hasMask = false

    /**
     * Built in init and handed to the fragment, so the fragment reads current vmContext values
     * instead of a copy.
     */
    private lateinit var oneStepParams: GetParams
    private lateinit var oneStepPayActionListener: OneStepPayActionListener
    /**
     * Both event labels stay "" until initUploadEventData runs, and it runs only on the fragment
     * path of firstStart.
     */
    private var popType = ""
    private var recCheckType = ""
    var activityLabel = ""
    /**
     * Built on first use only, so the fingerprint check and the rewrite of retain_info in
     * buildKeepDialogConfig happen once per VM.
     */
    private val keepDialogConfigLazy: CJPayKeepDialogConfig by lazy {
        buildKeepDialogConfig()
    }
    /**
     * Non-null only after createFragment. On the skip-confirm path no fragment exists, so the
     * loading calls do nothing, getPageHeight returns 0 and getPanelView returns null.
     */
    private var oneStepPayFragment: VerifyOneStepPayFragment? = null

    init {
        oneStepPayActionListener = OneStepPayActionListener(vm = this)
        // Each getter walks the nullable vmContext chain on every call and falls back to false, ""
        // or 0 when any link is null.
        oneStepParams = object : GetParams {
            override fun isFrontCounter(): Boolean {
                return vmContext?.verifyParams?.mIsFront ?: false
            }

            override fun isLiveCounter(): Boolean {
                return vmContext?.verifyParams?.noPwdPayParams?.isLiveCounter() ?: false
            }

            override fun getMerchantId(): String {
                return vmContext?.verifyParams?.requestParams?.getMerchantId() ?: ""
            }

            override fun getTradeNo(): String {
                return vmContext?.verifyParams?.noPwdPayParams?.getTradeNo() ?: ""
            }

            override fun getPayInfo(): CJPayPayInfo? {
                return vmContext?.verifyParams?.noPwdPayParams?.getPayInfo()
            }

            override fun getOneStepPayParams(): CJPayNoPwdPayInfo? {
                return vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayInfo()
            }

            override fun getOneStepPayStyle(): Int {
                return vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayStyle() ?: 0
            }

            override fun getSkipNoPwdConfirm(): Boolean {
                return vmContext?.verifyParams?.noPwdPayParams?.getSkipNoPwdConfirm() ?: false
            }

            override fun getShowNoPwdButton(): Int {
                return vmContext?.verifyParams?.noPwdPayParams?.getShowNoPwdButton() ?: 0
            }
        }
    }

    override fun getVMName(): String {
        return "免密"
    }

    override fun getVMType(): Int {
        return 8
    }

    /**
     * Acts only for the one-step type with a live context. A pending jump trade-confirm response
     * is handed to mMode, and nothing else here runs. The skip-confirm case sends the request
     * without any UI. Otherwise the fragment is pushed.
     */
    override fun firstStart(
        type: Int,
        inAnim: Int,
        outAnim: Int,
        mHasMask: Boolean
    ) {
        if (type == VerifyBaseManager.VERIFY_TYPE_ONE_STEP_PAYMENT && vmContext.mContext != null) {
            SourceManager.setSource("验证-免密支付")
            vmContext.let {
                it.setCheckName("免密")
                if (it.mManage.verifyParams.jumpTradeConfirmResponse != null) {
                    if (it.mManage.verifyParams.jumpTradeConfirmResponse.tradeConfirmResponse != null) {
                        it.mMode.doJumpTradeConfirm(this)
                        return
                    }
                }

                // Reset before the check so that a second firstStart on the same VM does not keep
                // an old skip state.
                hasMask = mHasMask
                isSkipUserConfirm = false
                if (isSkipUserConfirm()) {
                    isSkipUserConfirm = true
                    uploadEventSkipConfirm()
                    noPwdRequest()
                    // The first-page-show monitor is recorded here because this path shows no
                    // page.
                    it.mMonitorManager.doFirstPageShow("免密")
                    return
                }
                // Both dialog styles use fixed animation 3 for enter and exit. Other styles use
                // the animations passed in by the caller.
                if (isOldDialog() || isNewDialog()) {
                    it.startFragment(createFragment(), true, 3, 3, hasMask)
                } else {
                    it.startFragment(createFragment(), true, inAnim, outAnim, hasMask)
                }
                initUploadEventData()
            }
        }
    }

    /**
     * True if any of three flags applies. Example: style 2 with show-button 1 passes on the third
     * check, even though style 2 would otherwise be a half-screen page.
     */
    private fun isSkipUserConfirm(): Boolean {
        return ((vmContext.verifyParams?.noPwdPayParams?.getSkipNoPwdConfirm() == true)
            || vmContext.verifyParams?.noPwdPayParams?.getNoPwdPayStyle() == 1
            || vmContext.verifyParams?.noPwdPayParams?.getShowNoPwdButton() == 1)
    }

    /**
     * Keeps a reference to the new fragment so later loading, height and panel calls can reach it.
     */
    private fun createFragment(): VerifyOneStepPayFragment {
        return VerifyOneStepPayFragment().apply {
            setParams(oneStepParams)
            setOnOneStepPayActionListener(oneStepPayActionListener)
            oneStepPayFragment = this
        }
    }

    /**
     * Does nothing without a context. The hide-period field is added only when the user ticked the
     * skip box. tradeConfirmStart runs before the request, so the listener gets the loading type
     * first.
     */
    fun noPwdRequest() {
        if (vmContext.mContext != null) {
            val params = JSONObject()
            if (isSkipUserConfirmChecked) {
                if (isAlwaysSkip()) {
                    params.put("no_pwd_confirm_hide_period", "INF")
                } else {
                    // Forwards the configured period unless isAlwaysSkip matched, in which case
                    // the literal INF is sent.
                    params.put("no_pwd_confirm_hide_period", oneStepParams.getOneStepPayParams()?.no_pwd_confirm_hide_period)
                }
            }
            isQueryConnecting = true
            tradeConfirmStart()
            vmContext.mMode.doTradeConfirm(params, this)
        }
    }

    override fun onConfirmFailed() {
        if (vmContext.mContext == null) { // 当前流程对外回调需使用到Context
            return
        }
        oneStepPayFragment?.processLoading(false)
        isQueryConnecting = false
        oneStepPaymentListener?.onTradeConfirmFailed(vmContext.mContext.resources.getString(R.string.cj_pay_network_error))
    }

    /**
     * Success is one of the two listed codes. For any other code the loading is hidden after 300
     * ms, dialog styles are popped, and the listener gets an empty message. Button info is still
     * checked afterwards in both cases. The method returns true only when a status "1" button was
     * handled here.
     */
    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {
        isQueryConnecting = false
        if (!("CD000000" == response.code
                || "GW400008" == response.code)) {
            //// 处理错误
            oneStepPayFragment?.processLoadingDelay(false, 300L)
            if (isOldDialog() || isNewDialog()) {
                vmContext.mStack?.doPopRightNow(true)
            }
            oneStepPaymentListener?.onTradeConfirmFailed("")
            CJPayCallBackCenter.getInstance().uploadExceptionLog("VerifyOneStepPaymentVM", "onConfirmResponse", response.msg, response.code, "")
        }

        response.button_info?.let { info ->
            if ("1" == info.button_status) {
                processConfirmButtonInfo(info)
                return true
            }
        }

        return false
    }

    /**
     * Never intercepts the response for a previous VM.
     */
    override fun onConfirmIntercept(response: CJPayTradeConfirmResponseBean, preVM: VerifyBaseVM): Boolean {
        return false
    }

    /**
     * The server message goes straight to the listener, and it may be null or empty.
     */
    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        oneStepPaymentListener?.onTradeConfirmFailed(response.msg)
    }

    override fun getPageHeight(): Int = oneStepPayFragment?.getPanelHeight() ?: 0

    override fun getPanelView(): View? = oneStepPayFragment?.getPanelView()

    /**
     * Adds the same hide-period field as noPwdRequest to the caller's params. Here the request is
     * sent before tradeConfirmStart notifies the listener.
     */
    override fun doConfirmAgain(params: JSONObject) {
        if (isSkipUserConfirmChecked) {
            if (isAlwaysSkip()) {
                params.put("no_pwd_confirm_hide_period", "INF")
            } else {
                params.put("no_pwd_confirm_hide_period", oneStepParams.getOneStepPayParams()?.no_pwd_confirm_hide_period)
            }
        }
        vmContext.mMode.doTradeConfirm(params, this)
        tradeConfirmStart()
    }

    /**
     * Cancelling closes verification only for the front counter.
     */
    override fun needCloseVerifyWhenCancel(): Boolean {
        return vmContext.verifyParams.mIsFront
    }

    /**
     * Marks the flow as degraded, then "1" goes to fingerprint with animation 2. Every other
     * value, null included, goes to password. Password uses animation 1 when a live counter is in
     * a dialog style, and 2 otherwise.
     */
    fun payWithDegrade(payType: String?) {
        vmContext.verifyParams.mIsPwdFreeDegrade = true
        when (payType) {
            "1" -> {
                gotoFingerPrintConfirm(2)
            }
            "0" -> {
                if (vmContext.verifyParams.noPwdPayParams.isLiveCounter() && (isOldDialog() || isNewDialog())) {
                    gotoPwdConfirm(1)
                } else {
                    gotoPwdConfirm(2)
                }
            }
            else -> {
                if (vmContext.verifyParams.noPwdPayParams.isLiveCounter() && (isOldDialog() || isNewDialog())) {
                    gotoPwdConfirm(1)
                } else {
                    gotoPwdConfirm(2)
                }
            }
        }
    }

    /**
     * If the password VM is absent, nothing happens and no error is reported.
     */
    private fun gotoPwdConfirm(animStyle: Int) {
        vmContext?.pwdVM?.let { pwdVM ->
            pwdVM.firstStart(VerifyBaseManager.VERIFY_TYPE_PWD, animStyle, animStyle, hasMask)
        }
    }

    /**
     * Nothing happens if no fingerprint VM is present.
     */
    private fun gotoFingerPrintConfirm(animStyle: Int) {
        vmContext?.verifyFingerPrintVM?.let { fingerVM ->
            fingerVM.firstStart(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, animStyle, animStyle, hasMask)
        }
    }

    /**
     * Button type "4" reports page_desc as a failure. Every other type shows an error dialog on
     * the current context, cast to BaseActivity.
     */
    private fun processConfirmButtonInfo(info: CJPayButtonInfo) {
        if (vmContext.mContext == null) {
            return
        }
        if ("4" == info.button_type) {
            oneStepPaymentListener?.onTradeConfirmFailed(info.page_desc)
        } else {
            showErrorDialog(vmContext.mContext as BaseActivity?, info)
        }
    }

    /**
     * Checks the two period values for which noPwdRequest and doConfirmAgain send INF in place of
     * the configured period.
     */
    private fun isAlwaysSkip(): Boolean {
        return "" == oneStepParams.getOneStepPayParams()?.no_pwd_confirm_hide_period ||
                "INF" == oneStepParams.getOneStepPayParams()?.no_pwd_confirm_hide_period
    }

    /**
     * Does nothing unless the context is an Activity. The config comes from the lazy field, so the
     * same listener and retain_info are reused on every show.
     */
    fun showKeepDialog(context: Context?) {
        (context as? Activity)?.let {
            CJPayKeepDialogUtil.realShowKeepDialog(it, getKeepDialogConfig().getKeepDialogType(), getKeepDialogConfig())
        }
    }

    /**
     * False when the fingerprint service is not registered. A missing uid is passed as "".
     */
    private fun isFingerprintLocalEnable(): Boolean {
        CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)?.let {
            return it.isLocalEnableFingerprint(vmContext.mContext, vmContext.verifyParams?.noPwdPayParams?.getUid() ?: "", true)
        }
        return false
    }

    /**
     * Changes the shared retain_info in place. If fingerprint is offered but not enabled on this
     * device, it switches to password, so onAnotherVerify later passes "0" to payWithDegrade.
     */
    private fun buildKeepDialogConfig(): CJPayKeepDialogConfig {
        var retainInfo = vmContext.verifyParams?.noPwdPayParams?.getPayInfo()?.retain_info
        retainInfo?.let { info ->
            info.choice_pwd_check_way.takeIf { it == "1" }?.let {
                if (!isFingerprintLocalEnable()) {
                    info.choice_pwd_check_way = "0"
                    info.choice_pwd_check_way_title = "使用密码支付"
                }
            }
        }

        val tradeNo = vmContext?.verifyParams?.noPwdPayParams?.getTradeNo() ?: ""

        // Each action records the keep-pop event with its own button name: "" on show, "1"
        // continue, "2" another verify, "0" close.
        val listener = object : CJPayKeepDialogActionListenerAdapter() {
            override fun onShow(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                eventUpload(keepDialogType)
                uploadEventWhenKeepDialogShowOrClick("")
            }

            // Sets isKeepDialog before noPwdRequest so that tradeConfirmStart sees it while
            // choosing the loading type.
            override fun onContinue(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                vmContext?.mStack?.shouldRemoveMaskFragment()
                isKeepDialog = true
                noPwdRequest()
                uploadEventWhenKeepDialogShowOrClick("1")
            }

            override fun onAnotherVerify(keepDialogType: Int, keepDialogParams: JSONObject) {
                vmContext?.mStack?.shouldRemoveMaskFragment()
                payWithDegrade(retainInfo?.choice_pwd_check_way)
                uploadEventWhenKeepDialogShowOrClick("2")
            }

            override fun onClose(hasVoucher: Boolean, keepDialogType: Int, keepDialogParams: JSONObject) {
                vmContext?.mStack?.shouldRemoveMaskFragment()
                oneStepPaymentListener?.onTradeCancel()
                uploadEventWhenKeepDialogShowOrClick("0")
            }
        }

        return object : CJPayKeepDialogConfig(tradeNo, retainInfo, false, false, listener) {}
    }

    /**
     * Branches are tried in order, and the first match wins. Example: style 0, button 0 on a live
     * counter without skip or keep dialog matches isOldDialog, pops the stack at once and reports
     * OLD_DIALOG. Both half-screen styles report OLD_HALF_PAGE.
     */
    private fun tradeConfirmStart() {
        oneStepPaymentListener?.onTradeConfirmStart(
            when {
                isSkipUserConfirm -> {
                    if (vmContext?.verifyParams?.noPwdPayParams?.getSkipNoPwdConfirm() == true) {
                        CJPayVerifyConstant.OneStepPayMethods.PAY_AGAIN_SKIP_CONFIRM.type
                    } else {
                        CJPayVerifyConstant.OneStepPayMethods.DIRECT_PAY.type
                    }
                }
                isKeepDialog -> {
                    if (isLiveCounter()) {
                        CJPayVerifyConstant.OneStepPayMethods.OLD_DIALOG.type
                    } else if (isFrontCounter()) {
                        CJPayVerifyConstant.OneStepPayMethods.NEW_DIALOG.type
                    } else {
                        CJPayVerifyConstant.OneStepPayMethods.DEFAULT.type
                    }
                }
                isOldDialog() -> {
                    if (isLiveCounter()) {
                        vmContext?.mStack?.doPopRightNow(true)
                    } else if (isFrontCounter()) {
                        oneStepPayFragment?.processLoading(true)
                    }
                    CJPayVerifyConstant.OneStepPayMethods.OLD_DIALOG.type
                }
                isNewDialog() -> {
                    if (isLiveCounter()) {
                        vmContext?.mStack?.doPopRightNow(true)
                    } else if (isFrontCounter()) {
                    }
                    CJPayVerifyConstant.OneStepPayMethods.NEW_DIALOG.type
                }
                isOldHalfScreenPage() || isNewHalfScreenPage() -> {
                    oneStepPayFragment?.processLoading(true)
                    CJPayVerifyConstant.OneStepPayMethods.OLD_HALF_PAGE.type
                }
                else -> {
                    CJPayVerifyConstant.OneStepPayMethods.DEFAULT.type
                }
            }
        )
    }

    fun setOnOneStepPaymentListener(listener: OnOneStepPaymentListener?) {
        this.oneStepPaymentListener = listener
    }

    /**
     * Style 0 with button 0 is the old dialog, and style 0 with button 2 is the new dialog. With
     * style 0 and any other button value, both return false.
     */
    fun isOldDialog(): Boolean {
        return vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayStyle() == 0 &&
                vmContext?.verifyParams?.noPwdPayParams?.getShowNoPwdButton() == 0
    }

    fun isNewDialog(): Boolean {
        return vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayStyle() == 0 &&
                vmContext?.verifyParams?.noPwdPayParams?.getShowNoPwdButton() == 2
    }

    /**
     * Style 2 splits on tips_checkbox: non-empty gives the old page and empty gives the new page.
     * A null tips_checkbox makes both return false.
     */
    fun isOldHalfScreenPage(): Boolean {
        return vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayStyle() == 2 &&
                vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayInfo()?.tips_checkbox?.isNotEmpty() == true
    }

    fun isNewHalfScreenPage(): Boolean {
        return vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayStyle() == 2 &&
                vmContext?.verifyParams?.noPwdPayParams?.getNoPwdPayInfo()?.tips_checkbox?.isEmpty() == true
    }

    private fun isLiveCounter(): Boolean {
        return vmContext.verifyParams?.noPwdPayParams?.isLiveCounter() == true
    }

    private fun isFrontCounter(): Boolean {
        return vmContext.verifyParams?.mIsFront == true
    }

    /**
     * True for the front counter when it is not the standard front. Only the skip-confirm event
     * reads this.
     */
    private fun isETCounter(): Boolean {
        return vmContext.verifyParams?.mIsFront == true && vmContext.verifyParams?.mIsFrontStandard == false
    }

    /**
     * Example: style 2 with a null tips_checkbox gives length null, so the comparison with false
     * fails and popType is "2". recCheckType is read from the no-pwd info, not from retain_info.
     */
    private fun initUploadEventData() {
        popType = when (vmContext.verifyParams?.noPwdPayParams?.getNoPwdPayStyle()) {
            0 -> {
                "0"
            }
            2 -> {
                if (vmContext.verifyParams?.noPwdPayParams?.getNoPwdPayInfo()?.tips_checkbox?.length?.equals(0) == false) {
                    "1"
                } else {
                    "2"
                }
            }
            else -> {
                ""
            }
        }
        recCheckType = when(vmContext.verifyParams?.noPwdPayParams?.getNoPwdPayInfo()?.choice_pwd_check_way) {
            "0" -> {
                "密码"
            }
            "1" -> {
                "指纹"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Sends the popType and recCheckType saved by initUploadEventData, plus whatever activityLabel
     * holds at call time.
     */
    fun uploadEventWhenShow() {
        UploadEventUtils.walletashierOnesteppswdPayPageImp(vmContext, popType, recCheckType, activityLabel)
    }

    fun uploadEventWhenClick(buttonName: String) {
        UploadEventUtils.walletCashierOnesteppswdPayPageClick(vmContext, popType, recCheckType, buttonName, activityLabel)
    }

    private fun uploadEventWhenKeepDialogShowOrClick(buttonName: String) {
        UploadEventUtils.walletCashierOneStepPswdKeepPop(vmContext, vmContext.verifyParams?.noPwdPayParams?.getPayInfo()?.retain_info, buttonName)
    }

    /**
     * The live counter is checked first, so a live counter that is also ET gets the cashier label.
     * A counter that is neither gets "".
     */
    private fun uploadEventSkipConfirm() {
        val labelName = if (isLiveCounter()) {
            "收银台"
        } else if (isETCounter()) {
            "提单页"
        } else {
            ""
        }
        UploadEventUtils.walletCashierOneStepPaySkipConfirm(vmContext, labelName)
    }

    /**
     * Reading this builds the keep dialog config if it does not exist yet, with the side effects
     * described in buildKeepDialogConfig.
     */
    internal fun getKeepDialogConfig() = keepDialogConfigLazy

    /**
     * onTradeConfirmStart receives a OneStepPayMethods type chosen by tradeConfirmStart. The
     * failure message may be empty, the network-error string, page_desc or the server message.
     */
    interface OnOneStepPaymentListener {
        fun onTradeConfirmStart(loadingType: Int) //免密开始请求提单
        fun onTradeConfirmFailed(msg: String)  //免密流程失败
        fun onTradeCancel() //用户点击关闭
    }

    /**
     * Read-only view of verification params given to the fragment. The only implementation here is
     * the one built in init.
     */
    interface GetParams {
        fun isFrontCounter(): Boolean
        fun isLiveCounter(): Boolean
        fun getMerchantId(): String
        fun getTradeNo(): String
        fun getPayInfo(): CJPayPayInfo?
        fun getOneStepPayParams(): CJPayNoPwdPayInfo?
        fun getOneStepPayStyle(): Int
        fun getSkipNoPwdConfirm(): Boolean
        fun getShowNoPwdButton(): Int
    }
}
