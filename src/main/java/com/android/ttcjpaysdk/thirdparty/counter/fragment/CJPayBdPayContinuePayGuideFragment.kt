/*
 * Shows a second-chance payment page after a payment attempt fails, built from an
 * insufficient-balance hint taken from the fragment arguments or from a new-card default. The hint
 * is kept in a companion field and rendered through a view wrapper. Its recommended sub pay type
 * decides which payment method is pushed to the host listener and what the confirm button does.
 * Confirm leads to password, fingerprint or card-sign verification, or to card binding, while the
 * other-method button waits for a trade re-creation before opening the method list. The page
 * display and each button press are reported through the continue-pay log utility, and the
 * wrapper's loading indicators are switched on and off around these steps.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.BaseFragmentListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayBdPayContinuePayReportLogUtils
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CJPayBdPayContinuePayGuideWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo
import jaldalix.plugin.union.R

class CJPayBdPayContinuePayGuideFragment : CJPayBaseFragment() {

    /**
     * Callbacks the host supplies, fetched through getFragmentListener; this fragment only asks
     * the host for navigation, verification and trade re-creation through them and does none of it
     * itself.
     */
    interface OnFragmentListener : BaseFragmentListener {
        fun closeAll()

        fun gotoMethodFragment()

        fun gotoBindCard(isBtnClick: Boolean)

        fun updateSelectedPaymentMethodInfo(selectedPaymentMethodInfo: CJPayPaymentMethodInfo)

        /**
         * Returns one of the QUERY_PAY_TYPE progress values, and executeGotoMethodFragment treats
         * null as failed.
         */
        fun getTradeCreateAgainForContinuePayProgress(): String?

        fun notifyTradeCreate(
            service: String?,
            isChangeSelectedMethod: Boolean,
            isUpdateUI: Boolean,
            isUpdateSelectedMethodInfo: Boolean,
            isGotoContinuePayMethodFragment: Boolean
        )

        fun startVerifyForPwd()

        fun startVerifyFingerprint()

        fun startVerifyForCardSign()
    }

    /**
     * The three loading keys are passed to the wrapper's setLoading, HINT_DATA is the argument
     * key, and hintInfo is the shared hint.
     */
    companion object {
        const val BTN_LOADING = "btn_loading"
        const val HALF_SCREEN_LOADING = "half_screen_loading"
        const val FULL_SCREEN_LOADING = "full_screen_loading"
        const val HINT_DATA = "hint_data"
        /**
         * Held in the companion object, so it outlives any single fragment instance and is read by
         * every instance; initData overwrites it from the arguments each time it runs.
         */
        var hintInfo: CJPayInsufficientBalanceHintInfo? = null
    }

    /**
     * Created only in bindViews when a view exists, and every method that touches the wrapper
     * relies on that having happened first.
     */
    private lateinit var bdPayContinuePayGuideWrapper: CJPayBdPayContinuePayGuideWrapper

    override fun getContentViewLayoutId() = R.layout.cj_pay_fragment_lark_continue_pay_guide_layout

    override fun bindViews(contentView: View?) {
        if (contentView != null) {
            bdPayContinuePayGuideWrapper = CJPayBdPayContinuePayGuideWrapper(contentView)
        }
    }

    override fun initData() {
        val bundle = arguments
        if (bundle != null)
            initHintInfo(bundle)
    }

    private fun initHintInfo(bundle: Bundle) {
        // A missing key and a value of another type both give null here, which leads to the
        // default hint.
        val infoData = bundle.getSerializable(HINT_DATA) as? CJPayInsufficientBalanceHintInfo

        if (infoData != null) {
            hintInfo = infoData
        } else {
            // Without hint data, suggest paying with a new bank card
            val defaultValue = CJPayInsufficientBalanceHintInfo()
            defaultValue.rec_pay_type.sub_pay_type = CJPayCheckoutCounterActivity.PAY_TYPE_NEW_BANK_CARD
            defaultValue.status_msg = "支付失败"
            defaultValue.button_text = "添加新卡支付"
            hintInfo = defaultValue
        }
    }

    /**
     * Re-renders the page and rebinds the actions from the current hintInfo, so a caller can
     * replace the shared hint and then call this to refresh the page.
     */
    fun updateView() {
        initViews()
        initActions()
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        // Copied into a local so the non-null smart cast holds even though the shared field could
        // change.
        val localHintInfo = hintInfo
        if (localHintInfo != null) {
            bdPayContinuePayGuideWrapper.initView(localHintInfo)
            // Pushes the recommended method to the host before the page impression is logged.
            updateSelectedPaymentMethodInfo()
            // The impression is logged only when the host is the checkout counter activity, whose
            // confirm error code and message go into the event along with the recommended sub pay
            // type.
            val checkoutCounterActivity = activity as? CJPayCheckoutCounterActivity
            checkoutCounterActivity?.let {
                CJPayBdPayContinuePayReportLogUtils.walletCashierSecondPayPageImp(
                    it.confirmErrorCode,
                    it.confirmErrorMsg,
                    localHintInfo.rec_pay_type.sub_pay_type,
                    "quickpay"
                )
            }
        }
    }

    private fun updateSelectedPaymentMethodInfo() {
        hintInfo?.let {
            // The new-card case and any unknown type push nothing, leaving the host's selection
            // unchanged. Balance uses the literal "balance" as both payment type and card id,
            // while a bank card takes its id from the hint's pay type data.
            when (it.rec_pay_type?.sub_pay_type) {
                CJPayCheckoutCounterActivity.PAY_TYPE_NEW_BANK_CARD -> {
                }
                CJPayCheckoutCounterActivity.PAY_TYPE_BALANCE -> {
                    val selectedPaymentMethodInfo = CJPayPaymentMethodInfo()
                    selectedPaymentMethodInfo.paymentType = "balance"
                    selectedPaymentMethodInfo.bank_card_id = "balance"
                    getFragmentListener(OnFragmentListener::class.java)
                        .updateSelectedPaymentMethodInfo(selectedPaymentMethodInfo)
                }
                CJPayCheckoutCounterActivity.PAY_TYPE_BANK_CARD -> {
                    val selectedPaymentMethodInfo = CJPayPaymentMethodInfo()
                    selectedPaymentMethodInfo.paymentType = "quickpay"
                    selectedPaymentMethodInfo.bank_card_id = it.rec_pay_type.pay_type_data.bank_card_id
                    getFragmentListener(OnFragmentListener::class.java)
                        .updateSelectedPaymentMethodInfo(selectedPaymentMethodInfo)
                }
                else -> {
                }
            }
        }
    }

    override fun initActions(contentView: View?) {
        initActions()
    }

    private fun initActions() {
        val localHintInfo = hintInfo ?: return
        val fragmentListener = getFragmentListener(OnFragmentListener::class.java)
        // A null rec_pay_type falls back to the new-card type, so confirm then leads to card
        // binding.
        val payType = localHintInfo.rec_pay_type?.sub_pay_type ?: CJPayCheckoutCounterActivity.PAY_TYPE_NEW_BANK_CARD
        val button_text = localHintInfo.button_text
        val sub_button_text = localHintInfo.sub_button_text
        // payType and both texts are captured when the actions are bound, so updateView must run
        // again for a changed hint to take effect.
        bdPayContinuePayGuideWrapper.initAction(object : CJPayBdPayContinuePayGuideWrapper.ContinuePayActions {
            override fun backBtnAction() {
                fragmentListener.closeAll()
                // Reports the close as "x" with the checkout response's default pay channel, or an
                // empty string when any link in that chain is null.
                walletCashierSecondPayPageClick(
                    "x",
                    CJPayCheckoutCounterActivity.checkoutResponseBean?.paytype_info?.default_pay_channel ?: "",
                    payType
                )
            }

            override fun confirmBtnAction() {
                // Balance and an existing bank card go through verification; a new bank card and
                // any unrecognised type open card binding with isBtnClick false.
                when (payType) {
                    CJPayCheckoutCounterActivity.PAY_TYPE_BALANCE, CJPayCheckoutCounterActivity.PAY_TYPE_BANK_CARD -> executePayConfirmViewOnClick()
                    CJPayCheckoutCounterActivity.PAY_TYPE_NEW_BANK_CARD -> executeBindCard(false)
                    else -> executeBindCard(false)
                }
                // For this button, the method and recommend fields of the report both carry the
                // recommended sub pay type.
                walletCashierSecondPayPageClick(
                    button_text,
                    payType,
                    payType
                )
            }

            override fun otherMethodBtnAction() {
                // Passing true asks for trade re-creation if the earlier attempt failed, so the
                // method list can still be reached.
                executeGotoMethodFragment(true)
                walletCashierSecondPayPageClick(
                    sub_button_text,
                    CJPayCheckoutCounterActivity.checkoutResponseBean?.paytype_info?.default_pay_channel ?: "",
                    payType
                )
            }
        })
    }

    private fun walletCashierSecondPayPageClick(buttonName: String, method: String, recommendNum: String) {
        (activity as? CJPayCheckoutCounterActivity)?.let {
            CJPayBdPayContinuePayReportLogUtils.walletCashierSecondPayPageClick(
                it.confirmErrorCode,
                it.confirmErrorMsg,
                if (CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way == "3") "1" else "0",
                buttonName,
                method,
                recommendNum
            )
        }
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
        CJPayAnimationUtils.inOrOutWithAnimation(
            activity,
            bdPayContinuePayGuideWrapper.rootView,
            isWithAnimation,
            isShow,
            true
        )
    }

    private fun executePayConfirmViewOnClick() {
        if (activity == null) return
        // With no network, a toast is shown and nothing else happens, so the button never enters a
        // loading state.
        if (!CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
            CJPayBasicUtils.displayToastInternal(
                CJPayHostInfo.applicationContext,
                CJPayHostInfo.applicationContext!!.resources.getString(R.string.cj_pay_network_error),
                0
            )
            return
        }
        val localHintInfo = hintInfo ?: return
        // An inactive card goes to card-sign verification instead of the password or fingerprint
        // choice.
        if (localHintInfo.rec_pay_type.pay_type_data.isCardInactive()) {
            executeCardSign()
        } else {
            // The button spinner brackets the verify-method choice; the password and fingerprint
            // paths also clear it themselves after calling the listener.
            showLoading(BTN_LOADING)
            selectVerifyMethod()
            hideLoading(BTN_LOADING)
        }
    }

    private fun executeCardSign() {
        val fragmentListener = getFragmentListener(OnFragmentListener::class.java)
        fragmentListener?.let {
            // When isClickValid returns false, the tap is dropped without any feedback.
            if (CJPayBasicUtils.isClickValid()) {
                it.startVerifyForCardSign()
            }
        }
    }

    private fun selectVerifyMethod() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) return
        // "0" goes to the password path. "1" uses fingerprint only when the fingerprint service
        // exists and reports it locally enabled for this user id, and falls back to the password
        // otherwise. Any other value starts no verification.
        when (CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way) {

            "0" -> paymentConfirmExecuteWithPwd()

            "1" -> {
                val fingerprintService = CJPayServiceManager.getInstance()
                    .getIService(ICJPayFingerprintService::class.java)
                if (fingerprintService?.isLocalEnableFingerprint(CJPayHostInfo.applicationContext,
                        CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid, true) == true) {
                    paymentConfirmExecuteFingerprint()
                } else {
                    paymentConfirmExecuteWithPwd()
                }
            }
        }
    }

    /**
     * Starts password verification through the host; a null checkout response or a detached
     * fragment ends it without any effect.
     */
    private fun paymentConfirmExecuteWithPwd() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || activity == null) return
        if (CJPayBasicUtils.isClickValid()) {
            val fragmentListener = getFragmentListener(OnFragmentListener::class.java)
            fragmentListener?.startVerifyForPwd()
            hideLoading(BTN_LOADING)
        }
    }

    /**
     * Mirrors the password path but asks the host for fingerprint verification.
     */
    private fun paymentConfirmExecuteFingerprint() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || activity == null) return
        if (CJPayBasicUtils.isClickValid()) {
            val fragmentListener = getFragmentListener(OnFragmentListener::class.java)
            fragmentListener?.startVerifyFingerprint()
            hideLoading(BTN_LOADING)
        }
    }

    /**
     * A thin pass-through, and its only caller, the confirm button, passes false.
     */
    private fun executeBindCard(isBtnClick: Boolean) {
        val fragmentListener = getFragmentListener(OnFragmentListener::class.java)
        fragmentListener?.gotoBindCard(isBtnClick)
    }

    /**
     * Navigation depends on the host's trade re-creation progress. For example, with a null
     * progress and the flag true, the state counts as failed, so a new trade creation is requested
     * with isGotoContinuePayMethodFragment true and a full-screen loading is shown. With a success
     * progress, loading is cleared and the method list opens at once.
     */
    fun executeGotoMethodFragment(isTradeCreateAgainIfFailed: Boolean = false) {
        if (activity != null) {
            // Does nothing when the host activity is not the checkout counter.
            activity as? CJPayCheckoutCounterActivity
                ?: return
            when (getFragmentListener(OnFragmentListener::class.java)
                .getTradeCreateAgainForContinuePayProgress() ?: CJPayCheckoutCounterActivity.QUERY_PAY_TYPE_FAILED) {
                // While re-creation is still running, only a full-screen loading is shown, and
                // this method must be called again to move on.
                CJPayCheckoutCounterActivity.QUERY_PAY_TYPE_PROCESSING -> showLoading(FULL_SCREEN_LOADING)
                CJPayCheckoutCounterActivity.QUERY_PAY_TYPE_FAILED -> {
                    // Without the flag, a failed state does nothing.
                    if (isTradeCreateAgainIfFailed) {
                        (getFragmentListener(OnFragmentListener::class.java)
                            ?: return).notifyTradeCreate(null, false, false, false, true)
                        showLoading(FULL_SCREEN_LOADING)
                    }
                }
                CJPayCheckoutCounterActivity.QUERY_PAY_TYPE_SUCCESS -> {
                    hideAllLoading()
                    getFragmentListener(OnFragmentListener::class.java)?.gotoMethodFragment()
                }
            }
        }
    }

    /**
     * Ignored until the base fragment marks its view as initialised, so earlier calls do nothing.
     */
    fun showLoading(loadingType: String) {
        if (!isViewInit) {
            return
        }
        bdPayContinuePayGuideWrapper.setLoading(loadingType, true, "")
    }

    fun hideLoading(loadingType: String) {
        if (!isViewInit) {
            return
        }
        // The button wording falls back to a string resource only when the hint has no button
        // text; if there is also no context, the loading is left unchanged.
        val localBtnWording = hintInfo?.button_text
            ?: this.context?.resources?.getString(R.string.cj_pay_hint_continue_pay_or_not_new)

        if (localBtnWording != null) {
            bdPayContinuePayGuideWrapper.setLoading(loadingType, false, hintInfo?.button_text ?: localBtnWording)
        }
    }

    /**
     * Clears the button, half-screen and full-screen loading together and restores the button text
     * as hideLoading does; it runs before the method list is opened.
     */
    fun hideAllLoading() {
        if (!isViewInit) {
            return
        }
        val localBtnWording = hintInfo?.button_text
            ?: this.context?.resources?.getString(R.string.cj_pay_hint_continue_pay_or_not_new)

        if (localBtnWording != null) {
            bdPayContinuePayGuideWrapper.setLoading("btn_loading", false, hintInfo?.button_text ?: localBtnWording)
            bdPayContinuePayGuideWrapper.setLoading("half_screen_loading", false)
            bdPayContinuePayGuideWrapper.setLoading("full_screen_loading", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
