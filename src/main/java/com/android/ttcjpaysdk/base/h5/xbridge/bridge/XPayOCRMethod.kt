/*
 * Exposes OCR capture to web pages as a bridge call. callNative reads the request JSON, builds a
 * CJPayHostInfo with merchant, app and risk data, and dispatches on the request's type to one of
 * three helpers. Each helper starts a different ICJPayOCRService flow, passing the risk data as a
 * JSON string and the host info as JSON. It then turns the service's reply into a map for the
 * bridge callback's success or fail. The shared CJPayHostInfo.did and aid are written only while
 * still empty, so a value that is already set is kept.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.utils.CJPayXBridgeUtils
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayOCRService
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.ocr")
class XPayOCRMethod: IXPayBaseMethod() {

    /**
     * Returned by getName and repeats the name given in the XBridgeMethod annotation.
     */
    private val name = "ttcjpay.ocr"

    override fun getName(): String {
        return name
    }

    override fun callNative(
        context: Context,
        bridgeParams: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        // The service is looked up on every call. When none is registered, the bridge call fails
        // with an empty map, and the let block below is skipped because ocrService is null.
        val ocrService = CJPayServiceManager.getInstance()
            .getIService(ICJPayOCRService::class.java)
        if (ocrService == null) {
            callback.fail(HashMap<String, Any?>())
        }
        ocrService?.let {
            // Missing keys give empty strings from optString and 0 from optInt, so an absent
            // compress_size is passed on as 0.
            val type = bridgeParams.optString("type")
            val merchantId: String = bridgeParams.optString("merchant_id")
            val appId: String = bridgeParams.optString("app_id")
            val did: String = bridgeParams.optString("did")
            val aid: String = bridgeParams.optString("aid")
            val rule: String = bridgeParams.optString("rule")
            val compressSize: Int = bridgeParams.optInt("compress_size")
            val trackBaseParam: String = bridgeParams.optString("track_base_param")
            val extParams: JSONObject? = bridgeParams.optJSONObject("ext_params")
            val riskInfoParams = bridgeParams.optJSONObject("riskInfoParams")
            // Risk data is read from a camelCase key, unlike the snake_case keys above, and
            // converted to a map for the host info.
            val map = CJPayXBridgeUtils.convertJsonToMap(riskInfoParams)
            // A fresh host info per call keeps merchant, app and risk data local to this request,
            // while did and aid go to shared static fields.
            val tempHostInfo = CJPayHostInfo()
            tempHostInfo.merchantId = merchantId
            tempHostInfo.appId = appId
            // The static identifiers are filled from the page only if not already set, so an
            // existing value wins over the request's.
            if (CJPayHostInfo.did.isNullOrEmpty()) CJPayHostInfo.did = did
            if (CJPayHostInfo.aid.isNullOrEmpty()) CJPayHostInfo.aid = aid
            tempHostInfo.riskInfoParams = map

            try {
                // When risk params exist, the payload becomes {"risk_str": {...}}; otherwise it
                // stays an empty object and is still sent as a string.
                val riskInfoJson = JSONObject()
                tempHostInfo.riskInfoParams?.let { riskParams ->
                    val riskJson = JSONObject(riskParams)
                    riskInfoJson.put("risk_str", riskJson)
                }

                // The type selects the flow. "card" passes rule, "id_card" passes compressSize and
                // ext_params, and "id_card_front" passes compressSize alone. Any other value,
                // including a missing type, fails the call with an empty map.
                when (type) {
                    "card" -> {
                        ocrForCard(it, context, merchantId, appId, rule, trackBaseParam, tempHostInfo, riskInfoJson, callback)
                    }
                    "id_card" -> {
                        ocrForIDCard(it, context, merchantId, appId, compressSize, trackBaseParam, extParams, tempHostInfo, riskInfoJson, callback)
                    }
                    "id_card_front" -> {
                        ocrForIdentity(it, context, merchantId, appId, compressSize, trackBaseParam, tempHostInfo, riskInfoJson, callback)
                    }
                    else -> callback.fail(HashMap<String, Any?>())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts the card OCR flow and maps the service's JSON reply. The reply's type string selects
     * the code returned to the page.
     */
    private fun ocrForCard(
        ocrService: ICJPayOCRService,
        context: Context,
        merchantId: String,
        appId: String,
        rule: String,
        trackBaseParam: String,
        tempHostInfo: CJPayHostInfo,
        riskInfoJson: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        ocrService.startOCR(
            context,
            merchantId,
            appId,
            rule,
            trackBaseParam,
            riskInfoJson.toString(),
            CJPayHostInfo.toJson(tempHostInfo),
            object : ICJPayServiceRetCallBack {
                // A null result fails the call, and unparsable JSON is caught below and also fails
                // with an empty map.
                override fun onResult(result: String?, ext: ByteArray?) {
                    try {
                        result?.let { data ->
                            val resultJson = JSONObject(data)
                            val type = resultJson.optString("type")
                            val result = resultJson.optString("result")
                            val cropImg = resultJson.optString("cropped_img")
                            // card_input_type becomes 0 when absent and is returned to the page
                            // under the key type.
                            val cardInputType = resultJson.optInt("card_input_type")

                            val ocrResult: MutableMap<String, Any?> = HashMap()
                            // Only type "0" carries the recognized data and cropped image. "1" and
                            // "2" report just the code and input type, e.g.
                            // {"type":"1","card_input_type":2} yields {code=1, type=2}. Any other
                            // type fails with the still-empty map.
                            when (type) {
                                "0" -> {
                                    ocrResult["code"] = 0
                                    ocrResult["data"] = result
                                    ocrResult["cropped_img"] = cropImg
                                    ocrResult["type"] = cardInputType
                                    callback.success(ocrResult)
                                }
                                "1" -> {
                                    ocrResult["code"] = 1
                                    ocrResult["type"] = cardInputType
                                    callback.success(ocrResult)
                                }
                                "2" -> {
                                    ocrResult["code"] = 2
                                    ocrResult["type"] = cardInputType
                                    callback.success(ocrResult)

                                }
                                else -> callback.fail(ocrResult)
                            }
                        } ?: callback.fail(HashMap<String, Any?>())
                    } catch (e: Exception) {
                        callback.fail(HashMap<String, Any?>())
                    }
                }
            }
        )
    }

    /**
     * Starts the ID card flow. Unlike the other two helpers, the service reports a bare status
     * string instead of JSON.
     */
    private fun ocrForIDCard(
        ocrService: ICJPayOCRService,
        context: Context,
        merchantId: String,
        appId: String,
        compressSize: Int,
        trackBaseParam: String,
        extParams: JSONObject?,
        tempHostInfo: CJPayHostInfo,
        riskInfoJson: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        ocrService.startOCRForIdCard(
            context,
            merchantId,
            appId,
            compressSize,
            trackBaseParam,
            extParams,
            riskInfoJson.toString(),
            CJPayHostInfo.toJson(tempHostInfo),
            object : ICJPayServiceRetCallBack {
                override fun onResult(result: String?, ext: ByteArray?) {
                    try {
                        val ocrResult: MutableMap<String, Any?> = HashMap()
                        // Only "0", "1" and "3" set a code; any other result, null included, still
                        // reaches success with an empty map.
                        when (result) {
                            "0" -> {
                                ocrResult["code"] = 0
                            }
                            "1" -> {
                                ocrResult["code"] = 1
                            }
                            "3" -> {
                                ocrResult["code"] = 3
                            }
                        }
                        callback.success(ocrResult)
                    } catch (e: Exception) {
                    }
                }
            }
        )
    }

    /**
     * Starts the identity front-side flow, whose JSON reply carries the recognized name and ID
     * number.
     */
    private fun ocrForIdentity(
        ocrService: ICJPayOCRService,
        context: Context,
        merchantId: String,
        appId: String,
        compressSize: Int,
        trackBaseParam: String,
        tempHostInfo: CJPayHostInfo,
        riskInfoJson: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        ocrService.startOCRForIdentity(
            context,
            merchantId,
            appId,
            compressSize,
            trackBaseParam,
            riskInfoJson.toString(),
            CJPayHostInfo.toJson(tempHostInfo),
            object : ICJPayServiceRetCallBack {
                override fun onResult(result: String?, ext: ByteArray?) {
                    try {
                        // A malformed result makes the JSONObject constructor throw, which the
                        // catch below turns into a fail with an empty map.
                        val dataJson = JSONObject(result)

                        val type = dataJson.optString("type")
                        val idName = dataJson.optString("id_name")
                        val idCode = dataJson.optString("id_code")
                        val cardInputType = dataJson.optInt("card_input_type")

                        val ocrResult: MutableMap<String, Any?> = HashMap()
                        // Same mapping as the card flow, except that type "0" returns id_name and
                        // id_code instead of card data.
                        when (type) {
                            "0" -> {
                                ocrResult["code"] = 0
                                ocrResult["id_name"] = idName
                                ocrResult["id_code"] = idCode
                                ocrResult["type"] = cardInputType
                                callback.success(ocrResult)
                            }
                            "1" -> {
                                ocrResult["code"] = 1
                                ocrResult["type"] = cardInputType
                                callback.success(ocrResult)
                            }
                            "2" -> {
                                ocrResult["code"] = 2
                                ocrResult["type"] = cardInputType
                                callback.success(ocrResult)
                            }
                            else -> callback.fail(ocrResult)
                        }
                    } catch (e: Exception) {
                        callback.fail(HashMap<String, Any?>())
                    }
                }
            }
        )
    }
}
