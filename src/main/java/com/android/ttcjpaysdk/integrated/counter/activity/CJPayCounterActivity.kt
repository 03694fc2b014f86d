package com.android.ttcjpaysdk.integrated.counter.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ISignAndPayCallback
import com.android.ttcjpaysdk.base.service.ISignAndPayService
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.fragment.CJPayCombineFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayMethodFragment
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.CJBaseOuterPayController
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.CJBrowserOuterPayController
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.CJDyPayOuterPayController
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCounterPresenter
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import org.json.JSONObject

/**
 * The integrated counter. It creates the trade (from the host's params, or from the token of an
 * outer-pay deep link), then shows the confirm page, the method page and the result page in
 * turn. The host gets the pay result code when the counter closes.
 */
class CJPayCounterActivity : GeneratePluginAppCompatActivity(), CJPayCounterContract.CJPayCounterView {

    companion object {
        /** CJPayHostInfo.toJson of the host, as a string. */
        const val KEY_HOST_INFO = "param_host_info"
        /** The trade create params (biz content), as a JSON string. */
        const val KEY_TRADE_CREATE_PARAMS = "param_trade_create_params"
        const val KEY_FROM_OUTER = "param_checkout_counter_enter_from_dy_outer"
        const val KEY_OUTER_TYPE = "param_dy_outer_type"
        const val KEY_OUTER_DATA = "tt_cj_pay_data_from_dy"
    }

    private var containerId = View.NO_ID
    private val presenter = CJPayCounterPresenter()
    private var currentFragment: Fragment? = null
    private var outerController: CJBaseOuterPayController? = null
    /** The outer pay token, which the sign-and-pay page signs and pays with. */
    private var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The id is kept across a re-creation, where the restored page looks its container up by it.
        containerId = savedInstanceState?.getInt("container_id", View.generateViewId()) ?: View.generateViewId()
        container.id = containerId
        setContentView(container)
        presenter.attachView(CJPayCounterModel(), this)

