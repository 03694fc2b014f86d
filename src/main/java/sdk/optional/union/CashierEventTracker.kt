/*
 * Adds merchant, platform and app identifiers to event parameters, changing the caller's object in
 * place. It then hands the event to the callback from PayCallbackHolder. When no callback is set,
 * it keeps the event as JSON text in a small in-memory list instead. The list stays null, and
 * nothing is kept, until clearEvents has run once; getEventsJson returns what was kept.
 */
package sdk.optional.union

import com.ss.android.dypay.api.DyPay
import org.json.JSONObject

/**
 * 收银台事件追踪：存储事件并通过回调向外投递。
 */
object CashierEventTracker {

    const val EVENT_OUTERPAY_TRACK = "wallet_cashier_outerpay_track_event"
    const val EVENT_CLIENT_ENTRANCE_IN = "out_wallet_cashier_client_entrance_in"
    const val EVENT_OUT_TO_IN = "out_wallet_cashier_out_to_in"
    const val EVENT_USE_DOUYIN_IMP = "wallet_cashier_usedouyin_imp"
    const val EVENT_USE_DOUYIN_CLICK = "wallet_cashier_usedouyin_click"
    const val EVENT_POP_CANCEL = "out_wallet_cashier_pop_cancel"

    const val PAY_TYPE_0 = 0
    const val PAY_TYPE_1 = 1
    const val PAY_TYPE_2 = 2
    const val PAY_TYPE_3 = 3
    const val PAY_TYPE_4 = 4

    /**
     * Null means recording is off; each entry is one event's parameters serialized with an added
     * event key.
     */
    private var recentEvents: MutableList<String>? = null

    /**
     * 发送事件，可选手动指定事件时间
     */
    fun trackEvent(event: String, params: JSONObject, startTimeMillis: Long = -1) {
        // A negative time means now, so an explicit time is only used when it is zero or more.
        val timestamp = if (startTimeMillis < 0) System.currentTimeMillis() else startTimeMillis
        fillCommonParams(params, timestamp)

        val customCallback = PayCallbackHolder.getEventCallback()
        if (customCallback != null) {
            customCallback.onEvent(event, params)
        } else {
            recentEvents?.let { list ->
                if (list.size > 20) list.removeAt(0)
                params.safePut("event", event)
                val entry = params.toString()
                list.add(entry)
            }
        }
    }

    /**
     * 收银台上报事件
     * @param params 事件参数
     */
    fun trackOuterPayEvent(params: JSONObject, startTimeMillis: Long = -1) {
        trackEvent(
            event = EVENT_OUTERPAY_TRACK,
            params = params,
            startTimeMillis = if (startTimeMillis < 0) System.currentTimeMillis() else startTimeMillis
        )
    }

    /**
     * Besides emptying the list, the first call creates it, and this is what turns recording on.
     */
    fun clearEvents() {
        if (recentEvents == null) {
            recentEvents = mutableListOf()
        } else {
            recentEvents?.clear()
        }
    }

    /**
     * Keys are the positions 0, 1, 2 and so on as text, and values stay JSON strings rather than
     * nested objects. A null or empty list gives an empty object.
     */
    fun getEventsJson(): String {
        val json = JSONObject()
        recentEvents?.forEachIndexed { index, item ->
            json.safePut(index.toString(), item)
        }
        return json.toString()
    }

    /**
     * 补充公共参数
     * 补充事件公共参数，如商户信息、时间等
     */
    private fun fillCommonParams(bizParams: JSONObject, currentTime: Long): JSONObject {
        try {
            // Merchant fields go in first, so the common fields below overwrite any extra
            // parameter with the same name.
            fillMerchantParams(bizParams, currentTime)

            bizParams.safePut("outer_aid", PayCallbackHolder.getMessage())
            bizParams.safePut("os_name", "android")
            bizParams.safePut("app_platform", "native")
            bizParams.safePut("sdk_verison", DyPay.getSdkVersion())
            bizParams.safePut("params_for_special", "tppp")
            bizParams.safePut("is_chaselight", 1)

            // A blank or missing message leaves aid null, and putting null removes the key. A
            // non-numeric message throws here; the catch then keeps the earlier fields but sets no
            // aid.
            val aidValue = PayCallbackHolder.getMessage()
                ?.takeIf { it.isNotBlank() }
                ?.toInt()
            bizParams.safePut("aid", aidValue)
        } catch (e: Exception) {
            // 保护性异常捕获，防止中断主流程
        }

        return bizParams
    }

    /**
     * 填充商户信息
     * 补充商户相关参数
     */
    private fun fillMerchantParams(bizParams: JSONObject, currentTime: Long) {
        // Failures are swallowed here so that the common fields are still added. When
        // PayRequestFactory has no request, no merchant fields are set.
        try {
            val payRequest = PayRequestFactory.get()
            payRequest?.let {
                bizParams.put("merchant_id", it.merchantId)
                bizParams.put("app_id", it.appId)
                bizParams.put("cj_source", it.cjSource)
                bizParams.put("client_session_id", it.clientSessionId)
                bizParams.put("client_base_time", it.clientBaseTime)
                // Time since the request's base time; for example, base 1000 and current 1500 give
                // 500.
                bizParams.put("client_duration", currentTime - it.clientBaseTime)

                it.extraParams?.forEach { (key, value) ->
                    bizParams.put(key, value)
                }
            }
        } catch (e: Exception) {
            // 保护性异常捕获，防止中断主流程
        }
    }
}
