/*
 * Runs the token step of payment verification. Started with the token verify type, it either sends
 * a trade-confirm request carrying the stored token or, when that token is null or blank, hands
 * over to the password step. Requests go through the context's mode with this object as the
 * callback target. The confirm callbacks then clear the connecting state and report to the
 * OnVerifyTokenListener, which must be set before firstStart for its start notice to be seen. Most
 * methods first call PatchProxy and return early, or return its result, whenever that call gives a
 * non-null value.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import org.json.JSONObject

class VerifyTokenVM(context: VerifyVMContext) : VerifyBaseVM(context) {

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance and passed to
         * each PatchProxy call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Backing storage, so setOnVerifyTokenListener can assign without going through the property setter
    private var mListener: OnVerifyTokenListener? = null

    /**
     * Reads return the stored value as is; both this setter and setOnVerifyTokenListener store the
     * value wrapped by ZeusTransformUtils for the plugin package, so either may be used.
     */
    var listener: OnVerifyTokenListener?
        get() = mListener
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false,
                    "9b4b7acda23cf2b3de11ca882e92d751") != null) {
                return
            }
            mListener = ZeusTransformUtils.wrapperContextForParams(
                value,
                OnVerifyTokenListener::class.java,
                "jaldalix.plugin.union"
            ) as OnVerifyTokenListener?
        }

    /**
     * Does nothing for any type other than VERIFY_TYPE_TOKEN or when the context is missing; the
     * animation and mask arguments are not used here, because the password fallback takes its own
     * from tokenDegradePwdParams.
     */
    override fun firstStart(type: Int, inAnim: Int, outAnim: Int, hasMask: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(type, inAnim, outAnim, (if (hasMask) 1 else 0).toByte()), this,
                changeQuickRedirect, false, "c98e5659c27dc1be4481cceae0b706fb") != null) {
            return
        }
        if (type == VerifyBaseManager.VERIFY_TYPE_TOKEN) {
            if (vmContext?.mContext == null) {
                return
            }
            SourceManager.setSource("验证-token")
            vmContext?.setCheckName("token")
            // Example: a token of "" or "   " goes to startPwdVM, while "abc" goes to doRequest.
            val token = vmContext?.getVerifyParams()?.verifyTokenPayParams?.token
            if (token == null || (ZeusTransformUtils.preCheckCast(
                    token,
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence).isBlank()) {
                (ZeusTransformUtils.preCheckCast(
                    this,
                    VerifyTokenVM::class.java,
                    "jaldalix.plugin.union"
                ) as VerifyTokenVM).startPwdVM()
            } else {
                doRequest()
            }
        }
    }

    /**
     * Merges the caller's params with req_type and token, and notifies the listener only after
     * sending; unlike doRequest, it does not set the connecting flag or check for a context.
     */
    override fun doConfirmAgain(params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false,
                "197f297a3b0cd2407b1cf30171d79104") != null) {
            return
        }
        vmContext?.mMode?.doTradeConfirm(
            buildRequestParams(params),
            ZeusTransformUtils.preCheckCast(
                this,
                VerifyBaseVM::class.java,
                "jaldalix.plugin.union"
            ) as VerifyBaseVM
        )
        tradeConfirmStart()
    }

    private fun doRequest() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "be4e2b5ab2043b05516679f9798219ce") != null) {
            return
        }
        if (vmContext?.mContext == null) {
            return
        }
        // The connecting flag set here is cleared in onConfirmResponse and onConfirmFailed, but
        // not in onConfirmDefault.
        setQueryConnecting(true)
        tradeConfirmStart()
        vmContext?.mMode?.doTradeConfirm(
            buildRequestParams(null),
            ZeusTransformUtils.preCheckCast(
                this,
                VerifyBaseVM::class.java,
                "jaldalix.plugin.union"
            ) as VerifyBaseVM
        )
    }

    private fun tradeConfirmStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "6904469d1d795af45e66d9a5cb1f3d03") != null) {
            return
        }
        listener?.onTradeConfirmStart()
    }

    /**
     * Reports the localized network-error string; if the resources lookup yields null, the
     * listener receives null.
     */
    override fun onConfirmFailed() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "71e07be532a28486561b7c6b61c7b8a8") != null) {
            return
        }
        if (vmContext?.mContext == null) {
            return
        }
        setQueryConnecting(false)
        listener?.onTradeConfirmFailed(vmContext?.mContext?.let {
            ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")
        }?.getString(
            ZeusTransformUtils.mapRes(
                R.string.cj_pay_network_error,
                "string",
                "cj_pay_network_error"
            )
        ))
    }

    /**
     * Returns false with no PatchProxy check, so this step never intercepts a response.
     */
    override fun onConfirmIntercept(
        response: CJPayTradeConfirmResponseBean?,
        preVM: VerifyBaseVM?
    ): Boolean {
        return false
    }

    /**
     * Returning true means the response was handled through its button info. Example: code
     * "CD000000" with button_status "1" processes the button and returns true. Code "X" with no
     * button_info calls onTradeConfirmFailed("") and returns false.
     */
    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false,
            "c5ef1b6222bb6ef1b2244454e9b3d9bc")
        if (result != null) {
            return result.result as Boolean
        }
        setQueryConnecting(false)
        // Any code other than these two reports a failure with an empty message, yet processing
        // continues. A response with another code and a button of type "4" therefore calls
        // onTradeConfirmFailed twice.
        if (response.code != "CD000000" && response.code != "GW400008") {
            listener?.onTradeConfirmFailed("")
        }
        // A null button_info makes the safe call yield null, which is not "1", so
        // processConfirmButtonInfo only ever gets a non-null button.
        if ("1" != response.button_info?.button_status) {
            return false
        }
        processConfirmButtonInfo(response.button_info)

        return true
    }

    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false,
                "bc09b79b73cb225d12753196f373bdc2") != null) {
            return
        }
        listener?.onTradeConfirmFailed(response.msg)
    }

    override fun getVMName(): String {
        return "token"
    }

    override fun getVMType(): Int {
        return 11
    }

    override fun getPageHeight(): Int {
        return 0
    }

    fun setOnVerifyTokenListener(listener: OnVerifyTokenListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false,
                "35b6ee1678da4115dac483e1a456c4d6") != null) {
            return
        }
        this.mListener = ZeusTransformUtils.wrapperContextForParams(
            listener,
            OnVerifyTokenListener::class.java,
            "jaldalix.plugin.union"
        ) as OnVerifyTokenListener?
    }

    /**
     * Type "4" sends page_desc through the listener. Every other type shows the error dialog, but
     * only when the context is a BaseActivity; otherwise nothing is shown or reported.
     */
    private fun processConfirmButtonInfo(button_info: CJPayButtonInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(button_info), this, changeQuickRedirect, false,
                "535723f8fa81c17c4305901cd9277082") != null) {
            return
        }
        if (vmContext?.mContext == null) {
            return
        }
        if ("4" == button_info.button_type) { //失败文案通过onFailed回调
            listener?.onTradeConfirmFailed(button_info.page_desc)
        } else {
            val mContext = vmContext?.mContext
            val baseActivity =
                ZeusTransformUtils.preCheckCast(
                    if (ZeusTransformUtils.instanceOf(mContext, BaseActivity::class.java)) mContext else null,
                    BaseActivity::class.java,
                    "jaldalix.plugin.union"
                ) as BaseActivity?
            if (baseActivity != null) {
                showErrorDialog(
                    baseActivity, button_info
                )

            }
        }
    }

    /**
     * Returns with no changes if the context has no password VM. Otherwise it clears mIsTokenPay
     * so later steps no longer treat this as token pay, runs any extraTask, then starts the
     * password VM.
     */
    private fun startPwdVM() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "128c559aa0caec334146be964c3d29d4") != null) {
            return
        }
        val pwdVM = vmContext?.getPwdVM() ?: return
        vmContext?.getVerifyParams()?.mIsTokenPay = false

        vmContext?.getVerifyParams()?.verifyTokenPayParams?.tokenDegradePwdParams?.extraTask
            ?.let {
                ZeusTransformUtils.preCheckCast(
                    it.invoke(),
                    Unit::class.java,
                    "jaldalix.plugin.union"
                ) as Unit
            }

        val type = VerifyBaseManager.VERIFY_TYPE_PWD
        // Each missing degrade setting falls back independently: 2 for either animation and true
        // for the mask, so an absent tokenDegradePwdParams starts the password step with (2, 2,
        // true).
        val inAnim =
            vmContext?.getVerifyParams()?.verifyTokenPayParams?.tokenDegradePwdParams?.inAnimStyle
                ?: 2
        val outAnim =
            vmContext?.getVerifyParams()?.verifyTokenPayParams?.tokenDegradePwdParams?.outAnimStyle
                ?: 2
        val hasMask =
            vmContext?.getVerifyParams()?.verifyTokenPayParams?.tokenDegradePwdParams?.hasMask
                ?: true
        pwdVM.firstStart(type, inAnim, outAnim, hasMask)
    }

    /**
     * Copies every key of params first, then writes req_type and token after the copied keys.
     * Example: params {"a":1} with token "t" gives {"a":1,"req_type":"11","token":"t"}; with a
     * blank or null token, the token key is left out.
     */
    private fun buildRequestParams(params: JSONObject?): JSONObject {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false,
            "a8deecd919fba5627c85453ac070a0dc")
        if (result != null) {
            return result.result as JSONObject
        }
        val requestParams = JSONObject()
        params?.let { origin ->
            origin.keys().forEach {
                requestParams.safePut(
                    ZeusTransformUtils.preCheckCast(
                        it,
                        String::class.java,
                        "jaldalix.plugin.union"
                    ) as String, origin[it]
                )
            }
        }

        requestParams.safePut(
            "req_type",
            "11"
        )
        vmContext?.getVerifyParams()?.verifyTokenPayParams?.token?.takeIf {
            !(ZeusTransformUtils.preCheckCast(
                it,
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence).isBlank()
        }?.let { requestParams.safePut("token", it) }
        return requestParams
    }

    /**
     * onTradeConfirmStart fires before the request in doRequest and after it in doConfirmAgain.
     * onTradeConfirmFailed may receive null, an empty string, the response msg or the button's
     * page_desc.
     */
    interface OnVerifyTokenListener {
        fun onTradeConfirmStart()
        fun onTradeConfirmFailed(msg: String?)
    }
}
