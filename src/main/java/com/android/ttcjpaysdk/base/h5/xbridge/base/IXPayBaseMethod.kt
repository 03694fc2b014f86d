/*
 * Bridges page calls into native pay code: registerAllMethods registers a fixed set of subclasses
 * with XBridge, and each call then runs through handle. handle resolves an Android Context,
 * converts the incoming map to JSON, and adds device id, app id and risk info read from the host
 * depends. It then passes that JSON to the subclass's callNative, whose success and fail callbacks
 * become onSuccess and onFailure. Host depends are read first from the XBaseRuntime the bridge
 * provides, then from the global XBaseRuntime.INSTANCE.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.base

import android.content.Context

import com.android.ttcjpaysdk.base.h5.utils.ReportUtils
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayABTestMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayALogMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayAuthAliPayMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayBindCard
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayBioShowStateMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayBioSwitchStateMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayCheckAppInstallMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayChooseMediaMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayCloseCallbackMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayDecryptMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayDeviceInfoMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayEncryptMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayFacePPMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayFaceVerificationMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayGetPhoneInfoMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayGetSettingsMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayGoSettingsMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayOCRMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayOpenSchemaMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPaySignAliPayMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPaySmsVerify
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPaySubscribeEvent
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayTTPayMethod
import com.android.ttcjpaysdk.base.h5.xbridge.bridge.XPayUploadMediaMethod
import com.android.ttcjpaysdk.base.h5.xbridge.utils.PayBridgeParamsUtil
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

import org.json.JSONObject

/**
 * XBridge基类
 */
abstract class IXPayBaseMethod : XCoreBridgeMethod(), StatefulMethod {

    companion object {
        @JvmStatic
        fun registerAllMethods() {
            // Registers 24 classes by class object, one call each; running this again repeats
            // every registration.
            XBridge.registerMethod(XPayAuthAliPayMethod::class.java)
            XBridge.registerMethod(XPayBioShowStateMethod::class.java)
            XBridge.registerMethod(XPayBioSwitchStateMethod::class.java)
            XBridge.registerMethod(XPayEncryptMethod::class.java)
            XBridge.registerMethod(XPayDecryptMethod::class.java)
            XBridge.registerMethod(XPayOCRMethod::class.java)
            XBridge.registerMethod(XPayOpenSchemaMethod::class.java)
            XBridge.registerMethod(XPayFacePPMethod::class.java)
            XBridge.registerMethod(XPayFaceVerificationMethod::class.java)
            XBridge.registerMethod(XPayTTPayMethod::class.java)
            XBridge.registerMethod(XPayCheckAppInstallMethod::class.java)
            XBridge.registerMethod(XPayDeviceInfoMethod::class.java)
            XBridge.registerMethod(XPayCloseCallbackMethod::class.java)
            XBridge.registerMethod(XPayGoSettingsMethod::class.java)
            XBridge.registerMethod(XPayABTestMethod::class.java)
            XBridge.registerMethod(XPaySignAliPayMethod::class.java)
            XBridge.registerMethod(XPayGetPhoneInfoMethod::class.java)
            XBridge.registerMethod(XPayChooseMediaMethod::class.java)
            XBridge.registerMethod(XPayUploadMediaMethod::class.java)
            XBridge.registerMethod(XPayALogMethod::class.java)
            XBridge.registerMethod(XPayGetSettingsMethod::class.java)
            XBridge.registerMethod(XPaySmsVerify::class.java)
            XBridge.registerMethod(XPayBindCard::class.java)
            XBridge.registerMethod(XPaySubscribeEvent::class.java)
        }

        /**
         * Always returns null, so no name-to-class map comes from here.
         */
        fun getXBridgePayMethodList(): Map<String, Class<out XBridgeMethod>>? = null
    }

    /**
     * Every subclass gets PRIVATE access unless it overrides this.
     */
    override fun getAccess(): XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    /**
     * Flow per call: check the Context, enrich the params, delegate to callNative, then upload a
     * report.
     */
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val context = provideContext(Context::class.java)
        // Without a Context the call fails at once with code 0 and an empty data map, and neither
        // callNative nor the report upload runs.
        if (context == null) {
            onFailure(callback, 0, "Context not provided in host", LinkedHashMap())
            return
        }

        // The subclass receives the enriched JSON, not the raw XReadableMap.
        callNative(context, getParamsWithBasicInfo(params), object : ICJPayXBridgeCallback {
            override fun success(ret: Map<String, Any?>) {
                onSuccess(callback, ret)
            }

            override fun fail(ret: Map<String, Any?>) {
                // Every failure reports code 0 and the message "fail", and passes the subclass's
                // map through as the data.
                onFailure(callback, 0, "fail", ret)
            }
        })
        // This runs as soon as callNative returns, not when its callback fires, so the report does
        // not wait for an asynchronous result.
        ReportUtils.uploadLog(name, "", ReportUtils.BridgeType.Lynx, null, "", "")
    }

    /**
     * Implementations must call either success or fail on the callback so the page receives a
     * result.
     */
    abstract fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback)

    private fun getContextDependInstance(): IHostContextDepend? {
        // Prefers the runtime bound to this bridge call and uses the global instance only when
        // that yields no context depend.
        var instance = provideContext(XBaseRuntime::class.java)?.getHostContextDepend()
        if (instance == null) {
            instance = XBaseRuntime.INSTANCE?.getHostContextDepend()
        }
        return instance
    }

    private fun getLogDependInstance(): IHostLogDepend? {
        // Same lookup order as getContextDependInstance, but for the log depend.
        var instance = provideContext(XBaseRuntime::class.java)?.getHostLogDepend()
        if (instance == null) {
            instance = XBaseRuntime.INSTANCE?.getHostLogDepend()
        }
        return instance
    }

    /**
     * 在H5方法参数中加入
     * did（设备号）
     * aid (appId)
     * riskInfoParams{
     *  channel（渠道号）
     *  iid (安装号)
     * }
     */
    fun getParamsWithBasicInfo(params: XReadableMap): JSONObject {
        // Keys added below use JSONObject.put, so page-supplied "did", "aid" or "riskInfoParams"
        // values are replaced.
        val json = PayBridgeParamsUtil.convertReadableMapToJson(params)
        val instance = getContextDependInstance()
        // With no context depend, the converted params are returned unchanged, and no risk info is
        // added even if a log depend exists.
        if (instance != null) {
            /**
             * （设备Id）
             */
            json.put("did", instance.getDeviceId())

            /**
             * （appId）
             */
            json.put("aid", instance.getAppId())

            /**
             * 风控信息参数
             * iid (安装号）
             * channel (渠道号)
             */
            val riskInfoMap = JSONObject()

            riskInfoMap.put("channel", instance.getChannel())
            val logDependInstance = getLogDependInstance()
            if (logDependInstance != null) {
                // Only "iid" is copied out of the common params the log depend fills; for example,
                // a filled map holding iid and other keys yields riskInfoParams with just channel
                // and iid.
                val commonMap: MutableMap<String, Any> = HashMap()
                logDependInstance.putCommonParams(commonMap, true)
                // If the log depend is missing or puts no "iid", riskInfoParams carries only
                // channel.
                if (commonMap.containsKey("iid")) {
                    riskInfoMap.put("iid", commonMap["iid"])
                }
            }

            json.put("riskInfoParams", riskInfoMap)
        }
        return json
    }
}
