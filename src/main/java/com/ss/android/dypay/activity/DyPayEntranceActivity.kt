/*
 * Starts a payment by deep link in an external app and passes its outcome to the callback held by
 * PayCallbackHolder. Callers use startPay or startPayWithLoading, which open this activity with
 * pay info, a show-loading flag and a start time. initViews adds a start_time to the pay JSON. It
 * then starts the pay flow when AwemeAppChecker reports an available app, or opens
 * DyPayInstallGuideActivity otherwise. startPayFlow may show a loading dialog, then 40 ms later
 * fires an ACTION_VIEW intent whose URI depends on the availability and the companion's
 * currentPayInfo. onActivityResult hands outcomes to finishWithResult, which calls the callback
 * and finishes, while CashierEventTracker records timings along the way.
 */
package com.ss.android.dypay.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import jaldalix.plugin.union.R
import sdk.optional.union.AwemeAppChecker
import sdk.optional.union.AwemeAppChecker.AwemeAvailability
import sdk.optional.union.CashierEventTracker
import sdk.optional.union.JsonUtils
import sdk.optional.union.LoadingIndicator
import sdk.optional.union.PayCallbackHolder
import sdk.optional.union.PayRequestFactory
import sdk.optional.union.ActivityResultReceiver
import sdk.optional.union.UnionBaseActivity2
import java.lang.ref.WeakReference
import org.json.JSONObject

class DyPayEntranceActivity : UnionBaseActivity2() {

    /**
     * The dialog now on screen. showLoadingDialog replaces it and dismissLoadingDialog clears it.
     */
    private var loadingDialog: LoadingIndicator? = null
    /**
     * A countdown that dismisses the dialog after LOADING_TIMEOUT_MS. It is cancelled in
     * dismissLoadingDialog, but only when a dialog was showing.
     */
    private var loadingTimer: CountDownTimer? = null
    /**
     * The caller's pay info with start_time added. startPayFlow URI-encodes it into the payInfo
     * query parameter.
     */
    private var payInfoJson: String = ""
    /**
     * The time initViews ran. For example, with a trigger time of 880 and this at 1000, the
     * reported duration is 120 ms.
     */
    private var createStartTime: Long = 0

    override fun getLayoutId(): Int = R.layout.dypay_activity_entrance_layout

    override fun getStatusBarColor(): Int = resources.getColor(R.color.dypay_color_trans)

