/*
 * Forwards game analytics events (login, product, payment, quest, level, currency and play) to an
 * analytics backend. Every reporting method hands CompatInvoker.invokeWithFallback two lambdas:
 * one calls the IAppLogService obtained from ServiceManager, and the other calls the static
 * AppLog, GameReportHelper or WhalerGameHelper API directly. Events without a typed helper are
 * built by hand as a JSONObject and sent through onEventV3 with a constant version. The only
 * shared state is the cached service reference, which the localAppLogService getter fills on first
 * use.
 */
package sdk.optional.union

import com.bytedance.applog.AppLog
import com.bytedance.applog.game.GameReportHelper
import com.bytedance.applog.game.WhalerGameHelper
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONException
import org.json.JSONObject

object DataReporter : IDataReporter {
    /**
     * Used only as the ALogger tag in reportPurchase.
     */
    private const val TAG = "DataReporter"
    /**
     * Passed unchanged as the third argument of every onEventV3 call here, on both the service
     * path and the direct AppLog path.
     */
    private const val VERSION = 1

    /**
     * Only these four events are sent through onEventV3 with a hand-built JSONObject; all other
     * reports go through typed helper methods.
     */
    private const val LOGIN_REQUEST_EVENT = "dt_login_request"
    private const val CREATE_PRODUCT_REQUEST_EVENT = "dt_create_product_request"
    private const val PAY_REQUEST_EVENT = "dt_pay_request"
    private const val PURCHASE_EVENT = "purchase"

    /**
     * JSON keys shared by the hand-built payloads. The purchase payload also adds payment_channel,
     * cp_order_id, order_id and out_order_id as inline literals.
     */
    private const val KEY_METHOD = "method"
    private const val KEY_CONTENT_ID = "content_id"
    private const val KEY_CONTENT_TYPE = "content_type"
    private const val KEY_CONTENT_NAME = "content_name"
    private const val KEY_CONTENT_NUM = "content_num"
    private const val KEY_CURRENCY = "currency"
    private const val KEY_IS_SUCCESS = "is_success"
    private const val KEY_CURRENCY_AMOUNT = "currency_amount"

    // Cache AppLog service instance
    private var appLogService: IAppLogService? = null

