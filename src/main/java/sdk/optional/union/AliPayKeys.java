/*
 * Holds the string names used to pick fields out of pay-app intents, order strings and the binder
 * interface descriptor; the class has no behaviour and cannot be instantiated.
 */
package sdk.optional.union;

/**
 * Keys and prefixes of the Alipay app-pay protocol that the pay-cheat check reads from intents,
 * order strings and the IAlixPay binder.
 */
public final class AliPayKeys {
    public static final String INTERFACE_DESCRIPTOR = "com.alipay.android.app.IAlixPay";
    public static final String REDIRECT_URL = "redirectUrl";
    public static final String REDIRECT_PREFIX = "alipays://platformapi/startapp?";
    /**
     * Differs from REDIRECT_PREFIX only in the case of startApp, so a case-sensitive comparison
     * tells the two apart.
     */
    public static final String DATA_PREFIX = "alipays://platformapi/startApp?";
    public static final String MQP_SCHEME_PAY = "mqpSchemePay";
    public static final String EXTERNAL_INFO = "externalInfo";
    public static final String DATA_TRADE_NO = "tradeNo";
    /**
     * This is the snake-case spelling, next to the camel-case one in DATA_TRADE_NO.
     */
    public static final String TRADE_NO = "trade_no";
    public static final String BIZ_CONTENT = "biz_content";
    public static final String BIZ_PRODUCT_CODE = "product_code";
    /**
     * Holds the same string as BIZ_PRODUCT_CODE, so a lookup with either constant matches the same
     * key.
     */
    public static final String PRODUCT_CODE = "product_code";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String TOTAL_AMOUNT = "total_amount";
    public static final String SELLER_ID = "seller_id";
    public static final String SUBJECT = "subject";
    public static final String BODY = "body";
    public static final String NOTIFY_URL = "notify_url";
    public static final String SIGNATURE = "timestamp";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String KEY_VALUE_MERCHANT_ID = "partner";
    public static final String RAW_ORDER_DATA = "raw_order_data";

    private AliPayKeys() {
    }
}