        intent.getStringExtra(KEY_HOST_INFO)?.let {
            ShareData.hostInfo = CJPayHostInfo.toBean(JSONObject(it))
        }
        CJPayCallBackCenter.getInstance().setResultCode(104)
        if (intent.getBooleanExtra(KEY_FROM_OUTER, false)) {
            ShareData.outerPayInfo.isFromOuterPay = true
            val outerType = intent.getSerializableExtra(KEY_OUTER_TYPE)
            ShareData.outerPayInfo.dyOuterType = outerType
            // The controller reads the deep link, checks its version and shows the user's info;
            // an outdated version ends here with its error dialog.
            val controller = if (outerType == CJOuterPayManager.OuterType.TYPE_BROWSER) {
                CJBrowserOuterPayController(container, this)
            } else {
                CJDyPayOuterPayController(container, this)
            }
            outerController = controller
            controller.init()
            if (controller.outVersion.compareTo(CJOuterPayManager.CJ_PAY_CURRENT_VERSION) <= 0) {
                token = controller.token
                presenter.tradeCreateByToken(controller.token, null, controller.coldStart)
            }
        } else {
            val params = HashMap<String, String>()
            intent.getStringExtra(KEY_TRADE_CREATE_PARAMS)?.let {
                val json = JSONObject(it)
                json.keys().forEach { key -> params[key] = json.optString(key) }
            }
            presenter.tradeCreate(params)
        }
    }

    private fun show(fragment: Fragment) {
        currentFragment = fragment
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    override fun tradeCreateSuccess(result: CounterResponseBean?, isCombinePay: Boolean) {
        if (result == null || !result.isResponseOk()) {
            tradeCreateFailure(result?.msg, isCombinePay)
            return
        }
        ShareData.checkoutResponseBean = result
        ShareData.setCJPayPayTypeItemInfo(null)
        outerController?.onRequestSuccess(true, "", "")
        if (result.data.isSignAndPay() && CJPayServiceManager.getInstance().getIService(ISignAndPayService::class.java) != null) {
            // The order also signs a withholding agreement: its terms are fetched, then the sign page shows them.
            presenter.querySignInfo(token)
        } else {
            show(CJPayConfirmFragment())
        }
    }

    override fun tradeCreateFailure(message: String?, isCombinePay: Boolean) {
        val controller = outerController
        if (controller != null) {
            // The controller shows the error and ends the outer pay.
            controller.onRequestSuccess(false, "", if (message.isNullOrEmpty()) getString(R.string.cj_pay_network_error) else message)
            return
        }
        CJPayBasicUtils.displayToast(this, if (message.isNullOrEmpty()) getString(R.string.cj_pay_network_error) else message)
        CJPayCallBackCenter.getInstance().setResultCode(102)
        closeAll()
    }

    override fun querySignInfoSuccess(result: QuerySignInfo?) {
        val signService = CJPayServiceManager.getInstance().getIService(ISignAndPayService::class.java) ?: return
        val fragment = signService.getFragment(object : ISignAndPayCallback {
            override fun toConfirm() {
                toConfirmAgain()
            }
        })
        fragment.arguments = Bundle().apply {
            putSerializable("query_sign_info", result)
            putString("token", token ?: "")
        }
        show(fragment)
    }

    override fun querySignInfoFailure(message: String?) {
        tradeCreateFailure(message, false)
    }

    /** Ends the counter and hands the pay result to the host. */
    fun closeAll() {
        // An outer pay reports 0 paid, 1 cancelled or 2 failed to the app that opened it.
        outerController?.onPayFinished(when (CJPayCallBackCenter.getInstance().payResult?.code) {
            0 -> 0
            104 -> 1
            else -> 2
        }, "")
        CJPayCallBackCenter.getInstance().notifyPayResult()
        finish()
    }

    /** Shows the confirm page again, with the order's current data. */
    fun toConfirmAgain() {
        show(CJPayConfirmFragment())
    }

    fun toMethod() {
        show(CJPayMethodFragment())
    }

    /** Binding a new card is done by the bind-card module, which this counter does not start. */
    fun toFrontBindCard() {
        CJPayBasicUtils.displayToast(this, getString(R.string.cj_pay_network_error))
    }

    fun toComplete() {
        show(CJPayCompleteFragment())
    }

    /** Combine pay: the balance pays what it holds and the card chosen on the combine page the rest. */
    fun toCombine(info: PaymentMethodInfo) {
        val fragment = CJPayCombineFragment()
        fragment.shareData = ShareData().apply { selectPaymentMethodInfo = info }
        fragment.setActionListener(object : CJPayCombineFragment.ActionListener {
            override fun setCheckoutResponseBean(json: JSONObject) {
            }

            override fun gotoBindCard() {
                toFrontBindCard()
            }

            override fun gotoMethodFragment() {
                toMethod()
            }

            override fun isLocalEnableFingerprint(): Boolean? = false

            // This counter confirms without its own verify step (as its confirm page does): the result page asks
            // the server how the trade stands.
            override fun startVerifyForPwd() {
                toComplete()
            }

            override fun startVerifyFingerprint() {
                toComplete()
            }

            override fun startPayWithoutPwd() {
                toComplete()
            }

            override fun startVerifyForCardSign() {
                toComplete()
            }
        })
        show(fragment)
    }

    /** Back from the method page with the method chosen there. */
    fun backToConfirm(info: PaymentMethodInfo) {
        ShareData.setCJPayPaymentMethodInfo(info)
        val confirm = CJPayConfirmFragment()
        confirm.pendingSelect = info
        show(confirm)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("container_id", containerId)
    }

    override fun onBackPressed() {
        val fragment = currentFragment
        val signService = CJPayServiceManager.getInstance().getIService(ISignAndPayService::class.java)
        if (fragment != null && signService != null && signService.interceptBackPressed(fragment)) {
            return
        }
        if (fragment is CJPayMethodFragment || fragment is CJPayCombineFragment) {
            toConfirmAgain()
            return
        }
        closeAll()
    }

    override fun onDestroy() {
        presenter.detachView()
        if (isFinishing) {
            ShareData.release()
        }
        super.onDestroy()
    }
}