    /**
     * Lazy load AppLog service
     */
    private val localAppLogService: IAppLogService?
        get() {
            // If getService yields null, the field stays null and the lookup runs again on the
            // next access. Once the field is non-null it is returned without a lookup, since
            // nothing in this object resets it.
            if (appLogService == null) {
                appLogService = ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService::class.java), IAppLogService::class.java, "jaldalix.plugin.union") as IAppLogService?
            }
            return appLogService
        }

    override fun onEventLoginRequest(method: String) {
        try {
            // The payload holds a single key, so method "phone" gives {"method":"phone"}.
            val jsonObject = JSONObject()
            jsonObject.put(KEY_METHOD, method)

            // Because of the safe call, the first lambda sends nothing when no service was found.
            // Which lambda runs is decided inside CompatInvoker.
            CompatInvoker.invokeWithFallback(
                {
                    localAppLogService?.onEventV3(LOGIN_REQUEST_EVENT, jsonObject, VERSION)
                },
                {
                    AppLog.onEventV3(LOGIN_REQUEST_EVENT, jsonObject, VERSION)
                }
            )
        } catch (e: JSONException) {
            // Only JSONException is caught, and the try covers both building the payload and the
            // invoke call. The event is dropped after the stack trace is printed.
            e.printStackTrace()
        }
    }

    override fun onEventLogin(method: String, isSuccess: Boolean) {
        CompatInvoker.invokeWithFallback(
            {
                // The null check reads the getter, which may perform the lookup. The following !!
                // reads the cached field, which stays non-null because nothing resets it.
                if (localAppLogService != null) {
                    localAppLogService!!.onEventLogin(method, isSuccess)
                }
            },
            {
                GameReportHelper.onEventLogin(method, isSuccess)
            }
        )
    }

    /**
     * Account access event
     */
    fun onEventAccessAccount(accountType: String, isSuccess: Boolean) {
        // The service lambda reports nothing when no service is found. The second lambda calls
        // GameReportHelper with the same two arguments.
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    localAppLogService!!.onEventAccessAccount(accountType, isSuccess)
                }
            },
            {
                GameReportHelper.onEventAccessAccount(accountType, isSuccess)
            }
        )
    }

    /**
     * Create game role event
     */
    fun onEventCreateGameRole(gameRoleId: String) {
        // gameRoleId is forwarded unchanged on both paths; an empty id is not rejected here.
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    localAppLogService!!.onEventCreateGameRole(gameRoleId)
                }
            },
            {
                GameReportHelper.onEventCreateGameRole(gameRoleId)
            }
        )
    }

    /**
     * View product event
     */
    fun onEventViewContent(productType: String, productName: String, productId: String) {
        // Arguments keep the order type, name, id on both paths.
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    localAppLogService!!.onEventViewContent(productType, productName, productId)
                }
            },
            {
                GameReportHelper.onEventViewContent(productType, productName, productId)
            }
        )
    }

    /**
     * Add to favorite event
     */
    fun onEventAddToFavorite(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        // productNumber and isSuccess are forwarded unchanged, with no range check, so zero or
        // negative counts pass through.
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    localAppLogService!!.onEventAddToFavorite(
                        productType,
                        productName,
                        productId,
                        productNumber,
                        isSuccess
                    )
                }
            },
            {
                GameReportHelper.onEventAddToFavorite(productType, productName, productId, productNumber, isSuccess)
            }
        )
    }

    /**
     * Add to cart event
     */
    fun onEventAddCart(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        isSuccess: Boolean
    ) {
        // Same argument shape and two-path pattern as onEventAddToFavorite.
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    localAppLogService!!.onEventAddCart(
                        productType,
                        productName,
                        productId,
                        productNumber,
                        isSuccess
                    )
                }
            },
            {
                GameReportHelper.onEventAddCart(productType, productName, productId, productNumber, isSuccess)
            }
        )
    }

    /**
     * Create product request event
     */
    override fun onEventCreateProductRequest(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int
    ) {
        // A JSONException is swallowed silently here, unlike onEventLoginRequest, which prints it,
        // and reportPurchase, which logs a warning.
        try {
            val jsonObject = JSONObject()
            // The key order differs from the parameter order. For example, ("coin", "Gem pack",
            // "g1", 3) yields content_type coin, content_name Gem pack, content_num 3 and
            // content_id g1.
            jsonObject.put(KEY_CONTENT_TYPE, productType)
            jsonObject.put(KEY_CONTENT_NAME, productName)
            jsonObject.put(KEY_CONTENT_NUM, productNumber)
            jsonObject.put(KEY_CONTENT_ID, productId)

            CompatInvoker.invokeWithFallback(
                {
                    localAppLogService?.onEventV3(CREATE_PRODUCT_REQUEST_EVENT, jsonObject, VERSION)
                },
                {
                    AppLog.onEventV3(CREATE_PRODUCT_REQUEST_EVENT, jsonObject, VERSION)
                }
            )
        } catch (_: JSONException) {
        }
    }

    /**
     * Payment checkout event
     */
    override fun onEventCheckOut(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    ) {
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    // Two fixed values, false and the literal string "NULL", fill the parameters
                    // between productNumber and currency on both paths, so callers cannot set them
                    // through this method.
                    localAppLogService!!.onEventCheckOut(
                        productType,
                        productName,
                        productId,
                        productNumber,
                        false,
                        "NULL",
                        currency,
                        isSuccess,
                        totalAmount
                    )
                }
            },
            {
                GameReportHelper.onEventCheckOut(
                    productType,
                    productName,
                    productId,
                    productNumber,
                    false,
                    "NULL",
                    currency,
                    isSuccess,
                    totalAmount
                )
            }
        )
    }

    /**
     * Initiate payment request event
     */
    override fun onEventPayRequest(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    ) {
        // This builds the same four content keys as onEventCreateProductRequest plus currency,
        // is_success and currency_amount; failures are swallowed silently.
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_CONTENT_TYPE, productType)
            jsonObject.put(KEY_CONTENT_NAME, productName)
            jsonObject.put(KEY_CONTENT_NUM, productNumber)
            jsonObject.put(KEY_CONTENT_ID, productId)
            jsonObject.put(KEY_CURRENCY, currency)
            // is_success is sent as the string "yes" or "no", not as a JSON boolean. For example,
            // isSuccess=false with totalAmount=600 gives is_success "no" and currency_amount 600.
            jsonObject.put(KEY_IS_SUCCESS, if (isSuccess) "yes" else "no")
            jsonObject.put(KEY_CURRENCY_AMOUNT, totalAmount)

            CompatInvoker.invokeWithFallback(
                {
                    localAppLogService?.onEventV3(PAY_REQUEST_EVENT, jsonObject, VERSION)
                },
                {
                    AppLog.onEventV3(PAY_REQUEST_EVENT, jsonObject, VERSION)
                }
            )
        } catch (_: JSONException) {
        }
    }

    /**
     * Payment completion event
     */
    fun onEventPurchase(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int,
        cpOrderId: String
    ) {
        // orderId and outOrderId are reported empty here
        reportPurchase(
            productType,
            productName,
            productId,
            productNumber,
            paymentChannel,
            currency,
            isSuccess,
            totalAmount,
            cpOrderId,
            "",
            ""
        )
    }

    /**
     * Public variant of onEventPurchase that also carries orderId and outOrderId. Each argument
     * becomes one key of the purchase payload, eleven keys in all.
     */
    fun reportPurchase(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int,
        cpOrderId: String,
        orderId: String,
        outOrderId: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(KEY_CONTENT_TYPE, productType)
            jsonObject.put(KEY_CONTENT_NAME, productName)
            jsonObject.put(KEY_CONTENT_ID, productId)
            jsonObject.put(KEY_CONTENT_NUM, productNumber)
            jsonObject.put("payment_channel", paymentChannel)
            jsonObject.put(KEY_CURRENCY, currency)
            // Same "yes"/"no" string encoding as the pay request payload.
            jsonObject.put(KEY_IS_SUCCESS, if (isSuccess) "yes" else "no")
            jsonObject.put(KEY_CURRENCY_AMOUNT, totalAmount)
            jsonObject.put("cp_order_id", cpOrderId)
            jsonObject.put("order_id", orderId)
            jsonObject.put("out_order_id", outOrderId)

            CompatInvoker.invokeWithFallback(
                {
                    localAppLogService?.onEventV3(PURCHASE_EVENT, jsonObject, VERSION)
                },
                {
                    AppLog.onEventV3(PURCHASE_EVENT, jsonObject, VERSION)
                }
            )
        } catch (e: JSONException) {
            // The failure is logged through ALogger as a warning. The purchase event is not sent
            // when building the payload fails.
            ALogger.w(TAG, "JSON handle failed", ZeusTransformUtils.preCheckCast(e, Throwable::class.java, "jaldalix.plugin.union") as Throwable)
        }
    }

    /**
     * Quest event
     */
    fun onEventQuest(
        questId: String,
        questType: String,
        questName: String,
        questNum: Int,
        success: Boolean?,
        description: String
    ) {
        // A null success throws NullPointerException here, before reportQuest or any report runs.
        reportQuest(questId, questType, questName, questNum, success!!, description)
    }

    fun reportQuest(
        questId: String,
        questType: String,
        questName: String,
        questNum: Int,
        success: Boolean,
        description: String
    ) {
        // All six quest arguments go through unchanged on both paths, and success is already
        // non-null at this point.
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    localAppLogService!!.onEventQuest(questId, questType, questName, questNum, success, description)
                }
            },
            {
                GameReportHelper.onEventQuest(questId, questType, questName, questNum, success, description)
            }
        )
    }

    /**
     * Level up event
     */
    fun onEventUpdateLevel(level: Int) {
        CompatInvoker.invokeWithFallback(
            {
                // level is passed as given; nothing here checks that it is positive or that it
                // increases.
                if (localAppLogService != null) {
                    localAppLogService!!.onEventUpdateLevel(level)
                }
            },
            {
                GameReportHelper.onEventUpdateLevel(level)
            }
        )
    }

    /**
     * Gain experience event
     */
    fun onEventGainExp(
        level: Int,
        getExp: Int,
        method: String,
        afterLevel: Int
    ) {
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    // The service path uses levelUp with a new empty HashMap for extra parameters.
                    // level and afterLevel are passed as given, with no check that afterLevel
                    // exceeds level.
                    localAppLogService!!.levelUp(level, getExp, method, afterLevel, HashMap())
                }
            },
            {
                WhalerGameHelper.levelUp(level, getExp, method, afterLevel, HashMap())
            }
        )
    }

    /**
     * Gain currency event
     */
    fun onEventGetCoins(coinType: String, method: String, coinNum: Int) {
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    // Each call creates its own empty map, so nothing is shared between reports.
                    localAppLogService!!.getCoins(coinType, method, coinNum, HashMap())
                }
            },
            {
                WhalerGameHelper.getCoins(coinType, method, coinNum, HashMap())
            }
        )
    }

    /**
     * Consume currency event
     */
    fun onEventCostCoins(coinType: String, method: String, coinNum: Int) {
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    // Same call shape as onEventGetCoins; coinNum is not checked for sign.
                    localAppLogService!!.costCoins(coinType, method, coinNum, HashMap())
                }
            },
            {
                WhalerGameHelper.costCoins(coinType, method, coinNum, HashMap())
            }
        )
    }

    /**
     * Start playing event
     */
    fun onEventStartPlay(ectypeName: String) {
        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    // ectypeName is passed as given, with a fresh empty map on both paths.
                    localAppLogService!!.startPlay(ectypeName, HashMap())
                }
            },
            {
                WhalerGameHelper.startPlay(ectypeName, HashMap())
            }
        )
    }

    /**
     * Stop playing event
     */
    fun onEventEndPlay(ectypeName: String, result: String, duration: Int) {
        // The comparison is case-sensitive. Any other string, including "Fail" or an empty string,
        // maps to SUCCESS.
        val playResult = when (result) {
            "success" -> WhalerGameHelper.Result.SUCCESS
            "fail" -> WhalerGameHelper.Result.FAIL
            "uncompleted" -> WhalerGameHelper.Result.UNCOMPLETED
            else -> WhalerGameHelper.Result.SUCCESS
        }

        // The converted enum is used only by the direct WhalerGameHelper path.
        val wrappedResult = ZeusTransformUtils.wrapperContextForParams(playResult, WhalerGameHelper.Result::class.java, "jaldalix.plugin.union") as WhalerGameHelper.Result?

        CompatInvoker.invokeWithFallback(
            {
                if (localAppLogService != null) {
                    // The service path receives the raw result string, not the enum. For example,
                    // result "timeout" reaches the service as "timeout", while WhalerGameHelper
                    // gets SUCCESS.
                    localAppLogService!!.endPlay(ectypeName, result, duration, HashMap())
                }
            },
            {
                WhalerGameHelper.endPlay(ectypeName, wrappedResult, duration, HashMap())
            }
        )
    }
}
