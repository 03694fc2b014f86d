/*
 * Runs payment confirmation with no user verification step. firstStart calls doRequest, which
 * sends a trade confirm with req_type "10" through vmContext.mMode and passes this view model as
 * the callback target. The mode then calls back onConfirmResponse, onConfirmFailed or
 * onConfirmDefault. Progress and failures go to the OnVerifyNothingListener, and isQueryConnecting
 * is true from doRequest until a response or failure clears it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

class VerifyNothingVM(context: VerifyVMContext?) : VerifyBaseVM(context) {

    interface OnVerifyNothingListener {
        fun onTradeConfirmStart()
        fun onTradeConfirmFailed(msg: String?)
    }

    override fun getVMType() = 10

    override fun getVMName() = "免验密"

    override fun getPageHeight(): Int = 0

    /**
     * Each value is wrapped for the plugin and the cast result is stored.
     * setOnVerifyNothingListener also goes through this setter.
     */
    var listener : OnVerifyNothingListener? = null
        set(value) = (ZeusTransformUtils.wrapperContextForParams(value,OnVerifyNothingListener::class.java,"jaldalix.plugin.union") as OnVerifyNothingListener?).run {
            field = this
        }

    override fun firstStart(verifyWayType:Int, inAnim: Int, outAnim: Int, halfTransactionType: Boolean) {
        // Nothing is requested unless the verify type is VERIFY_TYPE_NOTHING and a context exists.
        if (verifyWayType != VerifyBaseManager.VERIFY_TYPE_NOTHING || vmContext.mContext == null) {
            return
        }
        SourceManager.setSource("验证-无")
        vmContext.setCheckName("无")
        doRequest() // 发起请求
    }

    override fun doConfirmAgain(params: JSONObject) {
        // Overwrites any req_type already in the caller's params. Unlike doRequest, this sends
        // before notifying start and leaves isQueryConnecting untouched.
        params.put("req_type", "10")
        vmContext.mMode.doTradeConfirm(params, ZeusTransformUtils.preCheckCast(this@VerifyNothingVM,VerifyBaseVM::class.java,"jaldalix.plugin.union") as VerifyBaseVM)
        tradeConfirmStart()
    }

    private fun doRequest() {

        if (vmContext.mContext == null) {
            return
        }

        val params = JSONObject()
        params.put("req_type", "10")

        // Set before sending, so the fragment's confirm guard sees a query in progress.
        isQueryConnecting = true
        tradeConfirmStart()
        vmContext.mMode.doTradeConfirm(params, ZeusTransformUtils.preCheckCast(this@VerifyNothingVM,VerifyBaseVM::class.java,"jaldalix.plugin.union") as VerifyBaseVM)
    }

    /*
     * 开始请求支付信息
     */
    private fun tradeConfirmStart() {
        listener?.onTradeConfirmStart()
    }

    override fun onConfirmFailed() {
        if (vmContext.mContext == null) {
            return
        }

        isQueryConnecting = false

        // The message is the network error string, resolved through the plugin's resources.
        listener?.onTradeConfirmFailed(ZeusTransformUtils.getResources(vmContext.mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error,"string","cj_pay_network_error")))
    }

    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        listener?.onTradeConfirmFailed(response.msg)
    }

    /**
     * Always returns false, so this view model never intercepts a confirm response.
     */
    override fun onConfirmIntercept(response: CJPayTradeConfirmResponseBean?, preVM: VerifyBaseVM?) = false

    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {

        isQueryConnecting = false

        // Any code other than these two notifies a failure with an empty message. The button check
        // below still runs, so a type "4" button can send a second failure carrying its page_desc.
        if (response.code != "CD000000" && response.code != "GW400008") {
            listener?.onTradeConfirmFailed("")
        }

        // Returns true only when button info with status "1" was handled here, and false
        // otherwise.
        response.button_info?.let {
            if (it.button_status == "1") {
                processConfirmButtonInfo(it)
                return true
            }
        }

        return false
    }

    fun setOnVerifyNothingListener(listner: OnVerifyNothingListener?) {
        this.listener = listner
    }

    private fun processConfirmButtonInfo(info: CJPayButtonInfo) {
        if (vmContext.mContext == null) {
            return
        }

        // A type "4" button passes its page_desc to the listener. Any other type opens the error
        // dialog on the context cast to BaseActivity.
        when (info.button_type) {
            "4" -> {
                listener?.onTradeConfirmFailed(info.page_desc)
            }
            else -> {
                showErrorDialog(ZeusTransformUtils.preCheckCast(vmContext.mContext, BaseActivity::class.java,"jaldalix.plugin.union") as BaseActivity, info)
            }
        }
    }
    
}
