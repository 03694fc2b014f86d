/*
 * Handles the ttcjpay.switchBioPaymentState bridge call from web pages by turning biometric
 * payment on or off through the fingerprint service. callNative reads the request fields from
 * params and looks up ICJPayFingerprintService. It calls openFingerprint when open is "1" and
 * closeFingerprint otherwise, passing host info serialized by CJPayHostInfo.toJson. Both paths
 * share one ICJPayFingerprintSwitchCallback, whose onResult builds a JSON object with code,
 * bioPaymentState, style and msg, stores it under "data" in resultMap and reports success to the
 * page. If the service is missing, the page gets fail with an empty map instead.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.utils.CJPayXBridgeUtils
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.switchBioPaymentState")
class XPayBioSwitchStateMethod : IXPayBaseMethod() {

    private val name = "ttcjpay.switchBioPaymentState"

    override fun getName(): String {
        return name
    }

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        // A non-null result from PatchProxy.proxy makes the method return at once, so the regular
        // body is skipped and nothing is sent to callback.
        if (PatchProxy.proxy(arrayOf(context, params, callback), this, changeQuickRedirect, false, "4014ef35581f8ad800ee71749f127891") != null) {
            return
        }
        // Both parameters are shadowed by wrapped versions, so every later use in this method sees
        // the wrapped objects rather than the raw arguments.
        val context = (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)
        val callback = (ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback)

        // optString yields an empty string for a missing key, so absent fields travel downstream
        // as "" rather than null; only verify_info, read with optJSONObject, can be null.
        val appId: String = params.optString("appId")
        val merchantId: String = params.optString("merchantId")
        val did: String = params.optString("did")
        val uid: String = params.optString("uid")
        val switchState: String = params.optString("open")
        // Read but not used further
        params.optString("signType")
        params.optString("sign")
        params.optString("timestamp")
        val member_biz_order_no = params.optString("member_biz_order_no")
        val verify_type = params.optString("verify_type")
        val verify_info: JSONObject? = params.optJSONObject("verify_info")
        // riskInfoParams is flattened into a String map and attached to the host info on both the
        // open and the close path.
        val riskInfoParamsMap: Map<String, String> = CJPayXBridgeUtils.convertJsonToMap(params.optJSONObject("riskInfoParams"))
        val source = params.optString("source")

        // Shared between onResult, which fills in "data", and the missing-service branch, which
        // sends it empty.
        val resultMap = hashMapOf<String, Any>()
        // The service lookup may return null, and that case skips both switch calls.
        val fingerPrintInterface: ICJPayFingerprintService? = ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java), ICJPayFingerprintService::class.java, "jaldalix.plugin.union") as ICJPayFingerprintService?
        if (fingerPrintInterface != null) {
            val call: ICJPayFingerprintSwitchCallback = object : ICJPayFingerprintSwitchCallback {

                // Each field wraps the already wrapped context and callback captured from
                // callNative once more.
                private val contextWrapped = (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)
                private val callbackWrapped = (ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback)

                // Worked case: status=true and bioSwitch=true give code "0", bioPaymentState "1"
                // and the enable-succeeded text; status=false and bioSwitch=false with no msg give
                // code "1", bioPaymentState "0" and the enable-failed text.
                override fun onResult(status: Boolean, bioSwitch: Boolean, msg: String?, style: Int) {
                    // The two booleans are passed to the proxy as bytes 1 or 0.
                    if (PatchProxy.proxy(arrayOf<Any?>((if (status) 1 else 0).toByte(), (if (bioSwitch) 1 else 0).toByte(), msg, style), this, changeQuickRedirect, false, "11b7b869e819f09a2e7f1462219603f9") != null) {
                        return
                    }

                    val data = JSONObject()
                    // JSONObject.put can throw JSONException; the empty catch means a failure
                    // leaves data with whatever keys were set so far, and it is still sent as
                    // success.
                    try {
                        data.put("code", if (status) "0" else "1")
                        data.put("bioPaymentState", if (bioSwitch) "1" else "0")
                        data.put("style", style)
                        if (status) {
                            if (bioSwitch) {
                                data.put("msg", contextWrapped.getString((ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_enable_succeeded_tips, "string", "cj_pay_fingerprint_enable_succeeded_tips") as Int)) as String)
                            } else {
                                data.put("msg", contextWrapped.getString((ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_disable_succeeded, "string", "cj_pay_fingerprint_disable_succeeded") as Int)) as String)
                            }
                        } else {
                            // On failure a non-empty msg from the service is passed through as is;
                            // only a null or empty msg falls back to a local string, chosen by
                            // bioSwitch as shown in the branches.
                            if (TextUtils.isEmpty((ZeusTransformUtils.preCheckCast(msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?))) {
                                if (!bioSwitch) {
                                    data.put("msg", contextWrapped.getString((ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_enable_failed, "string", "cj_pay_fingerprint_enable_failed") as Int)) as String)
                                } else {
                                    data.put("msg", contextWrapped.getString((ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_disable_failed, "string", "cj_pay_fingerprint_disable_failed") as Int)) as String)
                                }
                            } else {
                                data.put("msg", msg)
                            }
                        }

                    } catch (e: Exception) {
                    }

                    (ZeusTransformUtils.preCheckCast(resultMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<Any?, Any>)["data"] = data
                    // Success is sent for both outcomes, so the page must read data.code ("0" or
                    // "1") to tell them apart.
                    callbackWrapped.success(ZeusTransformUtils.preCheckCast(resultMap, MutableMap::class.java, "jaldalix.plugin.union") as Map<String, Any>)
                }
            }
            // Only the exact string "1" selects opening; "0", "true", an empty string or a missing
            // key all lead to closing.
            if ("1" == switchState) {
                fingerPrintInterface.openFingerprint(context, uid, call, CJPayHostInfo.toJson(CJPayHostInfo().also {
                    it.merchantId = merchantId
                    it.appId = appId
                    it.setRiskInfoParams(ZeusTransformUtils.preCheckCast(riskInfoParamsMap, MutableMap::class.java, "jaldalix.plugin.union") as Map<String, String>?)
                    // Non-empty uid and did are written to the static CJPayHostInfo.uid and did,
                    // so they are shared process-wide and persist after this call; empty values
                    // leave the previous ones in place.
                    if (!TextUtils.isEmpty((ZeusTransformUtils.preCheckCast(uid, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?))) {
                        CJPayHostInfo.uid = uid
                    }
                    if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(did, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                        CJPayHostInfo.did = did
                    }
                }), member_biz_order_no, verify_type, verify_info, source)
            } else {
                // The close path builds the same host info but passes none of member_biz_order_no,
                // verify_type, verify_info or source, and takes call as its last argument.
                fingerPrintInterface.closeFingerprint(context, uid, CJPayHostInfo.toJson(CJPayHostInfo().also{
                    it.merchantId = merchantId
                    it.appId = appId
                    it.setRiskInfoParams(ZeusTransformUtils.preCheckCast(riskInfoParamsMap, MutableMap::class.java, "jaldalix.plugin.union") as Map<String, String>?)
                    if (!TextUtils.isEmpty((ZeusTransformUtils.preCheckCast(uid, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) ) {
                        CJPayHostInfo.uid = uid
                    }
                    if (!TextUtils.isEmpty((ZeusTransformUtils.preCheckCast(did, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) ) {
                        CJPayHostInfo.did = did
                    }
                }), call)
            }
        } else {
            // Without the fingerprint service the page gets fail with an empty map, carrying no
            // code or message.
            callback.fail(ZeusTransformUtils.preCheckCast(resultMap, MutableMap::class.java, "jaldalix.plugin.union") as Map<String, Any>)
        }
    }

    companion object {
        /**
         * Read by each PatchProxy.proxy check in callNative and onResult.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