    override fun initViews() {
        createStartTime = System.currentTimeMillis()
        val intent = getIntent()
        // A missing intent or extra becomes an empty string before it is parsed.
        val param = if (intent != null) (intent.getStringExtra(KEY_PAY_INFO) ?: "") else ""
        val reqJson: JSONObject = JsonUtils.stringToJson(param)
        JsonUtils.safePut(reqJson, "start_time", createStartTime)
        payInfoJson = reqJson.toString()
        // This defaults to 0 when the extra is absent. The duration reported below is then the
        // whole createStartTime value.
        val startTriggerTime = if (intent != null) intent.getLongExtra(KEY_START_TIME, 0) else 0L

        val availability = AwemeAppChecker.checkAvailability(this)
        // Only the two available states start the pay flow. Every other state shows the install
        // guide, whose answer comes back under REQUEST_INSTALL_GUIDE.
        when (availability) {
            AwemeAvailability.AWEME_AVAILABLE,
            AwemeAvailability.AWEME_LITE_AVAILABLE -> startPayFlow(availability)

            else -> {
                val guideIntent = Intent(this, DyPayInstallGuideActivity::class.java)
                startActivityForResult(guideIntent, REQUEST_INSTALL_GUIDE)
                JsonUtils.unregisterActivity(this)
            }
        }
        val initParam = JSONObject()
        JsonUtils.safePut(initParam, "from", "dypaysdk_entrance_activity_create")
        JsonUtils.safePut(initParam, "duration", createStartTime - startTriggerTime)
        CashierEventTracker.trackOuterPayEvent(initParam)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The loading dialog is closed for every result, before the result is examined.
        dismissLoadingDialog()
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pay is tracked here and also falls into the non-OK branch below, which
        // reports "1" with the cancel message.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_CANCELED) {
            CashierEventTracker.trackEvent("out_wallet_cashier_pop_cancel", JSONObject())
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_INSTALL_GUIDE -> {
                    if (data != null) {
                        // This defaults to -1 when the extra is missing, which takes the else
                        // branch.
                        val guideResult = data.getIntExtra("result", -1)
                        // 1 means Douyin is available now; anything else is reported as not installed
                        when (guideResult) {
                            1 -> startPayFlow(AwemeAppChecker.AwemeAvailability.AWEME_AVAILABLE)
                            0 -> {
                                val errorMsg = getString(R.string.dypay_uninstall_douyin)
                                finishWithResult("1", errorMsg, "")
                            }

                            else -> {
                                val errorMsg = getString(R.string.dypay_uninstall_douyin)
                                finishWithResult("1", errorMsg, "")
                            }
                        }
                    }
                }

                REQUEST_PAY -> {
                    if (data != null) {
                        // These defaults apply when the pay screen returns OK without the extras,
                        // for example "2" with "unknown".
                        val resultCodeStr = data.getStringExtra(KEY_RESULT_CODE) ?: "2"
                        val resultMsg = data.getStringExtra(KEY_ERROR_MSG) ?: "unknown"
                        val extraParams = data.getStringExtra(KEY_EXTRA_PARAMS) ?: ""
                        finishWithResult(resultCodeStr, resultMsg, extraParams)
                    }
                }
            }
        } else {
            // Any result other than RESULT_OK, from either request, reports "1" with the
            // cancel-pay string.
            val errorMsg = getString(R.string.dypay_cancel_pay)
            finishWithResult("1", errorMsg, "")
        }
    }

    private fun startPayFlow(availability: AwemeAvailability) {
        showLoadingIfNeeded()
        CashierEventTracker.trackEvent("out_wallet_cashier_out_to_in", JSONObject())
        // Handler() binds to the calling thread's looper. The launch runs 40 ms after the loading
        // dialog was requested.
        android.os.Handler().postDelayed(object : Runnable {
            override fun run() {
                val payIntent = Intent(Intent.ACTION_VIEW)
                // AWEME_AVAILABLE and the fallback branch both use getPayScheme.
                // AWEME_LITE_AVAILABLE always uses the fixed awemelite link.
                val payUri = when (availability) {
                    AwemeAvailability.AWEME_AVAILABLE -> {
                        Uri.parse("${getPayScheme()}?payInfo=${Uri.encode(payInfoJson)}")
                    }

                    AwemeAvailability.AWEME_LITE_AVAILABLE -> {
                        Uri.parse("ttcjpay://dypay/awemelite?payInfo=${Uri.encode(payInfoJson)}")
                    }

                    else -> {
                        Uri.parse("${getPayScheme()}?payInfo=${Uri.encode(payInfoJson)}")
                    }
                }
                payIntent.data = payUri
                val receiver = ActivityResultReceiver()
                receiver.setActivityRef(WeakReference(this@DyPayEntranceActivity))
                // The receiver holds only a weak reference to this activity. It is sent as a
                // parcel-copied plain ResultReceiver under "hide_loading_callback".
                payIntent.putExtra("hide_loading_callback", copyReceiver(receiver))

                val bundle = Bundle()
                // The events tracked so far travel with the intent as a JSON string.
                bundle.putString("eventList", CashierEventTracker.getEventsJson())
                payIntent.putExtras(bundle)

                val accountApi = PayRequestFactory.getInstance()
                // When the factory has an instance, its bundle is merged in. putExtras overwrites
                // any keys already set with the same name.
                accountApi?.apply { payIntent.putExtras(toBundle()) }

                startActivityForResult(payIntent, REQUEST_PAY)
                JsonUtils.unregisterActivity(this@DyPayEntranceActivity)
                val trackParam = JSONObject()
                JsonUtils.safePut(trackParam, "from", "dypaysdk_entrance_activity_start_pay")
                CashierEventTracker.trackOuterPayEvent(trackParam)
            }
        }, 40)
    }

    private fun finishWithResult(resultCode: String, errorMsg: String, extraParams: String = "") {
        // The map uses the same keys as the pay screen's result extras. With no callback
        // registered, the activity only finishes.
        PayCallbackHolder.getResultCallback()?.onResult(
            mapOf(
                KEY_RESULT_CODE to resultCode,
                KEY_ERROR_MSG to errorMsg,
                KEY_EXTRA_PARAMS to extraParams,
            ),
        )
        finish()
        JsonUtils.unregisterActivity(this)
    }

    private fun showLoadingDialog(context: Context, loadingText: String? = ""): Boolean {
        // Any visible dialog is dismissed before it is replaced, so at most one is tracked.
        if (loadingDialog?.isShowing() == true) {
            loadingDialog?.dismiss()
        }
        loadingDialog = null
        loadingDialog = LoadingIndicator(context)
        // A null text leaves the message unset, while an empty string is still set.
        loadingText?.let { loadingDialog?.setMessage(it) }
        return loadingDialog?.show() ?: false
    }

    fun dismissLoadingDialog() {
        // This does nothing, not even cancelling the timer, when no dialog is showing.
        if (loadingDialog?.isShowing() == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
            loadingTimer?.cancel()
        }
    }

    private fun showLoadingIfNeeded() {
        val startTime = System.currentTimeMillis()
        // This defaults to true when the extra is missing.
        val needShowLoading = getIntent()?.getBooleanExtra(KEY_SHOW_LOADING, true) ?: true
        // The dialog and timer are shown only when some installed activity resolves
        // LOADING_SCHEME.
        if (needShowLoading && isLoadingSchemeAvailable()) {
            // The timeout is 10000 ms with 500 ms ticks, about 20 ticks, which are ignored. Only
            // onFinish acts.
            loadingTimer = object : CountDownTimer(LOADING_TIMEOUT_MS, LOADING_TICK_MS) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    dismissLoadingDialog()
                }
            }
            loadingTimer?.start()
            val loadingText = resources?.getString(R.string.dypay_goto_dy)
            showLoadingDialog(this, loadingText)
        }
        val trackParam = JSONObject()
        JsonUtils.safePut(trackParam, "from", "dypaysdk_entrance_activity_init_loading")
        // The duration covers only this method's setup, not the pay launch.
        JsonUtils.safePut(trackParam, "duration", System.currentTimeMillis() - startTime)
        CashierEventTracker.trackOuterPayEvent(trackParam)
    }

    private fun isLoadingSchemeAvailable(): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(LOADING_SCHEME)
        // resolveActivity returns null when no activity handles the URI.
        return intent.resolveActivity(packageManager) != null
    }

    override fun onDestroy() {
        // The shared callback is dropped whenever this activity is destroyed, whether or not
        // finishWithResult ran.
        PayCallbackHolder.clear()
        super.onDestroy()
    }

    companion object {
        const val KEY_RESULT_CODE = "resultCode"

        const val KEY_ERROR_MSG = "errorMsg"

        const val KEY_EXTRA_PARAMS = "extraParams"

        private const val KEY_PAY_INFO = "payInfo"

        private const val KEY_SHOW_LOADING = "showLoading"

        private const val KEY_START_TIME = "startTime"

        private const val REQUEST_INSTALL_GUIDE = 1000

        private const val REQUEST_PAY = 2000

        private const val LOADING_SCHEME = "ttcjpay://dypay/loading"

        private const val LOADING_TIMEOUT_MS = 10000L

        private const val LOADING_TICK_MS = 500L

        /**
         * Process-wide state shared by all instances. getPayScheme reads it to pick the deep link,
         * and it keeps its value until set again.
         */
        private var currentPayInfo: String = ""

        fun setCurrentPayInfo(info: String) {
            currentPayInfo = info
        }

        fun getCurrentPayInfo(): String {
            return currentPayInfo
        }

        fun startPay(activity: Activity?, payInfo: String) {
            startPayWithLoading(activity, payInfo, true)
        }

        fun startPayWithLoading(activity: Activity?, payInfo: String, showLoading: Boolean) {
            // A null activity silently starts nothing and tracks nothing.
            if (activity == null) return
            val startTime = System.currentTimeMillis()
            val initParam = JSONObject()
            JsonUtils.safePut(initParam, "from", "dypaysdk_pay_method")
            JsonUtils.safePut(initParam, "start_time", startTime)
            CashierEventTracker.trackOuterPayEvent(initParam)
            CashierEventTracker.trackEvent("out_wallet_cashier_client_entrance_in", JSONObject())
            val intent = Intent(activity, DyPayEntranceActivity::class.java)
            intent.putExtra(KEY_PAY_INFO, payInfo)
            intent.putExtra(KEY_SHOW_LOADING, showLoading)
            intent.putExtra(KEY_START_TIME, startTime)
            activity.startActivity(intent)
            // The caller's activity is unregistered right after it starts this one.
            JsonUtils.unregisterActivity(activity)
        }

        /**
         * The receiver is round-tripped through a Parcel. The copy is a plain ResultReceiver whose
         * send calls are forwarded over its binder to the original receiver, so the subclass type
         * is not carried in the intent.
         */
        fun copyReceiver(actualReceiver: ResultReceiver): ResultReceiver {
            val parcel = Parcel.obtain()
            actualReceiver.writeToParcel(parcel, 0)
            // The parcel must be rewound before reading, or createFromParcel would read from the
            // end.
            parcel.setDataPosition(0)
            val resultReceiver = ResultReceiver.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            return resultReceiver
        }

        fun getPayScheme(): String {
            return when (getCurrentPayInfo()) {
                "" -> {
                    "ttcjpay://dypay/cashier"
                }

                "sign_and_pay" -> {
                    "ttcjpay://dypay/sign"
                }

                else -> {
                    "dypay://aweme"
                }
            }
        }
    }
}
