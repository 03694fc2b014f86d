/*
 * Holds order data: a pay token, a channel name and two JSON objects, one for trade fields and one
 * for product fields. The getters read the KEY_ constants from those objects and return an empty
 * string or 0 when the object is null, so none of them returns null.
 */
package sdk.optional.union;

import org.json.JSONObject;

/**
 * 订单实体类
 *
 */
public class PayOrderInfo {

    public String payToken;
    public String payChannel;


    /**
     * Order ids come from this object's top level, while the payment way sits in its nested
     * trade_info object.
     */
    public JSONObject tradeInfo;
    public JSONObject productInfo;

    public PayOrderInfo(String payToken, String payChannel, JSONObject tradeInfo, JSONObject productInfo) {
        this.payToken = payToken;
        this.payChannel = payChannel;
        this.tradeInfo = tradeInfo;
        this.productInfo = productInfo;
    }

    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_ORDER_ID_OUT = "order_id_out";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_TOTAL_AMOUNT = "total_amount";
    public static final String KEY_COUPON_ID = "coupon_id";
    public static final String KEY_COUPON_AMOUNT = "coupon_amount";
    public static final String KEY_ACTUALLY_AMOUNT = "actually_amount";
    public static final String KEY_TRADE_INFO = "trade_info";
    public static final String KEY_WAY = "way";

    public int getWay() {
        if (tradeInfo != null && tradeInfo.optJSONObject(KEY_TRADE_INFO) != null) {
            // The way falls back to 1 when trade_info lacks way. It falls back to TYPE_ALIPAY,
            // also 1, when either object is missing. For example, {trade_info:{way:2}} gives 2,
            // and {} gives 1.
            return tradeInfo.optJSONObject(KEY_TRADE_INFO).optInt(KEY_WAY, 1);
        }
        return PayStatusCodes.TYPE_ALIPAY;
    }

    public String getOrderId() {
        if (tradeInfo != null) {
            return tradeInfo.optString(KEY_ORDER_ID);
        }
        return "";
    }

    public String getOrderIdOut() {
        if (tradeInfo != null) {
            return tradeInfo.optString(KEY_ORDER_ID_OUT);
        }
        return "";
    }

    public String getProductId() {
        if (productInfo != null) {
            return productInfo.optString(KEY_PRODUCT_ID);
        }
        return "";
    }

    public String getProductName() {
        if (productInfo != null) {
            return productInfo.optString(KEY_PRODUCT_NAME);
        }
        return "";
    }

    /**
     * Amount fields are read with optInt, so a missing key or a non-numeric value gives 0. A
     * decimal such as "9.9" is cut to 9.
     */
    public int getTotalAmount() {
        if (productInfo != null) {
            return productInfo.optInt(KEY_TOTAL_AMOUNT);
        }
        return 0;
    }

    /**
     * The coupon id is read as an int, unlike the order and product ids, which are strings.
     */
    public int getCouponId() {
        if (productInfo != null) {
            return productInfo.optInt(KEY_COUPON_ID);
        }
        return 0;
    }

    public int getCouponAmount() {
        if (productInfo != null) {
            return productInfo.optInt(KEY_COUPON_AMOUNT);
        }
        return 0;
    }

    public int getActuallyAmount() {
        if (productInfo != null) {
            return productInfo.optInt(KEY_ACTUALLY_AMOUNT);
        }
        return 0;
    }
}
