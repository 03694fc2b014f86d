package sdk.optional.union;

/**
 * WeChat pay: the app's package and pay activity, the H5 pay scheme, the extras of a pay request
 * and the keys the parsed order is reported under.
 */
public final class WxPayConstants {
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    public static final String WX_PAY_ACTIVITY = "WXPayEntryActivity";
    public static final String WX_PAY_URI_PREFIX = "weixin://wap/pay?";

    public static final String EXTRA_APP_ID = "_wxapi_payreq_appid";
    public static final String EXTRA_OPEN_ID = "_wxapi_payreq_partnerid";
    public static final String EXTRA_PREPAY_ID = "_wxapi_payreq_prepayid";
    public static final String EXTRA_NONCE_STR = "_wxapi_payreq_noncestr";
    public static final String EXTRA_TIMESTAMP = "_wxapi_payreq_timestamp";
    public static final String EXTRA_PACKAGE = "_wxapi_payreq_packagevalue";
    public static final String EXTRA_SIGN = "_wxapi_payreq_sign";

    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_PREPAY_ID = "prepay_id";
    public static final String KEY_NONCE_STR = "nonce_str";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_RAW_DATA = "raw_data";

    private WxPayConstants() {
    }
}
