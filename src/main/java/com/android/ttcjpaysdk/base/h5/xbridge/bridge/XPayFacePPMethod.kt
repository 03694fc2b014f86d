/*
 * Handles the "ttcjpay.facepp" bridge call by opening a face check H5 page and answering the
 * caller later, when an event reports how that page ended. callNative stores the wrapped callback
 * in callbackMap, registers this object with EventManager and starts the page. onEvent then looks
 * the callback up again, replies and unregisters. The map holds at most one callback under a fixed
 * key, so a second call made before an event arrives replaces the first caller's callback. When no
 * H5 service is available or url is empty, the call fails at once and nothing is registered.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.facepp")
class XPayFacePPMethod : IXPayBaseMethod(), Observer {
    /**
     * This is the single key under which the pending callback is stored and read back in onEvent.
     */
    private val CALL_BACK_KEY = "ttcjpay.facepp"
    private val callbackMap: HashMap<String, ICJPayXBridgeCallback> = HashMap()
    override fun getName(): String = "ttcjpay.facepp"

    override fun callNative(context: Context, bridgeParams: JSONObject, callback: ICJPayXBridgeCallback) {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val faceCertCallBack = ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
        (ZeusTransformUtils.preCheckCast(callbackMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, ICJPayXBridgeCallback>).put(CALL_BACK_KEY, faceCertCallBack)
        val iCJpayH5Service = ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java), ICJPayH5Service::class.java, "jaldalix.plugin.union") as ICJPayH5Service?
        val url = bridgeParams.optString("url")
        val returnUrl = bridgeParams.optString("returnUrl")
        if (iCJpayH5Service != null && !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(url, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)) {
            // Registration happens only on the path that opens the page; onEvent unregisters after
            // either matching event.
            EventManager.register(ZeusTransformUtils.preCheckCast(this, Observer::class.java, "jaldalix.plugin.union") as Observer)
            val extendParams = HashMap<String, Any?>()
            (ZeusTransformUtils.preCheckCast(extendParams, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["return_url"] = returnUrl
            (ZeusTransformUtils.preCheckCast(extendParams, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["clientSource"] = 1003.toString()
            iCJpayH5Service.startH5(H5ParamBuilder()
                    .setContext(context)
                    .setUrl(url)
                    .setTitle(context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_face_check, "string", "cj_pay_face_check")))
                    .setDisableH5History(true)
                    .setEnterFrom("face_plus_from_bullet").setExtendParams(ZeusTransformUtils.preCheckCast(extendParams, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any>))
        } else {
            // The call fails with errorMsg "loadUrl is null" whether the cause was a missing
            // service or an empty url.
            val stringStringMap = HashMap<String, Any?>()
            (ZeusTransformUtils.preCheckCast(stringStringMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["errorMsg"] = "loadUrl is null"
            faceCertCallBack.fail(ZeusTransformUtils.preCheckCast(stringStringMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any>)
        }
    }

    override fun onEvent(event: BaseEvent) {
        // Only events flagged as from bullet count; a face-data confirmation replies success with
        // code 0.
        if (event is CJPayConfirmAfterGetFaceDataEvent && event.isFromBullet()) {
            val stringStringMap = HashMap<String, Any?>()
            (ZeusTransformUtils.preCheckCast(stringStringMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["code"] = 0
            (ZeusTransformUtils.preCheckCast(callbackMap[CALL_BACK_KEY], ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback?)?.success(ZeusTransformUtils.preCheckCast(stringStringMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any>)
            EventManager.unregister(ZeusTransformUtils.preCheckCast(this, Observer::class.java, "jaldalix.plugin.union") as Observer)
        }
        // A finished-H5-activity event flagged as from bullet replies fail with an empty map and
        // unregisters the same way. Neither branch removes the callback from callbackMap.
        if (event is CJPayFinishH5ActivityEvent && event.isFromBullet) {
            val stringStringMap = HashMap<String, Any?>()
            (ZeusTransformUtils.preCheckCast(callbackMap[CALL_BACK_KEY], ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback?)?.fail(ZeusTransformUtils.preCheckCast(stringStringMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any>)
            EventManager.unregister(ZeusTransformUtils.preCheckCast(this, Observer::class.java, "jaldalix.plugin.union") as Observer)
        }
    }

    /**
     * Returns the two event classes that onEvent checks for.
     */
    override fun listEvents(): Array<Class<out BaseEvent>>? {
        return arrayOf(CJPayFinishH5ActivityEvent::class.java, CJPayConfirmAfterGetFaceDataEvent::class.java)
    }
}
