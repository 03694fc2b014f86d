package sdk.optional.union

import android.os.Bundle
import java.util.UUID

/**
 * The merchant side of the current partner-app payment: who pays (merchant and app ids), from
 * which business, in which client session. The one registered by PayLauncher is read by the
 * event tracker and handed to the partner app as intent extras.
 */
class PayRequestFactory private constructor(
    val cjSource: String,
    val appId: String,
    val merchantId: String,
    val extraParams: Map<String, String>?,
) {
    val clientSessionId: String = UUID.randomUUID().toString()
    val clientBaseTime: Long = System.currentTimeMillis()

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("merchant_id", merchantId)
        bundle.putString("app_id", appId)
        bundle.putString("cj_source", cjSource)
        bundle.putString("client_session_id", clientSessionId)
        bundle.putLong("client_base_time", clientBaseTime)
        extraParams?.forEach { (key, value) -> bundle.putString(key, value) }
        return bundle
    }

    companion object {
        private var current: PayRequestFactory? = null

        fun create(
            businessType: String,
            outerAppId: String,
            outerMchId: String,
            extraParams: Map<String, String>?,
        ): PayRequestFactory = PayRequestFactory(businessType, outerAppId, outerMchId, extraParams)

        fun register(request: PayRequestFactory) {
            current = request
        }

        fun get(): PayRequestFactory? = current

        fun getInstance(): PayRequestFactory? = current
    }
}
