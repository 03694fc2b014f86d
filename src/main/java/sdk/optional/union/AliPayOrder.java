/*
 * Builds a payment order record from an incoming Intent or from a raw key=value string, fills its
 * fields from query parameters and an embedded JSON business-content object, and serializes it to
 * size-limited JSON. parseIntent tries the extras bundle first and falls back to the data URI.
 * Both paths, and create, feed splitQuery and then parseKeyValue or parseBizContent, and finish
 * with validate. Parse failures are logged and come back as null or false rather than exceptions.
 * toJson can shorten the state field in place, so later calls see the truncated value.
 */
package sdk.optional.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class AliPayOrder implements PayOrder {

    private static final String TAG = "Anti_AliPayOrder";
    /**
     * An incoming URL must start with one of these prefixes; only the text after the prefix is
     * parsed as a query string.
     */
    private static String bundlePrefix = AliPayKeys.REDIRECT_PREFIX;
    private static String dataPrefix = AliPayKeys.DATA_PREFIX;

    /**
     * Fields start as empty strings, and validate replaces nulls with empty strings for every
     * field except state.
     */
    public String tradeNo = "";
    public String merchantId = "";
    public String signature = "";
    public String notifyUrl = "";

    public String outTradeNo = "";
    public String totalAmount = "";
    public String sellerId = "";
    public String subject = "";
    public String body = "";
    public String productCode = "";
    public String rawOrderData = "";
    public String state = "";

    /**
     * The bundle result wins when it is non-null. State is attached only to a non-null order, so
     * callers must handle null for an unrecognised or invalid intent.
     */
    public static AliPayOrder parseIntent(Intent intent, String state) {
        AliPayOrder p = parseFromIntentBundle(intent);
        if (p == null) {
            p = parseFromIntentData(intent);
        }

        if (p != null) {
            p.setState(state);
        }
        return p;
    }

    @Override
    public void setState(String state) {
      this.state = state;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getOutTradeNo() {
      return outTradeNo == null || TextUtils.isEmpty(outTradeNo) ? "" : outTradeNo;
    }

    @Override
    public String getProductCode() {
        return productCode;
    }

    @Override
    public String getSubject() {
        return subject;
    }

  @Override
  public String getSignature() {
    // An empty signature is replaced on each read by TimeUtils.nowMillis(), so the returned value
    // can differ between calls while the field itself stays empty.
    if (signature == null || TextUtils.isEmpty(signature)) {
      return TimeUtils.nowMillis();
    }
    return signature;
  }

  // Keeps the JSON within 2048 characters: drops the raw data first, then trims or drops the state.
  @Override
  public JSONObject toJson() {
        // Example: if the JSON without raw data is 2100 characters and state has 80 characters,
        // exceed is 52, so state is cut to its first 28 characters and the JSON is rebuilt. If
        // state had only 40 characters, it would be dropped entirely.
        JSONObject j = buildJson(true, true);
        try {
            if (j.toString().length() > 2048) {
                j = buildJson(false, true);
            }

            int length = j.toString().length();
            if (length > 2048) {
                int exceed = length - 2048;
                if (exceed > state.length()) {
                    j = buildJson(false, false);
                } else {
                    state = state.substring(0, state.length() - exceed);
                    j = buildJson(false, true);
                }
            }
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "toJSON failed", e);
        }
        return j;
    }

    /**
     * Each call starts from a new object. The two flags let toJson leave out the raw data and the
     * state to shrink the output.
     */
    public JSONObject buildJson(boolean includeRawData, boolean includeOriginalState) {
        JSONObject json = new JSONObject();
        try {
            json.put(AliPayKeys.TRADE_NO, tradeNo);
            json.put(AliPayKeys.SIGNATURE, signature);
            json.put(AliPayKeys.MERCHANT_ID, merchantId);
            json.put(AliPayKeys.NOTIFY_URL, notifyUrl);

            json.put(AliPayKeys.OUT_TRADE_NO, outTradeNo);
            json.put(AliPayKeys.TOTAL_AMOUNT, totalAmount);
            json.put(AliPayKeys.SELLER_ID, sellerId);
            json.put(AliPayKeys.SUBJECT, subject);
            json.put(AliPayKeys.BODY, body);
            json.put(AliPayKeys.PRODUCT_CODE, productCode);

            if (includeRawData) {
                json.put(AliPayKeys.RAW_ORDER_DATA, rawOrderData);
            }
            if (includeOriginalState) {
                // The state is stored under the key "st".
                json.put("st", state);
            }
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "tryToJSON failed", e);
        }
        return json;
    }

    /**
     * The raw string is stored before parsing, so it is kept even if parsing fails. validate then
     * decides whether the order or null is returned.
     */
    public static AliPayOrder create(String rawData, String state) {
        AliPayOrder p = new AliPayOrder();
        p.rawOrderData = rawData;
        p.parseKeyValue(rawData);
        p.state = state;
        return p.validate();
    }

    /**
     * The parameter under MQP_SCHEME_PAY is Base64-decoded into JSON. That JSON's EXTERNAL_INFO
     * string is URL-decoded and then parsed as key=value pairs, which supply the order fields.
     */
    public static AliPayOrder parseFromIntentData(Intent intent) {
        String data = intent.getDataString();
        if (TextUtils.isEmpty(data) || !data.startsWith(dataPrefix)) {
            return null;
        }

        DebugUtils2.info(TAG, "Ali parseFromIntentData：data=" + data);

        AliPayOrder p = new AliPayOrder();
        p.rawOrderData = data;

        String path = data.substring(dataPrefix.length());
        DebugUtils2.info(TAG, "Ali parseFromIntentData：path=" + path);

        Map<String, String> map = splitQuery(path);
        p.tradeNo = map.containsKey(AliPayKeys.DATA_TRADE_NO) ? map.get(AliPayKeys.DATA_TRADE_NO) : "";
        if (map.containsKey(AliPayKeys.MQP_SCHEME_PAY)) {
            String value = map.get(AliPayKeys.MQP_SCHEME_PAY);
            try {
                String mqpSchemePay = new String(Base64.decode(value, Base64.DEFAULT));
                DebugUtils2.info(TAG, "AliPay parseFromIntentData：mqpSchemePay=" + mqpSchemePay);
                JSONObject amqpSchemePayObject = new JSONObject(mqpSchemePay);
                String external_info = amqpSchemePayObject.optString(AliPayKeys.EXTERNAL_INFO);
                DebugUtils2.info(TAG, "AliPay parseFromIntentData：external_info =" + external_info);
                String exter_decode = URLDecoder.decode(external_info);
                DebugUtils2.info(TAG, "AliPay parseFromIntentData：external_info decode=" + exter_decode);
                p.parseKeyValue(exter_decode);
                return p.validate();
            } catch (Throwable e) {
                DebugUtils2.warnWithError(TAG, "parseFromIntentData failed", e);
            }
        }

        // Without an MQP_SCHEME_PAY parameter, or when any decoding step throws, the intent yields
        // no order.
        return null;
    }

    /**
     * Reads the REDIRECT_URL extra, and only a value starting with bundlePrefix is parsed. Trade
     * number, notify URL and signature come from the flat parameters; the other order fields come
     * from the BIZ_CONTENT JSON.
     */
    public static AliPayOrder parseFromIntentBundle(Intent intent) {
        Bundle extraConfig = intent.getExtras();
        if (extraConfig == null) {
            return null;
        }
        try {
            String redirectUrl = extraConfig.getString(AliPayKeys.REDIRECT_URL);
            if (TextUtils.isEmpty(redirectUrl) || !redirectUrl.startsWith(bundlePrefix)) {
                return null;
            }
            DebugUtils2.info(TAG, "Ali parseFromIntentBundle：redirectUrl=" + redirectUrl);

            AliPayOrder p = new AliPayOrder();
            String path = redirectUrl.substring(bundlePrefix.length());
            DebugUtils2.info(TAG, "Ali parseFromIntentBundle：path=" + path);

            p.rawOrderData = redirectUrl;
            Map<String, String> map = splitQuery(path);

            p.tradeNo = map.containsKey(AliPayKeys.TRADE_NO) ? map.get(AliPayKeys.TRADE_NO) : "";
            p.notifyUrl = map.containsKey(AliPayKeys.NOTIFY_URL) ? map.get(AliPayKeys.NOTIFY_URL) : "";
            p.signature = map.containsKey(AliPayKeys.SIGNATURE) ? map.get(AliPayKeys.SIGNATURE) : "";
            // The signature is passed through TimeUtils.toMillis here as well as in parseKeyValue.
            p.signature = TimeUtils.toMillis(p.signature);

            // An order is returned only when BIZ_CONTENT exists, parses as JSON, and validate then
            // finds an outTradeNo.
            if (map.containsKey(AliPayKeys.BIZ_CONTENT)) {
                String biz_content = map.get(AliPayKeys.BIZ_CONTENT);
                DebugUtils2.info(TAG, "Ali parseFromIntentBundle：biz_content=" + biz_content);
                if (p.parseBizContent(biz_content)) {
                    return p.validate();
                }
            }
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "parseFromIntentBundle failed", e);
        }

        return null;
    }

    /**
     * Double quotes are stripped from every value. tradeNo keeps its previous value when absent,
     * so one already set survives; notifyUrl and signature are reset to "" instead. With
     * BIZ_CONTENT present, order fields come from that JSON, and merchantId and totalAmount stay
     * untouched.
     */
    public boolean parseKeyValue(String data) {
        try {
            Map<String, String> map = splitQuery(data);

            tradeNo = map.containsKey(AliPayKeys.TRADE_NO) ? map.get(AliPayKeys.TRADE_NO).replace("\"", "") : tradeNo;
            notifyUrl = map.containsKey(AliPayKeys.NOTIFY_URL) ? map.get(AliPayKeys.NOTIFY_URL).replace("\"", "") : "";
            signature = map.containsKey(AliPayKeys.SIGNATURE) ? map.get(AliPayKeys.SIGNATURE).replace("\"", "") : "";
            signature = TimeUtils.toMillis(signature);

            if (map.containsKey(AliPayKeys.BIZ_CONTENT)) {
                String biz_content = map.get(AliPayKeys.BIZ_CONTENT);
                parseBizContent(biz_content);
            } else {
                merchantId = map.containsKey(AliPayKeys.KEY_VALUE_MERCHANT_ID) ? map.get(AliPayKeys.KEY_VALUE_MERCHANT_ID).replace("\"", "") : "";

                outTradeNo = map.containsKey(AliPayKeys.OUT_TRADE_NO) ? map.get(AliPayKeys.OUT_TRADE_NO).replace("\"", "") : "";
                totalAmount = map.containsKey(AliPayKeys.TOTAL_AMOUNT) ? map.get(AliPayKeys.TOTAL_AMOUNT).replace("\"", "") : "";
                subject = map.containsKey(AliPayKeys.SUBJECT) ? map.get(AliPayKeys.SUBJECT).replace("\"", "") : "";
                body = map.containsKey(AliPayKeys.BODY) ? map.get(AliPayKeys.BODY).replace("\"", "") : "";
                productCode = map.containsKey(AliPayKeys.PRODUCT_CODE) ? map.get(AliPayKeys.PRODUCT_CODE).replace("\"", "") : "";
                sellerId = map.containsKey(AliPayKeys.SELLER_ID) ? map.get(AliPayKeys.SELLER_ID).replace("\"", "") : "";
            }

            DebugUtils2.log(TAG, "Ali parseFromIntentData：notify_url=" + notifyUrl, true);
            // This decodes notifyUrl a second time, on top of the decoding splitQuery already
            // applied.
            notifyUrl = URLDecoder.decode(notifyUrl);
            return true;
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "parseKeyValue", e);
        }
        return false;
    }

    /**
     * Only keys present in the JSON overwrite fields, so absent keys keep earlier values. The
     * product code is read from BIZ_PRODUCT_CODE. Returns false when the text is null or not valid
     * JSON.
     */
    public boolean parseBizContent(String biz_content) {
        try {
            JSONObject bizMap = new JSONObject(biz_content);
            if (bizMap.has(AliPayKeys.OUT_TRADE_NO)) {
                this.outTradeNo = bizMap.optString(AliPayKeys.OUT_TRADE_NO);
            }
            if (bizMap.has(AliPayKeys.BIZ_PRODUCT_CODE)) {
                this.productCode = bizMap.optString(AliPayKeys.BIZ_PRODUCT_CODE);
            }
            if (bizMap.has(AliPayKeys.SUBJECT)) {
                this.subject = bizMap.optString(AliPayKeys.SUBJECT);
            }
            if (bizMap.has(AliPayKeys.BODY)) {
                this.body = bizMap.optString(AliPayKeys.BODY);
            }
            if (bizMap.has(AliPayKeys.SELLER_ID)) {
                this.sellerId = bizMap.optString(AliPayKeys.SELLER_ID);
            }
            return true;
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "parseBizContent", e);
        }

        return false;
    }

    /**
     * Only pairs with exactly one '=' are kept, for example "a=1&b=x=y&c" gives {a=1}. A repeated
     * key keeps its last value. Only values are URL-decoded. A null path is caught and yields an
     * empty map.
     */
    public static Map<String, String> splitQuery(String path) {
        Map<String, String> map = new HashMap<>();
        try {
            String[] pairs = path.split("[&]");
            for (String keyValue : pairs) {
                String[] items = keyValue.split("[=]");
                if (items.length == 2) {
                    map.put(items[0], URLDecoder.decode(items[1]));
                }
            }
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "splitePath failed", e);
        }
        return map;
    }

    /**
     * An empty or null outTradeNo rejects the order by returning null. Otherwise nulls become "",
     * and an empty signature gets TimeUtils.nowMillis().
     */
    private AliPayOrder validate() {
        if (TextUtils.isEmpty(outTradeNo)) {
            outTradeNo = "null";
            ALogger.w(TAG, "checkOrder out_trade_no is null");

            return null;
        }

        tradeNo = tradeNo == null ? "" : tradeNo;
        notifyUrl = notifyUrl == null ? "" : notifyUrl;

        productCode = productCode == null ? "" : productCode;

        signature = TextUtils.isEmpty(signature)
                ? TimeUtils.nowMillis() : signature;

        subject = subject == null ? "" : subject;
        body = body == null ? "" : body;

        merchantId = merchantId == null ? "" : merchantId;
        totalAmount = totalAmount == null ? "" : totalAmount;
        sellerId = sellerId == null ? "" : sellerId;

        return this;
    }

    @Override
    public String getType() {
        // Tag that identifies this PayOrder implementation.
        return "ali";
    }
}
