/*
 * Starts a pay flow from an activity. The constructor stores the result callback in
 * PayCallbackHolder. launch clears tracked cashier events, registers a pay request built from the
 * pay info, and records the pay source on DyPayEntranceActivity. It then starts that activity with
 * the parameters as JSON and the loading flag. The parameters copy the pay info and add the
 * caller's package name, app label and the holder's message; with isOuterBDPay they also get
 * merchant, token, source and version entries.
 */
package sdk.optional.union

import android.app.Activity
import android.content.pm.PackageManager
import com.ss.android.dypay.activity.DyPayEntranceActivity
import com.ss.android.dypay.api.IDyPayResultCallback
import java.net.URLEncoder

class PayLauncher(
    activity: Activity?,
    payInfo: Map<String, String>?,
    callback: IDyPayResultCallback?,
    isShowLoading: Boolean,
    isOuterBDPay: Boolean = false,
) {

    private val activity: Activity? = activity
    private val payInfo: Map<String, String>? = payInfo
    private val isShowLoading: Boolean = isShowLoading
    private val isOuterBDPay: Boolean = isOuterBDPay

    companion object {
        private const val TOKEN_KEY = "token"
        private const val SIGN_KEY = "sign"
        private const val PAY_SOURCE_KEY = "pay_source"
        private const val MCHID_KEY = "mchid"
        private const val PKG_NAME_KEY = "pkgName"
        private const val APP_NAME_KEY = "appName"
        private const val APPID_KEY = "appId"
        private const val PART_ID_KEY = "partnerid"
        private const val APPID_KEY_ = "appid"
        private const val BUSINESS_TYPE = "outer_pay"
        private const val OUTER_PKG_NAME_KEY = "outer_pkg_name"
        private const val OUTER_APP_NAME_KEY = "outer_app_name"
        private const val PREPAY_ID_KEY = "prepay_id"
        private const val OUTER_SDK_VERSION_KEY = "outer_sdk_version"
        private const val OUTER_SDK_VERSION = "0.0.2-alpha.36"
        private const val PREPAYID_KEY = "prepayid"
        private const val DYPAY_VERSION_KEY = "dypay_version"
        private const val DYPAY_VERSION_VALUE = "5"
        private const val OUTER_BDPAY_VALUE = "outer_bdpay"
    }

    init {
        PayCallbackHolder.setResultCallback(callback)
    }

    fun launch() {
        CashierEventTracker.clearEvents()
        PayRequestFactory.register(buildPayRequest())
        // A missing pay_source entry or null pay info records an empty string.
        DyPayEntranceActivity.setCurrentPayInfo(payInfo?.get("pay_source") ?: "")
        DyPayEntranceActivity.startPayWithLoading(activity, JsonUtils.mapToJson(buildParams()).toString(), isShowLoading)
    }

    private fun buildPayRequest(): PayRequestFactory {
        val extraParams = mutableMapOf<String, String>()
        // partnerid and appid from the pay info become the outer merchant and app id, each empty
        // when missing.
        val mchId = payInfo?.get(PART_ID_KEY) ?: ""
        val appId = payInfo?.get(APPID_KEY_) ?: ""

        // Extra parameters are only reported when pay info is present
        if (payInfo != null) {
            extraParams[OUTER_PKG_NAME_KEY] = getPackageName()
            extraParams[OUTER_APP_NAME_KEY] = getAppName()
            extraParams[PREPAY_ID_KEY] = payInfo[PREPAYID_KEY] ?: ""
            extraParams[OUTER_SDK_VERSION_KEY] = OUTER_SDK_VERSION
        }

        return PayRequestFactory.create(
            businessType = BUSINESS_TYPE,
            outerAppId = appId,
            outerMchId = mchId,
            extraParams = extraParams
        )
    }

    private fun buildParams(): Map<String, String> {
        // Null pay info yields an empty map, so no package name or app name is added in that case
        // either.
        val params = payInfo?.toMutableMap() ?: return LinkedHashMap()

        if (this.isOuterBDPay) {
            // An exception keeps the entries written before it and skips the rest. For example, a
            // failed token leaves mchid set but adds no pay_source or dypay_version.
            try {
                params[MCHID_KEY] = params[PART_ID_KEY] ?: ""
                params[TOKEN_KEY] = buildSignedQuery()
                params[PAY_SOURCE_KEY] = OUTER_BDPAY_VALUE
                params[DYPAY_VERSION_KEY] = DYPAY_VERSION_VALUE
            } catch (ignored: Exception) {
            }
        }

        params[PKG_NAME_KEY] = getPackageName()
        params[APP_NAME_KEY] = getAppName()
        // appId comes from PayCallbackHolder's message, not from the pay info, and overwrites any
        // appId key already copied from it.
        params[APPID_KEY] = PayCallbackHolder.getMessage() ?: ""

        return params
    }

    @Throws(Exception::class)
    private fun buildSignedQuery(): String {
        // Only the sign value is URL-encoded before the whole pay info is serialized. A missing
        // sign fails the cast and throws up to buildParams.
        val modifiedParams = payInfo?.toMutableMap() ?: return ""
        val signature = modifiedParams[SIGN_KEY] as String
        val signatureEncodedUtf = URLEncoder.encode(signature, "UTF-8")
        modifiedParams[SIGN_KEY] = signatureEncodedUtf

        return JsonUtils.mapToJson(modifiedParams).toString()
    }

    private fun getPackageName(): String {
        return activity?.packageName ?: ""
    }

    private fun getAppName(): String {
        var appName = ""

        try {
            activity?.packageManager?.run {
                appName = getApplicationLabel(getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)).toString()
            }
        } catch (ignored: Exception) {
        }

        return appName
    }
}
