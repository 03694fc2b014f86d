/*
 * Builds and sends the fingerprint-pay member requests. Each public method packs its arguments
 * into a biz JSON object and hands it to post, which adds a risk_info block from the shared
 * CJPayFingerprintService.hostInfo, resolves the URL for the method name and posts the form
 * through CJPayNetworkManager, returning the request. If hostInfo is unset, app and merchant ids
 * go out empty and risk_str is an empty object.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The fingerprint-pay requests to the wallet server (every secret already encrypted by the caller).
 * The app, merchant and risk fields come from {@link CJPayFingerprintService#hostInfo}.
 */
public class CJPayFingerprintPresenter {
    /**
     * Method names; post uses each one both to pick the URL and inside the form data.
     */
    static final String METHOD_ENABLE = "bytepay.member_product.enable_bio_payment";
    static final String METHOD_ENABLE_WITHOUT_PWD = "bytepay.member_product.enable_bio_payment_no_pwd";
    static final String METHOD_DISABLE = "bytepay.member_product.disable_bio_payment";
    static final String METHOD_VERIFY_OTP = "bytepay.member_product.verify_bio_payment";
    static final String METHOD_VERIFY_PWD = "bytepay.member_product.verify_password";

    /** Enables with the (encrypted) password or the key of a checked password; extraParam is JSON merged in. */
    public static ICJPayRequest enableFingerprint(String pwd, String key, String uid, String requestParam, String extraParam, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("uid", uid);
            // Password and key are each optional and left out when empty; pwd_type 2 is added only
            // alongside a password.
            if (!TextUtils.isEmpty(pwd)) {
                biz.put("pwd", pwd);
                biz.put("pwd_type", 2);
            }
            if (!TextUtils.isEmpty(key)) {
                biz.put("key", key);
            }
            // A null order number is sent as an empty string, because JSONObject.put with null
            // would drop the key instead.
            biz.put("member_biz_order_no", requestParam != null ? requestParam : "");
            if (!TextUtils.isEmpty(extraParam)) {
                // extraParam must parse as a JSON object; its keys are copied after the fixed
                // ones, so a same-named key overrides uid, pwd or the order number. Malformed JSON
                // throws here, and the request goes out with none of the extra keys.
                JSONObject extra = new JSONObject(extraParam);
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    biz.put(name, extra.opt(name));
                }
            }
        } catch (Exception e) {
        }
        return post(METHOD_ENABLE, biz, callback);
    }

    /** Enables during or after a payment, proven by the trade (params carry process_id and the like). */
    public static ICJPayRequest enableFingerprintWithoutPwd(JSONObject params, String uid, String tradeNo, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("uid", uid);
            biz.put("trade_no", tradeNo);
            // The process data is nested under process_info rather than merged into the top level.
            biz.put("process_info", params);
        } catch (Exception e) {
        }
        return post(METHOD_ENABLE_WITHOUT_PWD, biz, callback);
    }

    public static ICJPayRequest disableBiometricsPay(String serialNum, String uid, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("uid", uid);
            biz.put("serial_num", serialNum);
        } catch (Exception e) {
        }
        return post(METHOD_DISABLE, biz, callback);
    }

    /** Checks a one-time password made from the fingerprint token. */
    public static ICJPayRequest verifyFingerprintPassword(String token, String serialNum, String uid, String requestParam, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("uid", uid);
            biz.put("token_code", token);
            biz.put("serial_num", serialNum);
            biz.put("member_biz_order_no", requestParam != null ? requestParam : "");
        } catch (Exception e) {
        }
        return post(METHOD_VERIFY_OTP, biz, callback);
    }

    /** Checks the payment password before the enable-by-password fingerprint prompt. */
    public static ICJPayRequest verifyPasswordForOpenFingerprint(String pwd, String uid, String memberBizOrderNo, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("uid", uid);
            biz.put("pwd", pwd);
            biz.put("pwd_type", 2);
            biz.put("member_biz_order_no", memberBizOrderNo != null ? memberBizOrderNo : "");
        } catch (Exception e) {
        }
        return post(METHOD_VERIFY_PWD, biz, callback);
    }

    /**
     * Shared by all five public methods; it adds risk_info to the caller's biz object in place
     * before posting.
     */
    private static ICJPayRequest post(String method, JSONObject biz, ICJPayCallback callback) {
        // Read once, so the ids, risk fields and headers all come from the same host even if
        // another flow replaces the static field meanwhile.
        CJPayHostInfo hostInfo = CJPayFingerprintService.hostInfo;
        String appId = hostInfo != null ? hostInfo.appId : "";
        String merchantId = hostInfo != null ? hostInfo.merchantId : "";
        try {
            JSONObject riskInfo = new JSONObject();
            Map<String, String> risk = hostInfo != null ? hostInfo.getRiskInfoParams() : null;
            // risk_str is the host's risk map as a JSON object, or {} without a host or map.
            // risk_info is set last, so it replaces any risk_info that extraParam supplied.
            riskInfo.put("risk_str", new JSONObject(risk != null ? risk : new HashMap<String, String>()));
            biz.put("risk_info", riskInfo);
        } catch (Exception e) {
        }
        // The BDPAY host is used for every method here.
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        // Header data also comes from the host's extraHeaderMap, or null when there is no host.
        return CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, biz.toString(), appId, merchantId),
                CJPayParamsUtils.getNetHeaderData(url, method, hostInfo != null ? hostInfo.extraHeaderMap : null), callback);
    }
}
