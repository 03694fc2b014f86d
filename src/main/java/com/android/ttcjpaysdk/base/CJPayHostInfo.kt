/*
 * Carries the host's settings into the cashier: each instance holds one call's merchant, display
 * and request data, and the companion holds values shared by the whole process. toJson writes an
 * instance into a JSONObject with snake_case keys, and toBean reads such an object back. copy goes
 * through both to get an independent instance. The context is the only instance field toJson
 * leaves out, so copy sets it back afterwards.
 */
package com.android.ttcjpaysdk.base

import android.content.Context
import android.graphics.Bitmap
import org.json.JSONObject

/**
 * What the host tells the cashier: per-call merchant data on an instance, process-wide values in
 * the companion. [toJson] and [toBean] carry an instance across pages and services.
 */
class CJPayHostInfo {
    @JvmField var merchantId: String? = null
    @JvmField var appId: String? = null
    @JvmField var titleStr: String? = null
    @JvmField var language: String? = null
    @JvmField var extraHeaderMap: Map<String, String>? = null
    @JvmField var isTransCheckoutCounterActivityWhenLoading: Boolean = false
    /** The checkout counter shows its loading view while trade_create runs. */
    @JvmField var needLoading: Boolean = false
    @JvmField var isImmersed: Boolean = false
    @JvmField var isActivityPortrait: Boolean = false
    @JvmField var identifyVerifyHostUrl: String? = null
    @JvmField var appName: String? = null
    @JvmField var riskInfoParams: Map<String, String>? = null
    @JvmField var requestParams: Map<String, String>? = null
    @JvmField var context: Context? = null

    fun getRiskInfoParams(): Map<String, String>? = riskInfoParams

    fun setRiskInfoParams(params: Map<String, String>?) {
        riskInfoParams = params
    }

    fun getRequestParams(): Map<String, String>? = requestParams

    fun setRequestParams(params: Map<String, String>?) {
        requestParams = params
    }

    fun getContext(): Context? = context

    fun setContext(context: Context?) {
        this.context = context
    }

    companion object {
        /**
         * Companion fields are static on the Java side: one value per process, shared by every
         * instance.
         */
        @JvmField var applicationContext: Context? = null
        @JvmField var aid: String? = null
        @JvmField var did: String? = null
        @JvmField var uid: String? = null
        @JvmField var channel: String? = null
        @JvmField var appUpdateVersion: String? = null
        @JvmField var inheritTheme: String? = null
        @JvmField var isFollowSystemTheme: Boolean = false
        @JvmField var languageTypeStr: String? = null
        @JvmField var boeEnv: String? = null
        @JvmField var serverType: Int = 0
        @JvmField var titleBitmap: Bitmap? = null
        @JvmField var animationResourceMap: MutableMap<String, Int>? = null

        @JvmStatic
        fun toJson(info: CJPayHostInfo?): JSONObject {
            val json = JSONObject()
            // A null info gives an empty object, which toBean turns into merchantId and appId of
            // "" with every other field at its default.
            if (info == null) return json
            // A null merchant or app id is written as "", so after toBean it comes back as ""
            // rather than null.
            json.put("merchant_id", info.merchantId ?: "")
            json.put("app_id", info.appId ?: "")
            // The optional strings are written only when set, which lets toBean tell null from ""
            // through has(): a null title writes no key and reads back as null, while a title of
            // "" writes the key and reads back as "".
            info.titleStr?.let { json.put("title", it) }
            info.language?.let { json.put("language", it) }
            info.identifyVerifyHostUrl?.let { json.put("identify_verify_host_url", it) }
            info.appName?.let { json.put("app_name", it) }
            // Booleans are always written; toBean reads a missing one as false.
            json.put("is_trans_checkout_counter_activity_when_loading", info.isTransCheckoutCounterActivityWhenLoading)
            json.put("need_loading", info.needLoading)
            json.put("is_immersed", info.isImmersed)
            json.put("is_activity_portrait", info.isActivityPortrait)
            // Maps are written as nested objects, and toStringMap turns them back into string
            // maps.
            info.extraHeaderMap?.let { json.put("extra_header_map", JSONObject(it)) }
            info.riskInfoParams?.let { json.put("risk_info", JSONObject(it)) }
            info.requestParams?.let { json.put("request_params", JSONObject(it)) }
            return json
        }

        @JvmStatic
        fun toBean(json: JSONObject?): CJPayHostInfo {
            val info = CJPayHostInfo()
            if (json == null) return info
            info.merchantId = json.optString("merchant_id")
            info.appId = json.optString("app_id")
            info.titleStr = json.optString("title").takeIf { json.has("title") }
            info.language = json.optString("language").takeIf { json.has("language") }
            info.identifyVerifyHostUrl = json.optString("identify_verify_host_url").takeIf { json.has("identify_verify_host_url") }
            info.appName = json.optString("app_name").takeIf { json.has("app_name") }
            info.isTransCheckoutCounterActivityWhenLoading = json.optBoolean("is_trans_checkout_counter_activity_when_loading")
            info.needLoading = json.optBoolean("need_loading")
            info.isImmersed = json.optBoolean("is_immersed")
            info.isActivityPortrait = json.optBoolean("is_activity_portrait")
            // A missing key or a value that is not an object gives null here.
            info.extraHeaderMap = toStringMap(json.optJSONObject("extra_header_map"))
            info.riskInfoParams = toStringMap(json.optJSONObject("risk_info"))
            info.requestParams = toStringMap(json.optJSONObject("request_params"))
            return info
        }

        /** A copy of [info]'s fields (the context is shared, not copied). */
        @JvmStatic
        fun copy(info: CJPayHostInfo?): CJPayHostInfo {
            // The copy's maps are new HashMaps built by toStringMap, so changing them leaves the
            // source untouched.
            val copy = toBean(toJson(info))
            copy.context = info?.context
            return copy
        }

        private fun toStringMap(json: JSONObject?): Map<String, String>? {
            if (json == null) return null
            val map = HashMap<String, String>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // optString turns a value that is not a string into its text, so {"n":5} gives "5"
                // and every value in the map is a string.
                map[key] = json.optString(key)
            }
            return map
        }
    }
}
