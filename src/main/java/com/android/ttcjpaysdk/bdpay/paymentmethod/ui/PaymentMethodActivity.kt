/*
 * Shows a half-height page where the user picks how to pay, split into a payment-tool list and a
 * finance-channel list, each drawn by its own wrapper into one of two frame slots. Data comes
 * either from the cached ShareData.frontPreTradeInfo or from a fresh presenter query whose result
 * arrives in onSuccess or onFailed. A pick is written back into the shared sub-pay-type list and
 * reported through ShareData.outParams. Credit activation and bind-card flows run through proxies,
 * and their outcomes come back as events to the observer, which is registered in initData and
 * unregistered in onDestroy. Most exits set ShareData.isNeedAfresh so the next opening queries
 * again.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayBindCardPayEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayRefreshPayOrderEvent
import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.service.INormalBindCardCallback
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.PaymentMethodLogger
import com.android.ttcjpaysdk.bdpay.paymentmethod.PaymentMethodView
import com.android.ttcjpaysdk.bdpay.paymentmethod.ShareData
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.android.ttcjpaysdk.bdpay.paymentmethod.model.PaymentMethodModel
import com.android.ttcjpaysdk.bdpay.paymentmethod.presenter.PaymentMethodPresenter
import com.android.ttcjpaysdk.bdpay.paymentmethod.proxy.BindCardPayProxy
import com.android.ttcjpaysdk.bdpay.paymentmethod.proxy.CreditPayActivateProxy
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo

import jaldalix.plugin.union.R

import org.json.JSONObject

class PaymentMethodActivity : MvpBaseLoggerActivity<PaymentMethodPresenter, PaymentMethodLogger>(), PaymentMethodView {

    private var rootView: RelativeLayout? = null

    private var methodRootViewOne: FrameLayout? = null
    private var methodRootViewTwo: FrameLayout? = null

    private var backView: ImageView? = null
    private var middleTitleView: TextView? = null

    private var loadingView: View? = null
    /**
     * Guards the one-time creation of the loading wrapper around loadingView in showLoading.
     */
    private var hasInitNewLoading: Boolean = false

    /**
     * Group keys matched against both the selected sub-pay type's group and each group_type in the
     * group list.
     */
    private val PAYMENT_TOOL = "payment_tool"
    private val FINANCE_CHANNEL = "finance_channel"


    private var paymentToolWrapper: PaymentToolWrapper? = null
    private var financeChannelWrapper: FinanceChannelWrapper? = null

    /**
     * Method picked while an activation or bind-card flow is pending, so handleCreditPayActivate
     * can apply it once the result event arrives.
     */
    private var selectedMethod : MethodPayTypeInfo? = null
    /**
     * Read by finish(); once set false by finish(false) it stays false for this instance.
     */
    private var isDoAnim = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate, so it runs before whatever setup the base onCreate does.
        setHalfTranslucent()

        super.onCreate(savedInstanceState)

        // Eight hex digits are ARGB, so alpha 00 makes the status bar fully transparent.
        setStatusBarColor("#00000000")
    }

    override fun bindViews() {
        rootView = findViewById(R.id.cj_pay_payment_method_root_view)
        backView = findViewById(R.id.cj_pay_back_view)
        middleTitleView = findViewById(R.id.cj_pay_middle_title)
        loadingView = findViewById(R.id.cj_pay_loading_layout)
        methodRootViewOne = findViewById(R.id.cj_pay_method_root_view_one)
        methodRootViewTwo = findViewById(R.id.cj_pay_method_root_view_two)

        // Height comes in dp from the launching intent, defaulting to 557 when the extra is
        // absent, and is turned into pixels for the root view.
        val height: Int = intent.getIntExtra("height", 557)

        rootView?.layoutParams?.height = CJPayBasicUtils.dipToPX(this, height)
    }

    override fun initViews() {
        middleTitleView?.text = getString(R.string.cj_pay_method_page_title)
        // With isNeedAfresh set, the cached data is stale, so a loading view covers the page until
        // onSuccess or onFailed ends it.
        if (ShareData.isNeedAfresh) {
            showLoading(true)
            presenter?.queryPayType()
        } else {
            updateUI(ShareData.frontPreTradeInfo)
        }
    }

    override fun initData() {
        EventManager.register(observer)
    }

    override fun initActions() {
        backView?.setDebouncingOnClickListener {
            logger?.walletCashierMethodClose()
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_activity_payment_method_layout
    }

    private fun updateUI(preTradeInfo: FrontPreTradeInfo) {
        showLoading(false)

        // Puts the group that holds the current choice in the top slot; e.g. a chosen credit_pay
        // item gives FINANCE_CHANNEL, so the finance wrapper takes methodRootViewOne.
        when (getSelectType(preTradeInfo)) {
            PAYMENT_TOOL -> {
                paymentToolWrapper = PaymentToolWrapper(methodRootViewOne, paymentToolListener)
                financeChannelWrapper = FinanceChannelWrapper(methodRootViewTwo, financeChannelListener)
            }
            FINANCE_CHANNEL -> {
                financeChannelWrapper = FinanceChannelWrapper(methodRootViewOne, financeChannelListener)
                paymentToolWrapper = PaymentToolWrapper(methodRootViewTwo, paymentToolListener)
            }
        }

        // The wrappers must exist before this call, since it only reaches them through the
        // nullable fields set above.
        updatePayTypeInfo(preTradeInfo)

        logger?.walletCashierMethodPageImp(preTradeInfo)
    }

    override fun getModel(): MvpModel {
        return PaymentMethodModel()
    }

    override fun next() {
    }

    /**
     * Lets event handlers close without the exit animation; the flag must be set before finish()
     * reads it.
     */
    private fun finish(isDoAnim: Boolean) {
        this.isDoAnim = isDoAnim
        finish()
    }

    override fun finish() {
        super.finish()
        // Cleared on every close, whichever path leads here.
        ShareData.isExpanded = false
        if (isDoAnim) {
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this)
        }
    }

    override fun onDestroy() {
        EventManager.unregister(observer)
        super.onDestroy()
    }

    /**
     * Group headers first, then the full pre-trade data for each wrapper; also reused by the
     * refresh event.
     */
    private fun updatePayTypeInfo(preTradeInfo: FrontPreTradeInfo) {
        updateGroupInfo(preTradeInfo)
        paymentToolWrapper?.updatePreTradeInfo(preTradeInfo)
        financeChannelWrapper?.updatePreTradeInfo(preTradeInfo)
    }

    private fun updateGroupInfo(preTradeInfo: FrontPreTradeInfo) {
        // Groups whose group_type is neither key are ignored.
        preTradeInfo.pre_trade_info.paytype_info.sub_pay_type_group_info_list.forEach { subPayTypeGroupInfo ->
            when (subPayTypeGroupInfo.group_type) {
                PAYMENT_TOOL -> {
                    paymentToolWrapper?.updateGroupInfo(subPayTypeGroupInfo)
                }
                FINANCE_CHANNEL -> {
                    financeChannelWrapper?.updateGroupInfo(subPayTypeGroupInfo)
                }
            }
        }
    }

    private fun getSelectType(preTradeInfo: FrontPreTradeInfo) : String {
        // Takes the first item with choose set; if none is chosen, selectInfo is null and the page
        // falls back to PAYMENT_TOOL.
        val selectInfo: FrontSubPayTypeInfo? = preTradeInfo.pre_trade_info.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find { frontSubPayTypeInfoItem -> frontSubPayTypeInfoItem.choose}
        return if (selectInfo?.sub_pay_type == "credit_pay") {
            FINANCE_CHANNEL
        } else {
            PAYMENT_TOOL
        }
    }

    private fun handleCreditPayActivate(code: String, amountStr: String?, successDesc: String?, failDesc: String?) {
        if (code == "-2") {
            //关闭，不做处理
        } else if (code == "0") {
            //开通成功
            var amount = -1
            // A null or non-numeric amountStr throws and is swallowed, leaving amount at -1 so the
            // insufficiency check below treats it as no usable limit.
            try {
                amount = amountStr?.toInt()!!
            } catch (e: Exception) {
            }
            // Compared in the same raw units as the trade amount; e.g. a limit of 5000 against a
            // trade of 6000 shows the insufficient toast and closes without selecting.
            if (amount < ShareData.payInfo.real_trade_amount_raw) {//额度不足
                CJPayBasicUtils.displayToast(this, resources.getString(R.string.cj_pay_credit_pay_activate_insufficient_v2))
                ShareData.isNeedAfresh = true
                finish()
                return
            }
            val toastMsg = if (successDesc.isNullOrEmpty()) resources.getString(R.string.cj_pay_credit_pay_activate_success_toast) else successDesc
            CJPayBasicUtils.displayToast(this, toastMsg)
            ShareData.isNeedAfresh = true
            // Applies the finance-channel method stored by financeChannelListener before the
            // activation started.
            onSelected(selectedMethod)
            finish()
        } else {
            //-3 超时，-1 失败，弹错误文案
            val errMsg = if (failDesc.isNullOrEmpty()) resources.getString(R.string.cj_pay_credit_pay_activate_exception) else failDesc
            CJPayBasicUtils.displayToast(this, if (errMsg.isNullOrEmpty()) {
                if (code == "-3") {
                    resources.getString(R.string.cj_pay_credit_pay_activate_timeout)
                } else if (code == "-1") {
                    resources.getString(R.string.cj_pay_credit_pay_activate_failed)
                } else {
                    resources.getString(R.string.cj_pay_credit_pay_activate_exception)
                }
            } else {
                errMsg
            })
        }
    }

    private fun switchBindCardPay(result: String, checkList: String?, params: JSONObject? = null) {
        // Results other than "1" and "0", and empty ones, change nothing and leave the page open.
        if (!TextUtils.isEmpty(result)) {
            when (result) {
                "1" -> {
                    ShareData.isNeedAfresh = true
                    // The page closes without animation before the caller is told, and the refresh
                    // flag makes the next opening query again.
                    this.finish(false)

                    val code = params?.optString("code") ?: ""
                    // For "1" the caller is told only when the params code is one of these four;
                    // any other code just closes the page.
                    if (listOf("CD005028", "CD005002", "CD005008", "CD005027").contains(code)) ShareData.outParams?.bindCardCallback?.onBindCardPayResult(result, checkList, params)
                }
                "0" -> {
                    ShareData.isNeedAfresh = true
                    this.finish(false)
                    // For "0" the result, check list and params are always forwarded.
                    ShareData.outParams?.bindCardCallback?.onBindCardPayResult(result, checkList, params)
                }
            }
        }
    }

    /**
     * Keeps exactly one shared sub-pay type chosen: the old one is cleared, the one whose index
     * matches the pick is set, and it is moved to the list head; a null pick sends null to the
     * caller.
     */
    private fun onSelected(selectedMethod: MethodPayTypeInfo?) {
        var selectedPayInfo: FrontSubPayTypeInfo? = null

        if (selectedMethod != null) {
            val position = selectedMethod.index
            // Both wrappers get the same index, since each shows items from the same shared list.
            paymentToolWrapper?.changeChooseStatus(position)
            financeChannelWrapper?.changeChooseStatus(position)

            val subPayTypeInfoList = ShareData.frontPreTradeInfo.pre_trade_info.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            subPayTypeInfoList.find { subPayTypeInfo ->
                subPayTypeInfo.choose
            }?.let { subPayTypeInfo ->
                subPayTypeInfo.choose = false
            }

            subPayTypeInfoList.find { subPayTypeInfo ->
                subPayTypeInfo.index == position
            }?.let { subPayTypeInfo ->
                if (selectedMethod.paymentType == "credit_pay") {
                    // Ends at the last chosen position in the picked method's credit list, or 0
                    // when none is chosen, and that position is mirrored into the shared item's
                    // credit_pay_methods.
                    var index = 0
                    for ((idx, method) in selectedMethod.credit_pay_methods.withIndex()) {
                        if (method.choose) {
                            index = idx
                        }
                    }
                    subPayTypeInfo.pay_type_data.credit_pay_methods.takeIf { methods -> methods.isNotEmpty() }?.let { methods ->
                        methods.find { method -> method.choose }?.choose = false
                        methods[index].choose = true
                    }
                }
                subPayTypeInfo.choose = true
                selectedPayInfo = subPayTypeInfo

                // Moving the chosen item to the front; e.g. with items indexed [0, 3], picking 3
                // gives [3, 0].
                subPayTypeInfoList.remove(subPayTypeInfo)
                subPayTypeInfoList.add(0, subPayTypeInfo)
            }
        }

        ShareData.selectedPayInfo = selectedPayInfo
        // Sends the chosen item, or null, as JSON to the caller's change-method callback.
        ShareData.outParams?.changeMethodCallback?.updateSelectedMethod(CJPayJsonParser.toJsonObject(selectedPayInfo))
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Logged after super returns, so the close event is recorded once the page is already
        // finishing.
        logger?.walletCashierMethodClose()
    }

    override fun onSuccess(result: FrontPreTradeInfo) {
        // Only this code counts as success; any other code takes the failure path and is logged
        // with its message.
        if (result.code == "CD000000") {
            ShareData.frontPreTradeInfo = result
            // Clearing the flag lets the next opening draw from this cached result without a new
            // query.
            ShareData.isNeedAfresh = false
            updateUI(result)
        } else {
            requestFailed()
            logger?.monitorLog("onSuccess", result.code, result.msg)
        }
    }

    override fun onFailed(errorCode: String, errorMessage: String) {
        requestFailed()
        logger?.monitorLog("onFailed", errorCode, errorMessage)
    }

    private fun requestFailed() {
        // Leaves the flag set so the next opening retries the query, then closes after the
        // network-error toast.
        ShareData.isNeedAfresh = true
        showLoading(false)
        CJPayBasicUtils.displayToastInternal(this, getString(R.string.cj_pay_network_error), 0)
        finish()
    }

    /**
     * The "pay" type also swaps the title to a paying text and back; the default empty type leaves
     * the title alone.
     */
    private fun showLoading(isLoading: Boolean, type: String = "") {
        if (isLoading) {
            if (!hasInitNewLoading) {
                CJPayNewLoadingWrapper(loadingView)
                hasInitNewLoading = true
            }
            loadingView?.visibility = View.VISIBLE
            if (type == "pay") {
                middleTitleView?.text = resources.getString(R.string.cj_pay_loading_dy_pay)
            }
        } else {
            loadingView?.visibility = View.GONE
            if (type == "pay") {
                middleTitleView?.text = resources.getString(R.string.cj_pay_method_page_title)
            }
        }
    }

    override fun isNeedCloseAnimation(): Boolean {
        // The exit animation is run from finish() when isDoAnim holds.
        return false
    }

    private val financeChannelListener = object : FinanceChannelWrapper.OnFinanceChannelListener{
        override fun onSelectPayType(selectedMethod: MethodPayTypeInfo) {
            logger?.walletCashierMethodClick(selectedMethod)
            // A credit method not yet activated is stored and the activation proxy is started; its
            // outcome is handled when a CJPayFinishH5ActivateEvent reaches the observer.
            if (!selectedMethod.is_credit_activate) {
                this@PaymentMethodActivity.selectedMethod = selectedMethod

                val mCreditPayActivateProxy = CreditPayActivateProxy(this@PaymentMethodActivity)
                mCreditPayActivateProxy.start(ShareData.payInfo)
            } else {
                // Already activated, so the pick is applied at once and the page closes with
                // animation.
                this@PaymentMethodActivity.onSelected(selectedMethod)
                this@PaymentMethodActivity.finish()
            }
        }
    }

    private val paymentToolListener = object : PaymentToolWrapper.OnPaymentToolListener{
        override fun onSelectPayType(selectedMethod: MethodPayTypeInfo) {
            // Plain and balance picks are applied immediately and close the page with animation.
            this@PaymentMethodActivity.onSelected(selectedMethod)
            logger?.walletCashierMethodClick(selectedMethod)
            finish()
        }

        override fun onSelectBalance(selectedMethod: MethodPayTypeInfo) {
            this@PaymentMethodActivity.onSelected(selectedMethod)
            logger?.walletCashierMethodClick(selectedMethod)
            finish()
        }

        override fun onSelectBindCard(selectedMethod: MethodPayTypeInfo) {
            // Stored before the bind-card flow, whose final result comes back as a
            // CJPayBindCardPayEvent handled by switchBindCardPay.
            this@PaymentMethodActivity.selectedMethod = selectedMethod
            logger?.walletCashierMethodClick(selectedMethod)

            val mBindCardPayProxy = BindCardPayProxy(this@PaymentMethodActivity)
            mBindCardPayProxy.proxyCallback = object : BindCardPayProxy.ProxyCallback {
                override fun showLoading(isLoading: Boolean) {
                    // Posted to the UI thread so the view changes happen there whichever thread
                    // the proxy calls from.
                    runOnUiThread {
                        this@PaymentMethodActivity.showLoading(isLoading, "pay")
                    }
                }
            }
            mBindCardPayProxy.start(selectedMethod.bank_code, selectedMethod.card_type, selectedMethod.card_add_ext, object : INormalBindCardCallback {
                override fun onEntranceResult(result: String) {
                    // Only the wrapper's own loading is dismissed here; closing the page waits for
                    // the bind-card event.
                    paymentToolWrapper?.hideLoading()
                }
            })
        }
    }

    private val observer: Observer = object : Observer {
        override fun onEvent(event: BaseEvent) {
            if (event is CJPayFinishAllSingleFragmentActivityEvent) {
                // Closes without animation when all single-fragment pages are asked to finish.
                finish(false)
            } else if (event is CJPayBindCardPayEvent) {
                // The check list travels inside params and is passed on beside them.
                val checkList: String? = event.params?.optString("check_list")
                switchBindCardPay(event.code, checkList, event.params)
            } else if (event is CJPayFinishH5ActivateEvent) {
                this@PaymentMethodActivity.handleCreditPayActivate(event.code, event.amount, event.successDesc, event.activateFailDesc)
            } else if (event is CJPayRefreshPayOrderEvent) {
                // The choice changed outside the page: the lists show it checked.
                updatePayTypeInfo(ShareData.frontPreTradeInfo)
            }
        }

        // Only these four event types are listed, and onEvent has one branch for each.
        override fun listEvents(): Array<Class<out BaseEvent>> {
            return arrayOf<Class<out BaseEvent>>(
                    CJPayBindCardPayEvent::class.java,
                    CJPayFinishH5ActivateEvent::class.java,
                    CJPayFinishAllSingleFragmentActivityEvent::class.java,
                    CJPayRefreshPayOrderEvent::class.java
            )
        }
    }
}
