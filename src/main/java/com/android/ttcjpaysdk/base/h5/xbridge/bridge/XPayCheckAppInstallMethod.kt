/*
 * Answers the ttcjpay.isAppInstalled bridge call by mapping the page's open_url to a package name
 * and reporting whether that package is installed. An exact match on one of two URL schemes picks
 * the package for that scheme, and every other non-empty value falls back to a third package. The
 * result goes back through callback.success as installed 1 or 0, while an empty open_url gets
 * callback.fail with errorMsg and errorCode "-1".
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.isAppInstalled")
class XPayCheckAppInstallMethod: IXPayBaseMethod() {

    /**
     * name is a property declared lower in the class, but it is initialized when the instance is
     * built, so getName never sees it unset.
     */
    override fun getName(): String {
        return name
    }

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        if (PatchProxy.proxy(arrayOf(context, params, callback), this, changeQuickRedirect, false, "2a930b840faa05db76e303fe62bf23bb") != null) {
            return
        }
        val context = (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)
        val callback = (ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback)
        val open_url: String = params.optString("open_url")

        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(open_url, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            val packageName: String = if (TextUtils.equals((ZeusTransformUtils.preCheckCast("weixin://", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?), (ZeusTransformUtils.preCheckCast(open_url, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?))) {
                "com.tencent.mm"
            } else if (TextUtils.equals((ZeusTransformUtils.preCheckCast("cmbmobilebank://", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?), (ZeusTransformUtils.preCheckCast(open_url, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?))) {
                "cmb.pb"
            } else {
                "com.eg.android.AlipayGphone"
            }
            val isAppInstalled: Boolean = CJPayBasicUtils.checkAppInstalled(context, packageName)
            val param = ZeusTransformUtils.preCheckCast(hashMapOf<String, Any>(), MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String,Any?>
            // The catch only prints the stack trace, so if success throws, the page receives no
            // reply.
            try {
                param["installed"] = (if (isAppInstalled) 1 else 0)
                callback.success((param as Map<Any?, Any>) as Map<String, Any>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // errorCode is sent as the string "-1", not as a number.
            val param = ZeusTransformUtils.preCheckCast(hashMapOf<String, Any>(), MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String,Any?>
            try {
                param["errorMsg"] = "open_url is required"
                param["errorCode"] = "-1"
                callback.fail((param as Map<Any?, Any>) as Map<String, Any>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val name = "ttcjpay.isAppInstalled"

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
