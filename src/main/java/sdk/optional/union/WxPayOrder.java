/*
 * Builds a payment order record from an incoming Intent and serializes it to a bounded JSON
 * object. parseIntent tries parseFromBundle, which accepts only intents addressed to the package
 * and activity named in WxPayConstants and reads their extras, then parseFromData, which accepts a
 * data string starting with the configured prefix and reads its name=value pairs. Both pass the
 * order through normalize, which drops orders lacking a prepay id and replaces null fields with
 * empty strings. toJson then uses buildJson and shrinks the output by dropping rawData and
 * trimming or dropping the state until it fits in 2048 characters.
 */
package sdk.optional.union;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URLDecoder;

import org.json.JSONObject;

@KeepClass
public class WxPayOrder implements PayOrder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Anti_WxOrder";

    /** 应用ID **/
    public String appId;

    public String openId;


    /** 预交易单 ID **/
    public String prepayId;

    public String nonceStr;

    /** 时间戳 **/
    public String timestamp;

    /** 签名**/
    public String sign;

    // 扩展参数
    /**
     * 商品信息扩展参数
     **/
    public String packageInfo;
    /**
     * Holds the undecoded data string for data-parsed orders and Bundle.toString() for
     * bundle-parsed ones; toJson drops it first when the JSON is too long.
     */
    public String rawData;
    /**
     * Set by parseIntent; toJson may shorten this field in place, so a later toJson call sees the
     * shortened value.
     */
    public String state = "";

    /**
     * Incoming intents are matched against these: the package name case-insensitively, the
     * activity class by substring, and the data string by prefix.
     */
    private static String wxPackage = WxPayConstants.WX_PACKAGE_NAME;
    private static String wxActivityClass = WxPayConstants.WX_PAY_ACTIVITY;
    private static String wxScheme = WxPayConstants.WX_PAY_URI_PREFIX;

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getType() {
        return "wx";
    }

    @Override
    public String getProductCode() {
        return "";
    }

    @Override
    public String getOutTradeNo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b5a801c35255044968e105f43bbc465f");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // Orders returned by parseIntent already have a non-empty prepay id because normalize
        // rejects the rest; "" covers instances filled in by hand.
        if (prepayId != null && !TextUtils.isEmpty(prepayId)) {
            return prepayId;
        }
        return "";
    }

    @Override
    public String getSignature() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dd04f971a87c75661ec7faf5dc77de91");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // Reports the timestamp field, or the current epoch millis as a string when it is null or
        // empty.
        if (timestamp != null && !TextUtils.isEmpty(timestamp)) {
            return timestamp;
        } else {
            return TimeUtils.nowMillis();
        }
    }

    @Override
    public String getSubject() {
        return "";
    }

    // Tries the intent extras first, then the intent data
    public static WxPayOrder parseIntent(Intent intent, String state) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, state}, null, changeQuickRedirect, true, "0c5fe8673fa892f5b848c5824513f01b");
        if (proxyResult != null) {
            return (WxPayOrder) proxyResult.result;
        }
        // The bundle route wins when both could apply; the data route runs only when it returns
        // null.
        WxPayOrder pay = parseFromBundle(intent);
        if (pay == null) {
            pay = parseFromData(intent);
        }
        // State is attached only after a successful parse, so a null result carries no state.
        if (pay != null) {
            pay.setState(state);
        }
        return pay;
    }

    // Keeps the JSON within 2048 characters by dropping the raw data, then trimming or dropping the state
    @Override
    public JSONObject toJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e13e2d638ba3e30fe924cb2adfd73438");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject result = buildJson(true, true);
        try {
            // First pass includes every field; past 2048 characters it is rebuilt without rawData,
            // which can hold a whole Bundle dump or data string.
            if (result.toString().length() > 2048) {
                result = buildJson(false, true);
            }

            int length = result.toString().length();
            int limit = 2048;
            if (length > limit) {
                // The excess is how far the JSON still overshoots after rawData is gone.
                int excess = length - limit;
                if (excess > state.length()) {
                    // Trimming the state cannot remove enough characters, so "st" is left out
                    // entirely.
                    result = buildJson(false, false);
                } else {
                    // Cuts exactly the excess from the end of the state; at length 2100 with an
                    // 80-character state, excess 52 leaves the first 28 characters.
                    state = state.substring(0, state.length() - excess);
                    result = buildJson(false, true);
                }
            }
        } catch (Throwable e) {
            // On failure the most recently built object is still returned, so the caller gets a
            // JSON object rather than an exception.
            DebugUtils2.warnWithError(TAG, "toJSON failed", e);
        }
        return result;
    }


    public JSONObject buildJson(boolean needData, boolean needSt) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(needData ? (byte) 1 : (byte) 0), new Byte(needSt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c1c35bffbd51935a7d368983fe1acdd4");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }
        // org.json removes a key whose value is null, so normalize's empty-string defaults keep
        // every key present in the output.
        JSONObject result = new JSONObject();
        try {
            result.put(WxPayConstants.KEY_APP_ID, appId);
            result.put(WxPayConstants.KEY_OPEN_ID, openId);
            result.put(WxPayConstants.KEY_PREPAY_ID, prepayId);
            result.put(WxPayConstants.KEY_NONCE_STR, nonceStr);
            result.put(WxPayConstants.KEY_TIMESTAMP, timestamp);
            result.put(WxPayConstants.KEY_SIGN, sign);
            result.put(WxPayConstants.KEY_PACKAGE, packageInfo);

            // The flags let toJson rebuild the same object without rawData or without "st" while
            // keeping all other keys.
            if (needData) {
                result.put(WxPayConstants.KEY_RAW_DATA, rawData);
            }
            if (needSt) {
                result.put("st", state);
            }
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "tryToJson failed", e);
        }

        return result;
    }

    // 从Intent data中解析
    public static WxPayOrder parseFromData(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, "ad5cf7f6cf4b468ede11434c6e138db6");
        if (proxyResult != null) {
            return (WxPayOrder) proxyResult.result;
        }
        try {
            String data = intent.getDataString();
            // No data, or data lacking the configured prefix, returns null so parseIntent reports
            // no order.
            if (TextUtils.isEmpty(data) || !data.startsWith(wxScheme)) {
                return null;
            }
            DebugUtils2.info(TAG, "Wx parseFromIntentData:data=" + data);
            WxPayOrder order = new WxPayOrder();
            order.rawData = data;

            // The prefix is removed and percent-escapes are decoded before splitting, so the pairs
            // are read from the decoded text.
            String main = data.substring(wxScheme.length());
            String decode = URLDecoder.decode(main);
            DebugUtils2.log(TAG, "Wx parseFromIntentData:path=" + decode, true);

            // For "prepayid=p1&noncestr=n1&foo=bar", prepayId becomes p1, nonceStr becomes n1, and
            // foo matches no case and is ignored.
            String[] split = decode.split("[&]");
            for (String v : split) {
                String[] s = v.split("[=]");
                // Only entries that split into exactly two parts are used; an entry with no '=' or
                // with several is skipped.
                if (s.length == 2) {
                    String name = s[0];
                    String value = s[1];
                    switch (name) {
                        case "prepayid":
                            order.prepayId = value;
                            break;
                        case "noncestr":
                            order.nonceStr = value;
                            break;
                        case "sign":
                            order.sign = value;
                            break;
                        case "package":
                            order.packageInfo = value;
                            break;
                    }
                }
            }

            // normalize
            order.timestamp = TimeUtils.nowMillis();
            // appId and openId are not read from the data string, so normalize sets them to "";
            // the timestamp is the parse time, not a value from the intent.
            return order.normalize();
        } catch (Throwable e) {
            DebugUtils2.warnWithError(TAG, "parseFromIntentData failed", e);
        }

        return null;
    }

    // 从Intent Bundle解析
    public static WxPayOrder parseFromBundle(Intent data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, "ff659549a11de199e6a496a3be8c631e");
        if (proxyResult != null) {
            return (WxPayOrder) proxyResult.result;
        }
        try {
            // 判断包名
            ComponentName componentName = data.getComponent();
            // Both checks must pass; because the class test is contains, a fully qualified name
            // that includes the configured class matches.
            if (componentName == null ||
                    !componentName.getPackageName().equalsIgnoreCase(wxPackage) ||
                    !componentName.getClassName().contains(wxActivityClass)) {
                return null;
            }

            // 提取参数
            Bundle bundle = data.getExtras();
            // An intent with the right component but no extras yields null.
            if (bundle != null) {
                WxPayOrder order = new WxPayOrder();

                // Extras that are absent come back null from getString and are turned into "" by
                // normalize.
                order.appId = bundle.getString(WxPayConstants.EXTRA_APP_ID);
                order.openId = bundle.getString(WxPayConstants.EXTRA_OPEN_ID);
                order.nonceStr = bundle.getString(WxPayConstants.EXTRA_NONCE_STR);
                order.timestamp = bundle.getString(WxPayConstants.EXTRA_TIMESTAMP);
                order.sign = bundle.getString(WxPayConstants.EXTRA_SIGN);

                order.prepayId = bundle.getString(WxPayConstants.EXTRA_PREPAY_ID);
                order.packageInfo = bundle.getString(WxPayConstants.EXTRA_PACKAGE);
                order.rawData = bundle.toString();

                // normalize
                return order.normalize();
            }
        } catch (Throwable e) {
            // Any exception while reading the intent is logged and turned into a null result, so
            // parseIntent moves on to the data route.
            DebugUtils2.warnWithError(TAG, "parseFromIntentBundle failed", e);
        }
        return null;
    }

    // 数据归一化
    private WxPayOrder normalize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "140b546d7cfbb3c5e16b2e7ff528793e");
        if (proxyResult != null) {
            return (WxPayOrder) proxyResult.result;
        }
        // A non-empty prepay id is the single requirement; all other fields may be missing and are
        // defaulted to "".
        if (!TextUtils.isEmpty(prepayId)) {
            appId = appId == null ? "" : appId;
            openId = openId == null ? "" : openId;
            nonceStr = nonceStr == null ? "" : nonceStr;
            timestamp = timestamp == null ? "" : timestamp;
            sign = sign == null ? "" : sign;
            packageInfo = packageInfo == null ? "" : packageInfo;
            rawData = rawData == null ? "" : rawData;
        } else {
            // The instance's prepayId becomes the text "null", but callers receive null and
            // discard the instance.
            prepayId = "null";

            // 无法归一化的情况，给出提示
            DebugUtils2.warn(TAG, "checkOrder prepayId is null");
            return null;
        }
        return this;
    }
}
