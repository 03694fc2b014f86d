/*
 * Turns a payment response JSON into a flat set of public fields and checks whether the fields a
 * given channel needs are filled. parse reads data.sdk_info for channel parameters and
 * data.trade_info for the type, callback URL and tt signature. When both are present it also
 * builds validateStr, a sorted name=value string. parse never throws: any error is printed and the
 * partly filled object is returned.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPairObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CJPayRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appId;
    public String callbackUrl;
    public String cmbAppId;
    public String cmbRequestData;
    public String nonceStr;
    public String orderInfo;
    public String partnerId;
    public String pkg;
    public String prepayId;
    public String sign;
    public String signType;
    public String timestamp;
    public String ttSign;
    public String ttSignType;
    public int type;
    public String url;
    public String validateStr;

    public static CJPayRequest parse(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "4440f9fd0e8a6a7fe9fedff5d94e3164");
        if (result != null) {
            return (CJPayRequest) result.result;
        }
        CJPayRequest request = new CJPayRequest();
        try {
            // A missing or non-object data key leaves every field at its default, null strings and
            // type 0; JSON text that does not parse throws and is caught below.
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                JSONObject sdkInfo = data.optJSONObject("sdk_info");
                JSONObject tradeInfo = data.optJSONObject("trade_info");
                // getInt throws on a non-numeric value, which stops parsing of every later field.
                // Whenever trade_info exists, its way value overwrites this one, with 1 as the
                // default.
                if (data.has("pay_way")) {
                    request.type = data.getInt("pay_way");
                }
                if (sdkInfo != null) {
                    // optString yields an empty string for a missing key, so inside this block
                    // absent fields become empty rather than null.
                    request.sign = sdkInfo.optString("sign");
                    request.pkg = sdkInfo.optString("package");
                    request.timestamp = sdkInfo.optString("timestamp");
                    request.partnerId = sdkInfo.optString("partner_id");
                    // partnerId, appId, prepayId and nonceStr each try the underscored key first
                    // and fall back to the joined key only when the first is empty.
                    if (TextUtils.isEmpty(request.partnerId)) {
                        request.partnerId = sdkInfo.optString("partnerid");
                    }
                    request.appId = sdkInfo.optString("app_id");
                    if (TextUtils.isEmpty(request.appId)) {
                        request.appId = sdkInfo.optString("appid");
                    }
                    request.prepayId = sdkInfo.optString("prepay_id");
                    if (TextUtils.isEmpty(request.prepayId)) {
                        request.prepayId = sdkInfo.optString("prepayid");
                    }
                    request.nonceStr = sdkInfo.optString("nonce_str");
                    if (TextUtils.isEmpty(request.nonceStr)) {
                        request.nonceStr = sdkInfo.optString("noncestr");
                    }
                    request.signType = sdkInfo.optString("sign_type");
                    request.orderInfo = sdkInfo.optString("order_info");
                    request.url = sdkInfo.optString("url");
                    // cmbAppId always reads plain appid, unlike appId, which prefers app_id.
                    request.cmbAppId = sdkInfo.optString("appid");
                    request.cmbRequestData = sdkInfo.optString("from_html");
                }
                if (tradeInfo != null) {
                    request.ttSign = tradeInfo.optString("tt_sign");
                    request.callbackUrl = tradeInfo.optString("call_back_url");
                    request.type = tradeInfo.optInt("way", 1);
                    request.ttSignType = tradeInfo.optString("tt_sign_type");
                }
                if (!(sdkInfo == null || tradeInfo == null)) {
                    List<CJPairObject> arrayList = new ArrayList<>();
                    // The copy lets tt_sign and tt_sign_type be dropped from the built string
                    // without touching trade_info itself.
                    JSONObject tradeCopy = new JSONObject(tradeInfo.toString());
                    // sdk_info's sign is added as one pair; a trade key that lowercases to sign
                    // adds a second pair with the same name, and the stable sort keeps both in
                    // insertion order.
                    arrayList.add(new CJPairObject("sign", request.sign));
                    tradeCopy.remove("tt_sign");
                    tradeCopy.remove("tt_sign_type");
                    Iterator<String> keys = tradeCopy.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        arrayList.add(new CJPairObject(key.toLowerCase(), tradeCopy.optString(key, "")));
                    }
                    Collections.sort(arrayList, new Comparator<CJPairObject>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public int compare(CJPairObject first, CJPairObject second) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, "f608926591b467b0dcbcb537ec3d65b4");
                            if (result != null) {
                                return (Integer) result.result;
                            }
                            // Plain String order compares char codes, so "b_id" sorts before "bid"
                            // because '_' is smaller than 'i'.
                            return first.getName().compareTo(second.getName());
                        }
                    });
                    // Sorted name=value pairs joined by '&'
                    boolean isFirst = true;
                    StringBuilder builder = new StringBuilder();
                    for (CJPairObject pair : arrayList) {
                        if (!isFirst) {
                            builder.append("&");
                        }
                        builder.append(pair.getName());
                        builder.append("=");
                        builder.append(pair.getValue());
                        isFirst = false;
                    }
                    // Example: trade_info {"way":1,"tt_sign":"t","amount":5} with sign "s" gives
                    // "amount=5&sign=s&way=1".
                    request.validateStr = builder.toString();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return request;
    }

    public boolean isWxParamsEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bdd7949dc03e91aca78557ef3efba0a6");
        if (result != null) {
            return (Boolean) result.result;
        } else if (this.appId == null || this.partnerId == null || this.prepayId == null || this.nonceStr == null || this.timestamp == null || this.sign == null || this.appId.isEmpty() || this.partnerId.isEmpty() || this.prepayId.isEmpty() || this.nonceStr.isEmpty() || this.timestamp.isEmpty() || this.sign.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAliParamsEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3abbf557e8e1f410580d193a7a0650a1");
        if (result != null) {
            return (Boolean) result.result;
        } else if (this.url == null || this.sign == null || this.url.isEmpty() || this.sign.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
