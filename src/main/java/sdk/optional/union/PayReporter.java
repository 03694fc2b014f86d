/*
 * Builds a JSON event for each stage of a payment (pay interface call and result, product request,
 * order creation, pay request, pay register, pay result) and sends it with UnionCoreData.sendLog.
 * Some stages also forward to AnalyticsReporter, the IUnionService data reporter or DataReporter.
 * Each event starts with addCommonParams, which adds account and user identifiers, then adds order
 * fields. Methods that take an extras map merge it last, so a caller key overwrites a same-named
 * standard key. A null PayInfo is replaced by an empty one, and JSON errors are caught and printed
 * instead of being thrown to the caller.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
    public static final String COINS = "coins";

    public static final int DEFAULT_INT_VALUE = -1;

    /**
     * Written under pay_path_method to mark whether the payment took the new or the old path.
     */
    public static final String OLD_PATH = "old_path";
    public static final String NEW_PATH = "new_path";

    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String TOTAL_AMOUNT = "total_amount";
    public static final String RESULT = "result";
    public static final String FAIL_STATUS = "fail_status";
    public static final String FAIL_MSG = "fail_msg";

    public static final String SCHEME = "scheme";

    public static final String COUPON_ID = "coupon_id";
    public static final String COUPON_NAME = "coupon_name";
    public static final String COUPON_AMOUNT = "coupon_amount";
    public static final String CP_ORDER_ID = "cp_order_id";
    public static final String ORDER_ID = "order_id";
    public static final String OUT_ORDER_ID = "out_order_id";
    public static final String PAY_CHANNEL = "pay_channel";

    public static final String ACCOUNT_TYPE = "account_type";
    public static final String LOGIN_TYPE = "login_type";
    public static final String PASSPORT_UID = "passport_uid";
    public static final String SDK_OPEN_ID = "sdk_open_id";
    public static final String IS_PAY_AGAIN = "is_pay_again";
    public static final String ACTUALLY_AMOUNT = "actually_amount";
    public static final String PAY_PATH_METHOD = "pay_path_method";
    public static final String CURRENCY = "currency";
    public static final String CURRENCY_UNIT = "currency_unit";

    /**
     * Fixed currency for the pay_request and pay_result events and for the data-reporter calls.
     */
    public static final String CURRENCY_CODE = "CNY";
    /**
     * Sent as the string "0", not as a number.
     */
    public static final String DEFAULT_CURRENCY_UNIT = "0";

    /**
     * The path method comes from PayExtraBuilder.isNewPathPay(info), not from a caller flag as in
     * the pay-request methods.
     */
    public static void reportCallPayInterface(final PayInfo payInfo) {
        final PayInfo info = payInfo == null ? new PayInfo() : payInfo;

        JSONObject params = new JSONObject();
        try {
            addCommonParams(params);
            params.put(CP_ORDER_ID, info.getCpOrderId());
            params.put(PRODUCT_ID, info.getProductId());
            params.put(PRODUCT_NAME, info.getProductName());
            params.put(TOTAL_AMOUNT, info.getAmountInCent());
            params.put(PAY_PATH_METHOD, PayExtraBuilder.isNewPathPay(info) ? NEW_PATH : OLD_PATH);
            UnionCoreData.getInstance().sendLog("call_pay_interface", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the order and pay-result events, fail_status and fail_msg are written even on
     * success, and the SDK parameter is logged under scheme. It catches every Exception, not only
     * JSONException.
     */
    public static void reportPayInterfaceResult(final PayInfo payInfo, final boolean success,
                                                final int status, final String msg) {
        final PayInfo info = payInfo == null ? new PayInfo() : payInfo;

        try {
            JSONObject params = new JSONObject();
            addCommonParams(params);
            params.put(CP_ORDER_ID, info.getCpOrderId());
            params.put(PRODUCT_ID, info.getProductId());
            params.put(PRODUCT_NAME, info.getProductName());
            params.put(TOTAL_AMOUNT, info.getAmountInCent());
            params.put(PAY_PATH_METHOD, PayExtraBuilder.isNewPathPay(info) ? NEW_PATH : OLD_PATH);
            params.put(SCHEME, info.getSdkParam());
            params.put(RESULT, success ? "success" : "fail");
            params.put(FAIL_STATUS, status);
            params.put(FAIL_MSG, msg);

            UnionCoreData.getInstance().sendLog("pay_interface_result", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The analytics event fires before the log is built. The log carries only the common params,
     * while the product details go only to the data reporter.
     */
    public static void reportCreateProductRequest(PayInfo payInfo) {
        AnalyticsReporter.reportEvent("pay", "create_order");

        final PayInfo info;
        JSONObject params = new JSONObject();
        if (payInfo != null) {
            info = payInfo;
        } else {
            info = new PayInfo();
        }

        try {
            addCommonParams(params);
            UnionCoreData.getInstance().sendLog("create_product_request", params);

            ((IUnionService) ServiceManager.getService(IUnionService.class)).getDataReporter()
                    .onEventCreateProductRequest(
                            info.getProductType(), info.getProductName(),
                            info.getProductId(), info.getProductNumber()
                    );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes success through unchanged and logs an empty scheme.
     */
    public static void reportCreateOrderError(PayInfo payInfo, boolean success, int status, String msg) {
        reportCreateOrderResult(payInfo, success, status, msg, "");
    }

    public static void reportCreateOrderResult(PayInfo payInfo, boolean success, int status, String msg, String scheme) {
        // Sent before any JSON is built, so this analytics event still goes out if building the
        // log later fails.
        AnalyticsReporter.reportEvent("pay", "create_order", success, status, msg);

        final PayInfo info;
        JSONObject params = new JSONObject();
        if (payInfo != null) {
            info = payInfo;
        } else {
            info = new PayInfo();
        }

        try {
            addCommonParams(params);
            params.put(PRODUCT_ID, info.getProductId());
            params.put(PRODUCT_NAME, info.getProductName());
            params.put(TOTAL_AMOUNT, info.getAmountInCent());
            params.put(RESULT, success ? "success" : "fail");
            // Failure details are added only when success is false.
            if (!success) {
                params.put(FAIL_STATUS, status);
                params.put(FAIL_MSG, msg);
            }

            params.put(SCHEME, scheme);

            // After the log, the checkout event is forwarded with the fixed currency and a literal
            // true, whatever success was.
            UnionCoreData.getInstance().sendLog("create_product_result", params);

            ((IUnionService) ServiceManager.getService(IUnionService.class)).getDataReporter()
                    .onEventCheckOut(
                            info.getProductType(), info.getProductName(),
                            info.getProductId(), info.getProductNumber(),
                            CURRENCY_CODE,
                            true, info.getAmountInCent()
                    );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event with null extras, so only the standard keys are sent.
     */
    public static void reportPayRequest(final String productId, final String productName, final String productType,
                                        final int productNumber, final int amount, final boolean payAgain,
                                        final boolean newPath) {
        reportPayRequestWithExtras(productId, productName, productType,
                productNumber, amount, payAgain, newPath, null);
    }

    public static void reportPayRequestWithExtras(final String productId, final String productName, final String productType,
                                                  final int productNumber, final int amount, final boolean payAgain,
                                                  final boolean newPath, final Map<String, Object> extras) {

        final Map<String, Object> params = extras;
        JSONObject extraParams = new JSONObject();
        try {
            addCommonParams(extraParams);
            extraParams.put(PRODUCT_ID, productId);
            extraParams.put(PRODUCT_NAME, productName);
            extraParams.put(TOTAL_AMOUNT, amount);
            // The pay-again flag is a string "1" or "0", not a boolean.
            if (payAgain) {
                extraParams.put(IS_PAY_AGAIN, "1");
            } else {
                extraParams.put(IS_PAY_AGAIN, "0");
            }
            extraParams.put(CURRENCY, CURRENCY_CODE);
            extraParams.put(CURRENCY_UNIT, DEFAULT_CURRENCY_UNIT);
            extraParams.put(PAY_PATH_METHOD, newPath ? NEW_PATH : OLD_PATH);
            // Extras are merged after every standard key, so an extras entry named, say,
            // "total_amount" replaces the amount written above.
            addExtraParams(params, extraParams);

            // Logs first, then reports the pay request to the data reporter with the same product
            // fields and amount.
            UnionCoreData.getInstance().sendLog("pay_request", extraParams);

            ((IUnionService) ServiceManager.getService(IUnionService.class)).getDataReporter()
                    .onEventPayRequest(
                            productType, productName,
                            productId, productNumber,
                            CURRENCY_CODE,
                            true, amount
                    );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the register step with the order id and the caller's path flag. Extras are merged
     * last, as in the other events.
     */
    public static void reportCallPayRegister(final PayInfo payInfo, final boolean newPath, final Map<String, Object> extras) {

        final Map<String, Object> params = extras;
        final PayInfo info = payInfo == null ? new PayInfo() : payInfo;

        JSONObject extraParams = new JSONObject();
        try {
            addCommonParams(extraParams);
            extraParams.put(PRODUCT_ID, info.getProductId());
            extraParams.put(PRODUCT_NAME, info.getProductName());
            extraParams.put(TOTAL_AMOUNT, info.getAmountInCent());
            extraParams.put(CP_ORDER_ID, info.getCpOrderId());
            extraParams.put(PAY_PATH_METHOD, newPath ? NEW_PATH : OLD_PATH);
            addExtraParams(params, extraParams);
            UnionCoreData.getInstance().sendLog("call_pay_register", extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Central pay-result event: the other two pay-result methods end here. It catches every
     * Exception, so a failure in the purchase report or the flush is also only printed.
     */
    public static void reportPayResult(final String productId, final String productName, final String productType,
                                       final int productNumber, final int totalAmount,
                                       final String cpOrderId, final String orderId, final String outOrderId,
                                       final String payChannel, final boolean success,
                                       final boolean hasCoupon,
                                       final long couponId, final long couponAmount,
                                       final long actualAmount,
                                       final int status, final String msg,
                                       final boolean payAgain, final boolean newPath,
                                       final Map<String, Object> extras) {

        final Map<String, Object> params = extras;
        JSONObject extraParams = new JSONObject();
        try {
            addCommonParams(extraParams);
            extraParams.put(PRODUCT_ID, productId);
            extraParams.put(PRODUCT_NAME, productName);
            extraParams.put(TOTAL_AMOUNT, totalAmount);
            extraParams.put(CP_ORDER_ID, cpOrderId);
            extraParams.put(ORDER_ID, orderId);
            extraParams.put(OUT_ORDER_ID, outOrderId);
            extraParams.put(PAY_CHANNEL, payChannel);
            extraParams.put(RESULT, success ? "success" : "fail");
            // With a coupon, e.g. total 600, coupon 100, actual 500, the log gets coupon_id,
            // coupon_amount 100 and actually_amount 500. Without one, actually_amount is
            // totalAmount (600) and the actualAmount argument is ignored.
            if (hasCoupon) {
                extraParams.put(COUPON_ID, couponId);
                extraParams.put(COUPON_AMOUNT, couponAmount);
                extraParams.put(ACTUALLY_AMOUNT, actualAmount);
            } else {
                extraParams.put(ACTUALLY_AMOUNT, totalAmount);
            }
            if (payAgain) {
                extraParams.put(IS_PAY_AGAIN, "1");
            } else {
                extraParams.put(IS_PAY_AGAIN, "0");
            }
            extraParams.put(CURRENCY, CURRENCY_CODE);
            extraParams.put(CURRENCY_UNIT, DEFAULT_CURRENCY_UNIT);
            if (!success) {
                extraParams.put(FAIL_STATUS, status);
                extraParams.put(FAIL_MSG, msg);
            }
            extraParams.put(PAY_PATH_METHOD, newPath ? NEW_PATH : OLD_PATH);
            addExtraParams(params, extraParams);
            UnionCoreData.getInstance().sendLog("pay_result", extraParams);

            // The purchase report receives totalAmount, not the coupon-reduced amount.
            DataReporter.INSTANCE.reportPurchase(productType, productName, productId,
                    productNumber, payChannel, CURRENCY_CODE, success, totalAmount,
                    cpOrderId, orderId, outOrderId);

            // Requests an asynchronous flush of the app log right after the result event.
            AppLogHelper.flushAppLogAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls reportPayResult with hasCoupon false and zero coupon id and amount, so actually_amount
     * equals totalAmount.
     */
    public static void reportPayResultWithoutCoupon(final String productId, final String productName, final String productType,
                                                    final int productNumber, final int totalAmount,
                                                    final String cpOrderId, final String orderId, final String outOrderId,
                                                    final String payChannel, final boolean success,
                                                    final int status, final String msg,
                                                    final boolean payAgain, final boolean newPath,
                                                    final Map<String, Object> extras) {

        final Map<String, Object> params = extras;

        reportPayResult(productId, productName, productType, productNumber,
                totalAmount, cpOrderId, orderId, outOrderId, payChannel, success,
                false, 0, 0, totalAmount,
                status, msg,
                payAgain, newPath,
                params);
    }

    /**
     * The selected index must lie within the user's coupon list. An index such as -1 or one past
     * the end, a null state or a null list falls back to the no-coupon report. Every branch passes
     * payAgain and newPath as false and extras as null.
     */
    public static void reportPayResultWithCoupon(final String productId, final String productName, final String productType,
                                                 final int productNumber, final int totalAmount,
                                                 final String cpOrderId, final String orderId, final String outOrderId,
                                                 final String payChannel, final boolean success,
                                                 final int status, final String msg,
                                                 CashierState cashierState) {
        if (cashierState != null && cashierState.getCashierData().getUserCouponsList() != null) {
            int selectId = cashierState.getSelectedCouponIndex();
            ArrayList<CashierCouponsItem> counponsList = cashierState.getCashierData().getUserCouponsList();
            if (selectId >= 0 && selectId < counponsList.size()) {
                CashierCouponsItem coupon = counponsList.get(selectId);
                reportPayResult(productId, productName, productType, productNumber,
                        totalAmount, cpOrderId, orderId, outOrderId, payChannel, success,
                        true, coupon.getId(), coupon.getCouponsAmount(), coupon.getActualAmount(),
                        status, msg,
                        false, false,
                        null);
            } else {
                reportPayResultWithoutCoupon(productId, productName, productType, productNumber,
                        totalAmount, cpOrderId, orderId, outOrderId, payChannel, success,
                        status, msg,
                        false, false,
                        null);
            }

        } else {
            reportPayResultWithoutCoupon(productId, productName, productType, productNumber,
                    totalAmount, cpOrderId, orderId, outOrderId, payChannel, success,
                    status, msg,
                    false, false,
                    null);
        }
    }

    /**
     * account_type is 0 when the stored login type string is "5", otherwise 1. login_type comes
     * from the user info when present, else from the stored login type parsed as an integer.
     * JSONException from the other puts reaches the caller.
     */
    private static void addCommonParams(JSONObject params) throws JSONException {
        IAccountService accountService = ServiceManager.getService(IAccountService.class);
        UserInfo2 userInfo = accountService.getUserInfo();
        if ("5".equals(UnionCoreData.getInstance().getLoginType())) {
            params.put(ACCOUNT_TYPE, 0);
        } else {
            params.put(ACCOUNT_TYPE, 1);
        }

        try {
            if (userInfo != null) {
                params.put(LOGIN_TYPE, userInfo.getLoginType());
            } else {
                // A null or non-numeric stored login type makes Integer.valueOf throw. The catch
                // then leaves login_type out of the event.
                params.put(LOGIN_TYPE, Integer.valueOf(UnionCoreData.getInstance().getLoginType()));
            }
        } catch (Exception ignore) {
        }

        params.put(PASSPORT_UID, UnionCoreData.getInstance().getUserId());
        params.put(SDK_OPEN_ID, UnionCoreData.getInstance().getOpenId());
        params.put("payment_version", "V2");
    }

    /**
     * Copies each entry whose key and value are non-null into params, replacing any existing key.
     * A null map does nothing. An exception stops the copy, and keys already copied stay.
     */
    private static void addExtraParams(final Map<String, Object> extras,
                                       JSONObject params) {
        final Map<String, Object> p = extras;
        if (p != null) {
            try {
                for (Map.Entry<String, Object> entry : p.entrySet()) {
                    if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
