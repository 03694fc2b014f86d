/*
 * Builds request parameter maps for sending a verification code, authorizing, binding a mobile
 * number and platform calls, and holds the endpoint paths as constants. Each builder first calls
 * addCommonParams, which puts bd_did and open_aid, and then adds its own fields. Mobile numbers,
 * codes and code types go through StringUtils.encryptWithXor before they are put. Where a builder
 * takes extraParams, those are added last, so any matching key, common ones included, ends up with
 * the caller's value.
 */
package sdk.optional.union

import com.bytedance.common.utility.StringUtils

/**
 * Union APIжЙАйЬАеПВжХ∞зЪДйЫЖдЄ≠зЃ°зРЖгАВ
 */
object UnionAuthParams {

    // ==================== еПСйАБй™МиѓБз†БзЫЄеЕ≥ ====================

    fun buildSendCodeParams(mobile: String, codeType: String): Map<String, String> {
        // mutableMapOf gives a LinkedHashMap, so the keys keep the order in which they were put.
        return mutableMapOf<String, String>().apply {
            addCommonParams(this)
            put("type", StringUtils.encryptWithXor(codeType))
            put("mobile", StringUtils.encryptWithXor(mobile))
            put("mix_mode", "1")
        }
    }

    // ==================== жОИжЭГзЫЄеЕ≥ ====================

    private const val CLIENT_KEY = "YOUR_CLIENT_KEY"

    /**
     * Unlike the send-code and bind builders, this one puts authCode and the other arguments
     * unchanged, without encryptWithXor.
     */
    fun buildAuthorizeParams(
        platform: String,
        platformAppId: String,
        authCode: String,
        scope: String,
        extraParams: Map<String, String>?
    ): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            addCommonParams(this)
            put("client_key", CLIENT_KEY)
            put("platform", platform)
            put("platform_app_id", platformAppId)
            put("code", authCode)
            put("scope", scope)
            put("from", "opensdk")
            put("response_type", "code")
            put("device_platform", "android")
            put("need_mobile", "1")
            // For example, extraParams of {"scope": "x"} replaces the scope argument, because
            // putAll runs after every other put.
            extraParams?.let { putAll(it) }
        }
    }

    // ==================== жЙЛжЬЇеПЈзїСеЃЪжОИжЭГзЫЄеЕ≥ ====================

    fun buildBindMobileParams(
        mobile: String,
        code: String,
        profileKey: String,
        type: String,
        scope: String,
        extraParams: Map<String, String>?
    ): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            addCommonParams(this)
            put("client_key", CLIENT_KEY)
            put("mix_mode", "1")
            put("mobile", StringUtils.encryptWithXor(mobile))
            put("code", StringUtils.encryptWithXor(code))
            put("profile_key", profileKey)
            put("code_type", StringUtils.encryptWithXor(type))
            put("scope", scope)
            put("device_platform", "android")
            put("from", "opensdk")
            put("response_type", "code")
            extraParams?.let { putAll(it) }
        }
    }

    // ==================== Aweme еє≥еП∞зЫЄеЕ≥ ====================

    fun buildPlatformParams(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            addCommonParams(this)
            // The platform id is read from AccountConstants.AuthConfig on each call, not fixed
            // when the object loads.
            put("platform_app_id", AccountConstants.AuthConfig.sAwemePlatformId)
        }
    }

    // ==================== жО•еП£иЈѓеЊД ====================

    const val sendCodePath = "/bytedance_open/open/send_code/"
    const val bindWithMobilePath = "/bytedance_open/open/bind_with_mobile_authorize/"
    const val mobileBindAuthorizePath = "/bytedance_open/open/mobile_bind_authorize/"
    const val oauthTokenPath = "/passport/auth/get_oauth_token/"

    /**
     * ж≥®еЕ•еЕђеЕ±еПВжХ∞
     */
    private fun addCommonParams(putParams: MutableMap<String, String>?) {
        putParams?.let { wrappedParams ->
            wrappedParams.put("bd_did", UnionCoreData.getInstance().did)
            wrappedParams.put("open_aid", "YOUR_OPEN_AID")
        }
    }
}
