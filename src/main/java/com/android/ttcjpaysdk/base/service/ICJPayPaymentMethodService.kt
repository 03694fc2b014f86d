/*
 * Defines the payment-method selection component. Callers configure it through an OutParams passed
 * to init, and results come back through the two callback interfaces stored on that object.
 */
package com.android.ttcjpaysdk.base.service

import android.content.Context
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

interface ICJPayPaymentMethodService : ICJPayService {
    fun init(params: OutParams)
    fun start(context: Context, height: Int)
    fun preQuery()
    fun changePaymentMethod(bankCardId: String, defaultChangeToCreditPay: Boolean = true)
    fun fetchSelectPayMethod(): JSONObject

    interface IPaymentMethodBindCardCallback {
        fun onBindCardPayResult(result: String, checkList: String?, params: JSONObject? = null)
    }

    interface IPaymentMethodChangeCallback {
        fun updateSelectedMethod(jsonObject: JSONObject)
    }

    enum class FromScene {
        FROM_STANDARD,
        FROM_FRONT_ET,
        FROM_FRONT_STANDARD
    }

    /**
     * This class carries the caller's context (scene, info objects and callbacks) into init.
     */
    class OutParams() {
        var source: String = ""
            set(value) {
                field = value
            }

        /**
         * The default scene is FROM_STANDARD, so isFront starts as false.
         */
        var fromScene: FromScene = FromScene.FROM_STANDARD
            set(value) {
                field = value
            }

        /**
         * isFront is true for either front scene. JvmName makes Java callers see getIsFront()
         * instead of isFront().
         */
        @get:JvmName("getIsFront")
        val isFront: Boolean
            get() = fromScene == FromScene.FROM_FRONT_ET ||
                    fromScene == FromScene.FROM_FRONT_STANDARD

        var payInfo: JSONObject? = null
        var hostInfo: JSONObject? = null
        var processInfo: JSONObject? = null
        var riskInfo: JSONObject? = null
        var bindCardInfo: JSONObject? = null

        var commonLogParams: JSONObject? = null

        var bindCardCallback: IPaymentMethodBindCardCallback? = null
            set(value) {
                // The assigned callback is stored only after wrapping for the plugin context, so
                // the getter may return a different object than the one set. The nullable cast
                // lets a null result through.
                field = ZeusTransformUtils.wrapperContextForParams(
                    value,
                    IPaymentMethodBindCardCallback::class.java,
                    "jaldalix.plugin.union"
                ) as IPaymentMethodBindCardCallback?
            }
        var changeMethodCallback: IPaymentMethodChangeCallback? = null
            set(value) {
                // This uses the same wrapping as bindCardCallback, applied to the method-change
                // callback.
                field = ZeusTransformUtils.wrapperContextForParams(
                    value,
                    IPaymentMethodChangeCallback::class.java,
                    "jaldalix.plugin.union"
                ) as IPaymentMethodChangeCallback?
            }
    }
}
